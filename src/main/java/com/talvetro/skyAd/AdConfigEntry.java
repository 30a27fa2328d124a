package com.talvetro.skyAd;

import com.talvetro.skyAd.c.DeviceUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * What AdKeyConfig keeps for one ad key: the key, and when its config was last fetched from the server.
 */
public final class AdConfigEntry {
	public String adKey;
	public long timestamp;

	AdConfigEntry(AdKeyConfig config) {
	}

	/**
	 * A file-safe name for the cached copy of the file at url: the MD5 of the url in hex.
	 */
	public static String getCacheKey(String url) {
		try {
			return DeviceUtil.toHex(MessageDigest.getInstance("MD5").digest(url.getBytes()));
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(url.hashCode() & 0x7fffffff);
		}
	}
}
