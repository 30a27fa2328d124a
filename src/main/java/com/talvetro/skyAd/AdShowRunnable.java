/*
 * Runnable that tells a weakly held banner to rotate to its next ad, and skips the call if the
 * banner was collected.
 */
package com.talvetro.skyAd;

import java.lang.ref.WeakReference;

final class AdShowRunnable implements Runnable {
    private WeakReference<AdBannerView> bannerRef;

    public AdShowRunnable(AdBannerView banner) {
        this.bannerRef = new WeakReference(banner);
    }

    public final void run() {
        AdBannerView banner = this.bannerRef.get();
        if (banner != null) {
            banner.rotateAd();
        }
    }
}
