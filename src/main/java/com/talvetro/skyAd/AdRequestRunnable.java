package com.talvetro.skyAd;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

final class AdRequestRunnable implements Runnable {
    private WeakReference<AdBannerView> managerRef;
    private String adKey;

    public AdRequestRunnable(AdBannerView manager, String adKey) {
        this.managerRef = new WeakReference(manager);
        this.adKey = adKey;
    }

    /**
     * Stops without rescheduling once the view or its activity is gone.
     */
    public final void run() {
        AdBannerView manager = this.managerRef.get();
        if (manager != null) {
            Activity activity = manager.activityReference.get();
            if (activity == null) {
                return;
            }

            // Created once, with the application context rather than the activity.
            if (manager.adManager == null) {
                manager.adManager = new AdManager(new WeakReference(activity.getApplicationContext()), this.adKey);
            }

            // Before initialization only the request-scheduled flag is cleared; no config is fetched.
            if (!manager.initialized) {
                manager.setRequestScheduled(false);
            } else {
                manager.adManager.fetchConfig();
                manager.config = manager.adManager.getConfig();
                // Reschedules itself every 30 seconds, with no limit, while the view and activity
                // stay reachable.
                if (manager.config == null) {
                    // Retry later until a config is available.
                    manager.scheduler.schedule(this, 30L, TimeUnit.SECONDS);
                } else {
                    manager.rotateAd();
                }
            }
        }

    }
}
