/*
 * Holds the key, appId and base URL that OAuth2ClientService reads when it is built. A null key
 * selects unencrypted token verification.
 */
package com.jalmetor.core.auth;

public class OAuth2Config
{

	private final String key;
	private final String appId;
	private final String baseUrl;

	public OAuth2Config(String key, String appId, String baseUrl)
	{
		this.key = key;
		this.appId = appId;
		this.baseUrl = baseUrl;
	}

	public String getKey()
	{
		return key;
	}

	public String getAppId()
	{
		return appId;
	}

	public String getBaseUrl()
	{
		return baseUrl;
	}

}
