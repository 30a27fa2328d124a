/* Stand-in for the game-center SDK's utilities: free bytes on external storage and on the data partition (StatFs). */
package com.talvetro.gamecenter.utils;

import android.os.Environment;
import android.os.StatFs;

public final class DGCUtils {
	private DGCUtils() {
	}

	public static long getSDCardAvailable() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	public static long getSystemAvailable() {
		return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
	}
}
