/*
 * Shows a Domob banner in an AdBannerView held by weak reference. handle checks the layout,
 * activity and key, creates the view with a fixed size string and asks it for a fresh ad. It then
 * makes the view the layout's only child, resets the ration iterator and schedules the next
 * rotation. onFailedToReceiveFreshAd unhooks the listener, removes the view and rolls over; the
 * other callbacks only log.
 */
package com.talvetro.skyAd.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import cn.domob.android.ads.DomobAdListener;
import cn.domob.android.ads.DomobAdView;

import com.talvetro.skyAd.AdBannerView;
import com.talvetro.skyAd.b.AdItem;
import com.talvetro.skyAd.c.Logger;

public class DomobAdapter extends SkyAdAdapter implements DomobAdListener  {
    
    DomobAdView adView;

    public DomobAdapter(AdBannerView adWhirlLayout, AdItem ration) {
        super(adWhirlLayout, ration);
    }

    @Override
    public void handle() {
        Logger.logDebug("SkyAd SDK", "DomobAdapter InitAdview");
        AdBannerView adWhirlLayout = adWhirlLayoutReference.get();
        Activity activity;
        if(adWhirlLayout == null|| ( activity = adWhirlLayout.activityReference.get() ) == null) 
            return;
       
        String appkey = ration.key;
        if(appkey == null) {
            adWhirlLayout.rollover();
        } else {
            adView = new DomobAdView(activity, appkey,"320x50");
            adView.setOnAdListener(this);
            // The refresh is requested before the view joins the layout, with this adapter already
            // registered as its listener.
            adView.requestRefreshAd();
            adWhirlLayout.removeAllViews();
            adWhirlLayout.addView(adView, new ViewGroup.LayoutParams(-2, -2));
            adWhirlLayout.adManager.resetRationIterator();
            adWhirlLayout.rotateDelayed();
        }
    }

    /**
     * adView stays assigned here, so OnRemove can still clear its listener and children
     * afterwards.
     */
    @Override
    public void onFailedToReceiveFreshAd(DomobAdView view) {
        Logger.logDebug("SkyAd SDK", "DomobAdapteronFailedToReceiveFreshAd");
        adView.setOnAdListener((DomobAdListener) null);
        AdBannerView adWhirlLayout = adWhirlLayoutReference.get();
        if(adWhirlLayout != null) {
            adWhirlLayout.removeView(adView);
            adWhirlLayout.rollover();
        }
    }

    @Override
    public void onLandingPageClose() {
        Logger.logDebug("SkyAd SDK", "DomobAdapteronLandingPageClose");
    }

    @Override
    public void onLandingPageOpening() {
        Logger.logDebug("SkyAd SDK", "DomobAdapteronLandingPageClose");
    }

    @Override
    public void onReceivedFreshAd(DomobAdView view) {
        Logger.logDebug("SkyAd SDK", "DomobAdapteronReceivedFreshAd");
    }

    /**
     * Expects adView to be non-null; no callback in this class sets it to null.
     */
    @Override
    public void OnRemove() {
        adView.setOnAdListener((DomobAdListener) null);
        adView.removeAllViews();
        adView = null;
        Logger.logDebug("SkyAd SDK", "DomobAdapter OnRemove");
    }
}
