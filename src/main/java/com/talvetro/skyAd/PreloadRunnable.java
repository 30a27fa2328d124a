/*
 * Loads an interstitial through the shared manager, then dispatches its cached ads.
 */
package com.talvetro.skyAd;

final class PreloadRunnable implements Runnable {
    public PreloadRunnable() {
    }

    public final void run() {
        InterstitialAdManager.getInstance().loadAd();
        InterstitialAdManager.getInstance().dispatchCachedAds();
    }
}
