/*
 * Stand-in for the Adwo ad network's banner listener (an ad service, not rebuilt here).
 */
package com.adwo.adsdk;

public interface AdListener {
	void onReceiveAd(AdwoAdView view);

	void onFailedToReceiveAd(AdwoAdView view);

	void onFailedToReceiveAd(AdwoAdView view, ErrorCode errorCode);

	void onFailedToReceiveRefreshedAd(AdwoAdView view);
}
