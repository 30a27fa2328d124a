/*
 * Receives splash load results: success stores the ad in AdSdk.fsAd, and failure clears it and
 * drops the first type 24 ration.
 */
package com.talvetro.skyAd;

import com.adwo.adsdk.ErrorCode;
import com.adwo.adsdk.FSAd;
import com.adwo.adsdk.SplashAdListener;

final class SplashListener implements SplashAdListener {

	private AdSdk adSdk;
	
	SplashListener(AdSdk adSdk) {
		this.adSdk = adSdk;
	}

	public final void onReceiveAd(FSAd ad) {
		if (ad != null) {
			adSdk.fsAd = ad;
		}
	}

	public final void onFailedToReceiveAd(ErrorCode errorCode) {
		adSdk.fsAd = null;

		adSdk.adManager.removeSplashRation();
	}
}
