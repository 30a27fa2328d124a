/* Stand-in for the game-center SDK's logger: e() writes an error line to the Android log. */
package com.talvetro.gamecenter.utils;

import android.util.Log;

public final class LogUtil {
	private LogUtil() {
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
