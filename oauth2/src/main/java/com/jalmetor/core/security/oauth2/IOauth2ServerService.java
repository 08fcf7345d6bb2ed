/*
 * Server-side contract for issuing a token for a user and tenant, and authenticating a request.
 */
package com.jalmetor.core.security.oauth2;

public interface IOauth2ServerService {
	public String genOauth2Token(String userName, String tenantId);

	public Oauth2Result authenticationUserByOauth2(String requestId, String url, String userAgent);
}
