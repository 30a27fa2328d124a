/*
 * Thin wrappers over android.util.Log that skip null tags or messages; debug output appears only
 * while AdKeyConfig.testMode is set, while errors are always logged.
 */
package com.talvetro.skyAd.c;

import android.util.Log;

import com.talvetro.skyAd.AdKeyConfig;

public final class Logger {
	
	public static boolean enabled = false;
	
	public static void logDebug(String tag, String message) {
		if(!AdKeyConfig.testMode) return;
		if(tag != null && message != null) {
			Log.d(tag, message);
		}
	}
	
	public static void logError(String tag, String message, Exception e) {
		if(tag != null && message != null) {
			Log.e(tag, message, e);
		}
	}
	
	public static void logError(String tag, String message, Throwable t) {
		if(tag != null && message != null) {
			Log.e(tag, message, t);
		}
	}
	
}
