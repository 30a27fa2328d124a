/*
 * Shows a MobiSage banner in an AdBannerView held by weak reference. handle checks the layout,
 * activity and key, configures the banner and registers this adapter as its listener. It then
 * resets the ration iterator, makes the banner the layout's only child and schedules the next
 * rotation. On an error callback the adapter rolls over and also asks for an immediate rotation;
 * show, hide and update callbacks only log.
 */
package com.talvetro.skyAd.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.talvetro.skyAd.AdBannerView;
import com.talvetro.skyAd.b.AdItem;
import com.talvetro.skyAd.c.Logger;
import com.mobisage.android.IMobiSageAdViewListener;
import com.mobisage.android.MobiSageAdBanner;

public class MobisageAdapter extends SkyAdAdapter implements IMobiSageAdViewListener{
    private MobiSageAdBanner adView = null;
    public MobisageAdapter(AdBannerView adWhirlLayout, AdItem ration) {
        super(adWhirlLayout, ration);
    }

    @Override
    public void handle() {
        Logger.logDebug("SkyAd SDK", "MobisageAdapter InitAdview");
        AdBannerView adWhirlLayout = adWhirlLayoutReference.get();
        Activity activity;
        if(adWhirlLayout == null|| ( activity = adWhirlLayout.activityReference.get() ) == null) 
            return;
       
        String appKey = ration.key;
        if(appKey == null) {
            adWhirlLayout.rollover();
        } else {
            adView = new MobiSageAdBanner(activity, appKey, null, null);
            adView.setAdRefreshInterval(1);
            adView.setAnimeType(1);
            adView.setMobiSageAdViewListener(this);
            adWhirlLayout.removeAllViews();
            // Here the iterator is reset before the view is added, the reverse of the order the
            // other adapters use; both still happen before rotateDelayed.
            adWhirlLayout.adManager.resetRationIterator();
            adWhirlLayout.addView(adView, new ViewGroup.LayoutParams(-2, -2));
            adWhirlLayout.rotateDelayed();
        }
        
    }

    /**
     * The listener stays in place and the view is not removed here, so OnRemove still finds adView
     * set.
     */
    @Override
    public void onMobiSageAdViewError(Object view) {
        AdBannerView adWhirlLayout = adWhirlLayoutReference.get();
        if(adWhirlLayout != null) {
            adWhirlLayout.rollover();
            adWhirlLayout.rotateNow();
        }
    }

    @Override
    public void onMobiSageAdViewHide(Object view) {
        Logger.logDebug("SkyAd SDK", "MobisageAdapteronMobiSageAdViewHide");
    }

    @Override
    public void onMobiSageAdViewShow(Object view) {
        Logger.logDebug("SkyAd SDK", "MobisageAdapteronMobiSageAdViewShow");
    }

    @Override
    public void onMobiSageAdViewUpdate(Object view) {
        Logger.logDebug("SkyAd SDK", "MobisageAdapteronMobiSageAdViewUpdate");
    }

    /**
     * Expects adView to be non-null; nothing in this class clears it before this point.
     */
    @Override
    public void OnRemove() {
        adView.setMobiSageAdViewListener((IMobiSageAdViewListener) null);
        adView.removeAllViews();
        adView = null;
        Logger.logDebug("SkyAd SDK", "MobisageAdapter OnRemove");
    }
}
