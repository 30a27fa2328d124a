/*
 * Stand-in for the Adwo ad network's full-screen ad listener (an ad service, not rebuilt here).
 */
package com.adwo.adsdk;

public interface SplashAdListener {
	void onReceiveAd(FSAd ad);

	void onFailedToReceiveAd(ErrorCode errorCode);
}
