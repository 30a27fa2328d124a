/*
 * Shows a banner from the Adwo SDK inside an AdBannerView that the adapter reaches only through
 * weak references. handle checks that the layout and its activity still exist and that the ration
 * carries a key, then InitAdview builds the ad view, makes it the layout's only child, resets the
 * ration iterator and schedules the next rotation before any ad has arrived. The three failure
 * callbacks share Fail, which unhooks the listener, takes the view out and rolls over, while a
 * received ad only logs.
 */
package com.talvetro.skyAd.adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.adwo.adsdk.AdListener;
import com.adwo.adsdk.AdwoAdView;
import com.adwo.adsdk.ErrorCode;
import com.talvetro.skyAd.AdBannerView;
import com.talvetro.skyAd.b.AdItem;
import com.talvetro.skyAd.c.Logger;

public class AdwoAdapter extends SkyAdAdapter implements AdListener {
    
    AdwoAdView adView;
    Handler mHandler = new Handler();

    public AdwoAdapter(AdBannerView adWhirlLayout, AdItem ration) {
        super(adWhirlLayout, ration);
    }

    @Override
    public void handle() {
        AdBannerView adWhirlLayout = adWhirlLayoutReference.get();
        Activity activity;
        if(adWhirlLayout == null|| ( activity = adWhirlLayout.activityReference.get() ) == null) 
            return;
        // A null key leaves no app key for this network, so the slot passes straight on.
        if(ration.key == null) {
            adWhirlLayout.rollover();
        } else {
            InitAdview();
        }
    }

    /**
     * Repeats the layout, activity and key checks from handle, so it returns or rolls over the
     * same way if it is ever reached without them.
     */
    private void InitAdview() {
        Logger.logDebug("SkyAd SDK", "AdwoAdapter InitAdview");
        AdBannerView adWhirlLayout = adWhirlLayoutReference.get();
        Activity activity;
        if(adWhirlLayout == null|| ( activity = adWhirlLayout.activityReference.get() ) == null) 
            return;
       
        String appKey = ration.key;
        if(appKey == null) {
            adWhirlLayout.rollover();
        } else {
            // The view is shown and the next rotation scheduled at once, since success needs no
            // further step: onReceiveAd only logs.
            adView = new AdwoAdView(activity, appKey, false, 30);
            adView.setListener(this);
            adWhirlLayout.removeAllViews();
            // Both -2 values are ViewGroup.LayoutParams.WRAP_CONTENT, so the view sizes itself in
            // width and height.
            adWhirlLayout.addView(adView, new ViewGroup.LayoutParams(-2, -2));
            adWhirlLayout.adManager.resetRationIterator();
            adWhirlLayout.rotateDelayed();
        }
    }

    @Override
    public void onFailedToReceiveAd(AdwoAdView adwoAdView) {
        Logger.logDebug("SkyAd SDK", "AdwoAdapteronFailedToReceiveAd");
        Fail();
    }

    @Override
    public void onFailedToReceiveAd(AdwoAdView adwoAdView, ErrorCode errorCode) {
        Logger.logDebug("SkyAd SDK", "AdwoAdapteronFailedToReceiveAd");
        Logger.logDebug("SkyAd SDK", "AdwoAdapter" + errorCode.getErrorString() +" : "+errorCode.getErrorCode());
        Fail();
    }

    @Override
    public void onFailedToReceiveRefreshedAd(AdwoAdView adwoAdView) {
        Logger.logDebug("SkyAd SDK", "AdwoAdapteronFailedToReceiveRefreshedAd");
        Fail();
    }

    @Override
    public void onReceiveAd(AdwoAdView adwoAdView) {
        Logger.logDebug("SkyAd SDK", "AdwoAdapter onReceiveAd");
    }

    /**
     * Expects adView to be set. When the layout has already been collected, only the listener is
     * cleared and adView stays assigned.
     */
    private void Fail() {
        adView.setListener((AdListener) null);
        AdBannerView adWhirlLayout = adWhirlLayoutReference.get();
        if(adWhirlLayout != null) {
            adWhirlLayout.removeView(adView);
            adWhirlLayout.rollover();
            adView.removeAllViews();
            adView = null;
        }
    }

    /**
     * Expects adView to be non-null. After Fail has run with a live layout, it is already null.
     */
    @Override
    public void OnRemove() {
        adView.setListener((AdListener) null);
        adView.removeAllViews();
        adView = null;
        Logger.logDebug("SkyAd SDK", "AdwoAdapter OnRemove");
    }

}
