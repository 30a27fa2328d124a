package com.talvetro.skyAd;

import java.lang.ref.WeakReference;

final class AdLoadRunnable implements Runnable {
    private WeakReference<AdBannerView> managerRef;

    public AdLoadRunnable(AdBannerView manager) {
        this.managerRef = new WeakReference(manager);
    }

    /**
     * Holds the view weakly so a queued task never keeps it alive; does nothing once it is
     * collected.
     */
    public final void run() {
        AdBannerView manager = this.managerRef.get();
        if (manager != null) {
            manager.loadAd();
        }

    }
}
