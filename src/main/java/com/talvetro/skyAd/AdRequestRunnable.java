/*
 * Runnable that prepares a banner's ad config: it creates the banner's ad manager on first use,
 * fetches the config and starts ad rotation once a config exists. It does nothing if the banner or
 * its activity has been collected.
 */
package com.talvetro.skyAd;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

final class AdRequestRunnable implements Runnable {
    private WeakReference<AdBannerView> bannerRef;
    private String adKey;

    public AdRequestRunnable(AdBannerView banner, String adKey) {
        this.bannerRef = new WeakReference(banner);
        this.adKey = adKey;
    }

    public final void run() {
        AdBannerView banner = this.bannerRef.get();
        if (banner != null) {
            Activity activity = banner.activityReference.get();
            if (activity == null) {
                return;
            }

            // Created once per banner with the application context, not the activity, wrapped in a
            // weak reference.
            if (banner.adManager == null) {
                banner.adManager = new AdManager(new WeakReference(activity.getApplicationContext()), this.adKey);
            }

            // Before initialization only the request-scheduled flag is cleared; no config is fetched.
            if (!banner.initialized) {
                banner.setRequestScheduled(false);
            } else {
                banner.adManager.fetchConfig();
                banner.config = banner.adManager.getConfig();
                // The same runnable is rescheduled every 30 seconds until a config arrives or the
                // banner or activity is gone.
                if (banner.config == null) {
                    // Retry later until a config is available.
                    banner.scheduler.schedule(this, 30L, TimeUnit.SECONDS);
                } else {
                    banner.rotateAd();
                }
            }
        }

    }
}
