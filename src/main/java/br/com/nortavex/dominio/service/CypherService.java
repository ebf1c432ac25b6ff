/*
 * Each call derives a 128-bit AES key from the password and the salt with PBKDF2 (HMAC-SHA1, 10000
 * iterations), then runs AES-GCM with a 128-bit tag. encrypt draws a fresh 16-byte salt and a
 * 12-byte IV for every message. decrypt splits the data at those fixed lengths, so both methods
 * must use the same constants.
 */
package br.com.nortavex.dominio.service;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based encryption of the exported exam: AES-GCM with a key derived from the password by
 * PBKDF2 and a random salt. The data holds salt, IV and ciphertext, in that order; a wrong password
 * fails GCM's check with an exception.
 */
public class CypherService {

	private static final int SALT_LENGTH = 16;
	private static final int IV_LENGTH = 12;
	private static final int ITERATIONS = 10000;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static byte[] encrypt(String password, String text) throws GeneralSecurityException {
		SecureRandom random = new SecureRandom();
		byte[] salt = new byte[SALT_LENGTH];
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(salt);
		random.nextBytes(iv);
		byte[] cifrado = cipher(Cipher.ENCRYPT_MODE, password, salt, iv).doFinal(text.getBytes(UTF8));
		// GCM appends its 16-byte tag to the ciphertext. Example: a 5-byte text gives 21 cipher
		// bytes, so the result is 16 + 12 + 21 = 49 bytes.
		return ByteBuffer.allocate(SALT_LENGTH + IV_LENGTH + cifrado.length).put(salt).put(iv).put(cifrado).array();
	}

	public static String decrypt(String password, byte[] data) throws GeneralSecurityException {
		ByteBuffer buffer = ByteBuffer.wrap(data);
		byte[] salt = new byte[SALT_LENGTH];
		byte[] iv = new byte[IV_LENGTH];
		// Data shorter than 28 bytes makes these reads throw BufferUnderflowException, an
		// unchecked exception, before any decryption.
		buffer.get(salt).get(iv);
		byte[] cifrado = new byte[buffer.remaining()];
		buffer.get(cifrado);
		return new String(cipher(Cipher.DECRYPT_MODE, password, salt, iv).doFinal(cifrado), UTF8);
	}

	private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws GeneralSecurityException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		byte[] key = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 128)).getEncoded();
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
