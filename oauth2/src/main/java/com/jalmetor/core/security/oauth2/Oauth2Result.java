/*
 * Mutable bean holding a verification outcome: a numeric code, a success flag, a message and the
 * verified user's data. Gson also builds it from the service's JSON reply.
 */
package com.jalmetor.core.security.oauth2;

/**
 * Outcome of a token verification; also the JSON body of the service's 200 reply.
 */
public class Oauth2Result {
	/**
	 * The tests expect 0 on success, the HTTP status on rejection and -1 when no answer arrives.
	 */
	private int code;
	private boolean success;
	private String message;
	private Oauth2Data data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Oauth2Data getData() {
		return data;
	}

	public void setData(Oauth2Data data) {
		this.data = data;
	}
}
