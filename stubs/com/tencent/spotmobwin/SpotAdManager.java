// Stand-in for the spot-ad SDK's public entry (an ad service's SDK, not rebuilt here): the checks run
// through the project's own support classes against the in-process stand-in spot server.
package com.tencent.spotmobwin;

import android.content.Context;

import com.tencent.spotmobwin.support.SpotManager;

public class SpotAdManager {
	private static SpotActivityListener listener;

	/** The app key and channel name the app to the ad service; the stand-in server needs neither. */
	public static void init(Context context, String appKey, String channel) {
		SpotManager.init(context);
	}

	/** Opens SpotActivity with the spot the server recommends, or tells the listener at once. */
	public static void showSpotAd(Context context, SpotActivityListener listener) {
		SpotAdManager.listener = listener;
		SpotManager.init(context);
		SpotManager.check(context);
	}

	public static SpotActivityListener getListener() {
		return listener;
	}
}
