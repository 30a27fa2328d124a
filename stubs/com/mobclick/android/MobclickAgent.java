/* Stand-in for the analytics SDK: onResume/onPause only log the screen (tag "MobclickAgent"). */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onResume(Context context) {
		Log.i("MobclickAgent", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", "onPause " + context.getClass().getSimpleName());
	}
}
