/*
 * Stand-in for the Domob ad network's banner listener (an ad service, not rebuilt here).
 */
package cn.domob.android.ads;

public interface DomobAdListener {
	void onReceivedFreshAd(DomobAdView view);

	void onFailedToReceiveFreshAd(DomobAdView view);

	void onLandingPageOpening();

	void onLandingPageClose();
}
