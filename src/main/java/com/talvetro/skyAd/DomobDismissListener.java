/*
 * Connects a Domob interstitial that FullAdActivity shows back to that activity. Only dismissal
 * acts; every other callback is empty.
 */
package com.talvetro.skyAd;

import cn.domob.android.ads.DomobInterstitialAd;
import cn.domob.android.ads.DomobInterstitialAdListener;

final class DomobDismissListener implements DomobInterstitialAdListener{
	private FullAdActivity activity;
	private final DomobInterstitialAd interstitialAd;
	
	DomobDismissListener(FullAdActivity activity,DomobInterstitialAd interstitialAd){
		this.activity = activity;
		this.interstitialAd = interstitialAd;
	}
	
	@Override
	public void onLandingPageOpen() {
	}

	@Override
	public void onLandingPageClose() {
	}

	@Override
	public void onInterstitialAdReady() {
	}

	@Override
	public void onInterstitialAdPresent() {
	}

	@Override
	public void onInterstitialAdFailed() {
	}

	@Override
	public void onInterstitialAdDismiss() {
		// The same interstitial object, AdSdk's domobAd, starts loading its next ad before the
		// activity ends, so a later type 25 showAd can find it ready.
		interstitialAd.loadInterstitialAd();
		activity.onAdFinished();
	}
}
