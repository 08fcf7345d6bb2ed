/*
 * Encrypts and decrypts with an RSA public key: each call decodes the Base64 X.509 key, builds a
 * new Cipher and runs one doFinal over the whole input.
 */
package com.jalmetor.core.util;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA with a public key given as Base64 of its X.509 encoding; data travels as Base64.
 */
public class RSACoder
{
	/**
	 * Reverses ciphertext made with the matching private key; the data must already be standard
	 * Base64, or the decoder throws before any decryption.
	 */
	public static byte[] decryptBase64ByPublicKey(String data, String key) throws Exception
	{
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data));
	}

	/**
	 * The text is taken as UTF-8 bytes, and the ciphertext comes back as standard Base64.
	 */
	public static String encryptBase64ByPublicKey(String data, String key) throws Exception
	{
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}

	private static Cipher cipher(int mode, String key) throws Exception
	{
		// A fresh Cipher per call means the two methods share no state; a malformed key string
		// throws here.
		Key publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(mode, publicKey);
		return cipher;
	}
}
