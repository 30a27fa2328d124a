// Stand-in for the spot-ad SDK's activation record (an ad service's SDK, not rebuilt here).
package com.tencent.spotmobwin.support;

import android.content.Context;

class SpotActivator {
	static void setActivated(Context context) {
		context.getSharedPreferences("spot_mobwin", 0).edit().putBoolean("ACTIVATED", true).commit();
	}
}
