/*
 * Listener for interstitial ad events that acts only on dismissal: it starts loading the next
 * interstitial and then tells the manager's listener that the ad finished.
 */
package com.talvetro.skyAd;

import cn.domob.android.ads.DomobInterstitialAdListener;

final class InterstitialDismissListener implements DomobInterstitialAdListener {
    private InterstitialAdManager adManager;

    InterstitialDismissListener(InterstitialAdManager adManager) {
        this.adManager = adManager;
    }

    public void onInterstitialAdDismiss() {
        // Reloads before notifying, so another interstitial is already loading by the time the
        // listener reacts; the listener is optional.
        this.adManager.interstitialAd.loadInterstitialAd();
        if (this.adManager.listener != null) {
            this.adManager.listener.AdFinish();
        }
    }

    public void onInterstitialAdFailed() {
    }

    public void onInterstitialAdPresent() {
    }

    public void onLandingPageOpen() {
    }

    public void onInterstitialAdReady() {
    }

    public void onLandingPageClose() {
    }
}
