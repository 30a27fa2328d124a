/*
 * Ends the full-screen ad when the spot ad activity closes, by calling
 * FullAdActivity.onAdFinished.
 */
package com.talvetro.skyAd;

import com.tencent.spotmobwin.SpotActivityListener;

final class SpotListener implements SpotActivityListener {
	private FullAdActivity activity;
	
	SpotListener(FullAdActivity activity){
		this.activity = activity;
	}
	
	public void onSpotActivityFinished() {
		activity.onAdFinished();
	}
}
