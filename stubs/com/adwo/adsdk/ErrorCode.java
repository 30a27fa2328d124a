/*
 * Stand-in for the Adwo ad network's error code (an ad service, not rebuilt here).
 */
package com.adwo.adsdk;

public final class ErrorCode {
	private final int code;
	private final String text;

	public ErrorCode(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorString() {
		return text;
	}
}
