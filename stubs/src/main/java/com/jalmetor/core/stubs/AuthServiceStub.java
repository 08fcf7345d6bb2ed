package com.jalmetor.core.stubs;

import com.google.gson.Gson;
import com.jalmetor.core.security.oauth2.IOauth2ClientService;
import com.jalmetor.core.security.oauth2.Oauth2Data;
import com.jalmetor.core.security.oauth2.Oauth2ResultFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

/**
 * Stand-in for the user authentication service, a sign-in server that can't be had here.
 * It issues tokens for users and answers the client's POST at OAUTH2_PATH on 127.0.0.1:
 * 200 with the token's user for a token it issued (and an appId_ that decrypts to appId
 * where one is sent), 401 otherwise.
 */
public class AuthServiceStub {
	private final Map<String, Oauth2Data> tokens = new ConcurrentHashMap<>();
	private final KeyPair keys;
	private final HttpServer server;

	public AuthServiceStub(int port) throws Exception {
		keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(IOauth2ClientService.OAUTH2_PATH, this::verify);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public String genOauth2Token(String userName, String tenantId) {
		Oauth2Data data = new Oauth2Data();
		data.setUserName(userName);
		data.setTenantId(tenantId);
		String token = UUID.randomUUID().toString();
		tokens.put(token, data);
		return token;
	}

	/** The token encrypted with the private key, Base64, then URL-encoded, for keyed clients. */
	public String encryptToken(String token) throws Exception {
		String base64 = Base64.getEncoder().encodeToString(privateCipher(Cipher.ENCRYPT_MODE).doFinal(token.getBytes(StandardCharsets.UTF_8)));
		return URLEncoder.encode(base64, "UTF-8");
	}

	/** The public key as Base64 of its X.509 encoding. */
	public String getPublicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	private void verify(HttpExchange exchange) throws IOException {
		Map<String, String> form = readForm(exchange.getRequestBody());
		Oauth2Data data = tokens.get(String.valueOf(form.get("token")));
		String appIdSealed = form.get("appId_");
		if (appIdSealed != null && !String.valueOf(form.get("appId")).equals(open(appIdSealed))) {
			data = null;
		}
		byte[] body = data == null ? new byte[0] : new Gson().toJson(Oauth2ResultFactory.successResult(data)).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(data == null ? 401 : 200, data == null ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** appId_ decrypted with the private key, or null when it isn't ciphertext for that key. */
	private String open(String sealed) {
		try {
			return new String(privateCipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private Cipher privateCipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(mode, keys.getPrivate());
		return cipher;
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
			}
		}
		return form;
	}

	/** Arguments: port, then user@tenant for each user to issue a token for. */
	public static void main(String[] args) throws Exception {
		AuthServiceStub stub = new AuthServiceStub(Integer.parseInt(args[0]));
		System.out.println("Serving http://127.0.0.1:" + stub.getPort() + IOauth2ClientService.OAUTH2_PATH);
		System.out.println("key: " + stub.getPublicKey());
		for (int i = 1; i < args.length; i++) {
			String[] user = args[i].split("@", 2);
			String token = stub.genOauth2Token(user[0], user[1]);
			System.out.println(args[i] + " token: " + token + " encrypted: " + stub.encryptToken(token));
		}
	}
}
