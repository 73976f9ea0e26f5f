package com.quavolia.jbh.image;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Names cache files after the URLs they hold.
 */
public class FileNameUtils {

	/**
	 * Returns the MD5 of the URL in hex: a valid file name, the same for the same URL.
	 */
	public static String fromUrl(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// Signum 1 reads the digest as positive; toString(16) drops leading zeros, so a name
			// can be shorter than 32 characters.
			return new BigInteger(1, digest).toString(16);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
