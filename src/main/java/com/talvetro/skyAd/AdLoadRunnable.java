/*
 * Runnable that asks a banner to load its ad, holding the banner only weakly so a pending task
 * does not keep it alive.
 */
package com.talvetro.skyAd;

import java.lang.ref.WeakReference;

final class AdLoadRunnable implements Runnable {
    private WeakReference<AdBannerView> bannerRef;

    public AdLoadRunnable(AdBannerView banner) {
        this.bannerRef = new WeakReference(banner);
    }

    public final void run() {
        AdBannerView banner = this.bannerRef.get();
        if (banner != null) {
            banner.loadAd();
        }

    }
}
