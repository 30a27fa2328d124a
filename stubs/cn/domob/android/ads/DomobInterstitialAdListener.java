/*
 * Stand-in for the Domob ad network's interstitial listener (an ad service, not rebuilt here).
 */
package cn.domob.android.ads;

public interface DomobInterstitialAdListener {
	void onInterstitialAdReady();

	void onInterstitialAdFailed();

	void onInterstitialAdPresent();

	void onInterstitialAdDismiss();

	void onLandingPageOpen();

	void onLandingPageClose();
}
