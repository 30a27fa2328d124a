/*
 * Shows a Mobwin banner in an AdBannerView held by weak reference. Unlike the other adapters, it
 * adds the view to the layout only once an ad has arrived. handle checks the layout, activity and
 * key, then builds the view and registers this adapter as listener. onReceiveAd unhooks the
 * listener, makes the view the layout's only child, resets the ration iterator and schedules the
 * next rotation. onReceiveFailed unhooks the listener, removes the view, rolls over and logs a
 * message picked by the failure type.
 */
package com.talvetro.skyAd.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.talvetro.skyAd.AdBannerView;
import com.talvetro.skyAd.b.AdItem;
import com.talvetro.skyAd.c.Logger;
import com.tencent.mobwin.AdListener;
import com.tencent.mobwin.AdView;

public class MobwinAdapter extends SkyAdAdapter implements AdListener {
    
    AdView adView;

    public MobwinAdapter(AdBannerView adWhirlLayout, AdItem ration){
        super(adWhirlLayout, ration);
    }

    @Override
    public void handle() {
        Logger.logDebug("SkyAd SDK", "MobwinAdapter InitAdview");
        AdBannerView adWhirlLayout = adWhirlLayoutReference.get();
        Activity activity;
        if(adWhirlLayout == null|| ( activity = adWhirlLayout.activityReference.get() ) == null) 
            return;
        // A null key rolls over; the key itself is never passed on, since AdView is built
        // from the activity alone.
        if(ration.key == null) adWhirlLayout.rollover();
        else {
            // The view is created but not yet placed in the layout, so nothing is shown until
            // onReceiveAd runs.
            adView = new AdView(activity);
            adView.setAdListener(this);
        }

    }

    @Override
    public void onReceiveFailed(int type){
        Logger.logDebug("SkyAd SDK", "MobwinAdapter"+"onReceiveFailed");
        adView.setAdListener((AdListener) null);
        AdBannerView adWhirlLayout = adWhirlLayoutReference.get();
        if (adWhirlLayout != null)
        {
            adWhirlLayout.removeView(adView);
            adWhirlLayout.rollover();
            adWhirlLayout.activityReference.get();
            // The type only chooses the log text. Codes 1, 10, 11, 12 and 13 each have their own
            // message, and any other value, such as 2, falls to the default. The rollover above
            // has already happened for all of them.
            switch(type){
                case 1 :
                    Logger.logDebug("SkyAd SDK", "MobwinAdapteronReceiveFailed\ufffd\ufffd\ufffd\ufffd\u052d\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd"+type);
                    break;
                case 10 :
                    Logger.logDebug("SkyAd SDK", "MobwinAdapteronReceiveFailed\ufffd\ufffd\ufffd\ufffd\ufffd\ud98b\udeff\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd"+type);
                    break;
                case 11 :
                    Logger.logDebug("SkyAd SDK", "MobwinAdapteronReceiveFailedGIF\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd"+type);
                    break;
                case 12 :
                    Logger.logDebug("SkyAd SDK", "MobwinAdapteronReceiveFailed\u037c\u01ac\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd"+type);
                    break;
                case 13 : 
                    Logger.logDebug("SkyAd SDK", "MobwinAdapteronReceiveFailed\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd"+type);
                    break;               
                default : 
                    Logger.logDebug("SkyAd SDK", "MobwinAdapteronReceiveFailed\u03b4\u05aa\u052d\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd"+type);
            } 
        }
    }

    @Override
    public void onReceiveAd() {
        Logger.logDebug("SkyAd SDK", "MobwinAdapter"+"onReceivedFreshAd");
        // The listener is dropped on success as well, so this adapter acts on a single result from
        // the view.
        adView.setAdListener((AdListener) null);
        AdBannerView adWhirlLayout = adWhirlLayoutReference.get();
        if(adWhirlLayout != null) {
            // The layout is cleared first, as the other adapters do, so this view is its only
            // child (and addView never meets a child that already has a parent).
            adWhirlLayout.removeAllViews();
            // Visibility is forced to VISIBLE before the view joins the layout.
            adView.setVisibility(android.view.View.VISIBLE);
            adWhirlLayout.adManager.resetRationIterator();
            adWhirlLayout.addView(adView, new ViewGroup.LayoutParams(-2, -2));
            adWhirlLayout.rotateDelayed();
            adView.invalidate();
        }

    }

    /**
     * Expects adView to be non-null; neither callback sets it to null.
     */
    @Override
    public void OnRemove() {
        adView.setAdListener((AdListener) null);
        adView.removeAllViews();
        adView = null;
        Logger.logDebug("SkyAd SDK", "MobwinAdapter OnRemove");
    }
}
