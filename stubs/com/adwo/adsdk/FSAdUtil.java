/*
 * Stand-in for the Adwo ad network's full-screen ad loader (an ad service, not rebuilt here). loadAd answers its
 * listener at once: an ad for a non-empty app key, a failure for an empty one.
 */
package com.adwo.adsdk;

import android.app.Activity;

public final class FSAdUtil {
	private static final FSAdUtil instance = new FSAdUtil();
	private SplashAdListener listener;

	public static FSAdUtil getInstance() {
		return instance;
	}

	public void setSplashAdListener(SplashAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(Activity activity, String appKey, boolean testMode) {
		if (listener == null)
			return;
		if (appKey == null || appKey.length() == 0)
			listener.onFailedToReceiveAd(new ErrorCode(-1, "no app key"));
		else
			listener.onReceiveAd(new FSAd(appKey));
	}
}
