/*
 * Hashes a string with a named MessageDigest algorithm and returns the digest as lowercase
 * hexadecimal. If the algorithm is unavailable, it logs the error and returns null.
 */
package com.raldaro.toad.util;

import com.raldaro.toad.event.specific.reactive.builder.ObjectDetailOpenEventBuilder;
import com.raldaro.toad.util.logging.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

	private static final String SHA_1 = "SHA-1";

	static String hash(String input, String algorithm) {
		String hash = null;
		try {

			// getBytes() uses the platform default charset, so non-ASCII input can hash
			// differently across platforms.
			byte[] inputBuff = input.getBytes();
			final MessageDigest algorithmInstance = MessageDigest.getInstance(algorithm);
			byte[] digest = algorithmInstance.digest(inputBuff);

			StringBuilder hexString = new StringBuilder();
			for (byte b : digest) {
				// Masking maps each byte to 0..255 before formatting as two hex digits, so byte -1
				// becomes "ff". SHA-1's 20 bytes therefore give 40 characters.
				hexString.append(String.format("%02x", 0xFF & b));
			}
			hash = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			Logger.getLogger(ObjectDetailOpenEventBuilder.class).error(e);
		}

		return hash;
	}

	public static String hashSHA1(String input) {
		return hash(input, SHA_1);
	}
}
