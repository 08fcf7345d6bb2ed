/*
 * Runs the OAuth2 client against an in-process stub authentication service and checks how outcomes
 * become Oauth2Result codes. A known token gives 0 with its user. A rejected or error reply gives
 * its HTTP status, except 503, which gives 1. No reachable server gives -1.
 */
package com.jalmetor.core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalmetor.core.security.oauth2.Oauth2Result;
import com.jalmetor.core.stubs.AuthServiceStub;

import java.net.ServerSocket;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class OAuth2ClientServiceTest
{
	private static AuthServiceStub service;
	private static String baseUrl;

	@BeforeClass
	public static void start() throws Exception
	{
		// Port 0 lets the OS choose a free port, and baseUrl uses the port actually bound.
		service = new AuthServiceStub(0);
		baseUrl = "http://127.0.0.1:" + service.getPort();
	}

	@AfterClass
	public static void stop()
	{
		service.stop();
	}

	/**
	 * Shared check for a successful verification of the token issued to alice in tenant acme.
	 */
	private static void assertUser(Oauth2Result result)
	{
		assertTrue(result.isSuccess());
		assertEquals(0, result.getCode());
		assertEquals("alice", result.getData().getUserName());
		assertEquals("acme", result.getData().getTenantId());
	}

	@Test
	public void verifiesTokenWithNoKey()
	{
		String token = service.genOauth2Token("alice", "acme");
		assertUser(OAuth2ClientFactory.createOauth2ClientNoKey("app", baseUrl).doVerify(token));
		// A trailing slash on the base URL must still reach the service path.
		assertUser(OAuth2ClientFactory.createOauth2ClientNoKey("app", baseUrl + "/").doVerify(token));
		// A token the stub never issued is refused with 401, which passes through as the code.
		assertEquals(401, OAuth2ClientFactory.createOauth2ClientNoKey("app", baseUrl).doVerify("unknown").getCode());
	}

	@Test
	public void verifiesTokenWithKey() throws Exception
	{
		// Keyed clients expect the token encrypted with the stub's private key, then Base64 and
		// URL-encoded.
		String token = service.encryptToken(service.genOauth2Token("alice", "acme"));
		assertUser(OAuth2ClientFactory.createOauth2ClientByKey(service.getPublicKey(), "app", baseUrl).doVerify(token));
		// A string not made by encryptToken is reported as -1.
		assertEquals(-1, OAuth2ClientFactory.createOauth2ClientByKey(service.getPublicKey(), "app", baseUrl).doVerify("bm90Y2lwaGVy").getCode());
	}

	@Test
	public void mapsRepliesAndFailuresToCodes() throws Exception
	{
		// The extra path segment misses the stub's context, so the server's 404 becomes the code.
		assertEquals(404, OAuth2ClientFactory.createOauth2ClientNoKey("app", baseUrl + "/wrong").doVerify("t").getCode());
		OAuth2ResponseHandler handler = new OAuth2ResponseHandler();
		assertEquals(500, handler.handleResponse(new BasicHttpResponse(HttpVersion.HTTP_1_1, 500, "error")).getCode());
		assertEquals(1, handler.handleResponse(new BasicHttpResponse(HttpVersion.HTTP_1_1, 503, "unavailable")).getCode());
		// The socket is opened and closed only to find a port with nothing listening, so the
		// connection fails.
		int freePort;
		try (ServerSocket socket = new ServerSocket(0))
		{
			freePort = socket.getLocalPort();
		}
		Oauth2Result result = OAuth2ClientFactory.createOauth2ClientNoKey("app", "http://127.0.0.1:" + freePort).doVerify("t");
		assertEquals(-1, result.getCode());
	}
}
