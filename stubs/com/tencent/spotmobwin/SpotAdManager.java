// PLACEHOLDER: replaced by the spot branch at merge
package com.tencent.spotmobwin;

import android.content.Context;

public class SpotAdManager {
	public static void init(Context context, String appKey, String channel) {
	}

	public static void showSpotAd(Context context, SpotActivityListener listener) {
	}
}
