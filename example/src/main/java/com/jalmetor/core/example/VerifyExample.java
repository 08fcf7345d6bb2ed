package com.jalmetor.core.example;

import com.jalmetor.core.auth.OAuth2ClientFactory;
import com.jalmetor.core.security.oauth2.IOauth2ClientService;
import com.jalmetor.core.security.oauth2.Oauth2Result;

/**
 * Verifies one token. Arguments: baseUrl appId token [key]; with a key the token is the
 * RSA-protected one.
 */
public class VerifyExample
{
	public static void main(String[] args)
	{
		IOauth2ClientService client = args.length > 3
				? OAuth2ClientFactory.createOauth2ClientByKey(args[3], args[1], args[0])
				: OAuth2ClientFactory.createOauth2ClientNoKey(args[1], args[0]);
		Oauth2Result result = client.doVerify(args[2]);
		System.out.println("code: " + result.getCode() + ", success: " + result.isSuccess() + ", message: " + result.getMessage());
		if (result.getData() != null)
		{
			System.out.println("userName: " + result.getData().getUserName() + ", tenantId: " + result.getData().getTenantId());
		}
	}
}
