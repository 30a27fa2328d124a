package com.talvetro.skyAd;

import java.lang.ref.WeakReference;

final class AdShowRunnable implements Runnable {
    private WeakReference<AdBannerView> managerRef;

    public AdShowRunnable(AdBannerView manager) {
        this.managerRef = new WeakReference(manager);
    }

    /**
     * Weak reference, so a pending task never keeps the view alive; skipped if it was collected.
     */
    public final void run() {
        AdBannerView manager = this.managerRef.get();
        if (manager != null) {
            manager.rotateAd();
        }
    }
}
