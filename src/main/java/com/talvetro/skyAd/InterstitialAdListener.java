/*
 * Callbacks to the host app for interstitials: one when the ad ends, one when none could be shown.
 */
package com.talvetro.skyAd;

public interface InterstitialAdListener {
	public void AdFinish();

	public void InterstitialAdError();
}
