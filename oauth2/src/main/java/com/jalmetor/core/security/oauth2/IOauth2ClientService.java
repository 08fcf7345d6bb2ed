/*
 * Client-side contract for checking an OAuth2 token and getting back an Oauth2Result.
 */
package com.jalmetor.core.security.oauth2;

public interface IOauth2ClientService {

	public static final String OAUTH2_PATH = "/security/authentication/user/oauth2";

	public Oauth2Result doVerify(String token);

}
