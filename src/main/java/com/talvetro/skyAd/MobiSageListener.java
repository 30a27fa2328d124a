/*
 * Passes MobiSage poster events to FullAdActivity: show puts the poster on screen and reports the
 * request, hide ends the ad, error fails it, and update only logs.
 */
package com.talvetro.skyAd;

import com.talvetro.skyAd.c.Logger;
import com.mobisage.android.IMobiSageAdViewListener;

final class MobiSageListener implements IMobiSageAdViewListener{
	private FullAdActivity activity;
	
	MobiSageListener(FullAdActivity activity){
		this.activity = activity;
	}
	
	public void onMobiSageAdViewHide(Object view) {
		Logger.logDebug("SkyAd SDK", "MobisageFullAd onMobiSageAdViewHide " + view.toString());
		activity.onAdFinished();
	}

	public void onMobiSageAdViewShow(Object view) {
		if(activity.mobiSagePoster!=null){
			// The poster itself is the view placed in the activity's layout, and reportRequest
			// runs on each show event.
			activity.setAdView(activity.mobiSagePoster);
			activity.reportRequest();
		}
		Logger.logDebug("SkyAd SDK", "MobisageFullAd onMobiSageAdViewShow " + view.toString());
	}

	public void onMobiSageAdViewUpdate(Object view) {
		Logger.logDebug("SkyAd SDK", "MobisageFullAd onMobiSageAdViewUpdate " + view.toString());
	}
	
	public void onMobiSageAdViewError(Object view) {
		activity.onAdFailed();
	}
}
