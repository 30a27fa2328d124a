package com.tencent.spotmobwin.utils;

import java.security.MessageDigest;

/**
 * Hex MD5 digest of a text (its UTF-8 bytes), lower case.
 */
public class TextHasher {
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) { // MD5 and UTF-8 are always there
			throw new IllegalStateException(e);
		}
	}
}
