package com.talvetro.skyAd;

import com.talvetro.skyAd.c.Logger;
import com.mobisage.android.IMobiSageAdViewListener;

/**
 * Routes MobiSage poster events to FullAdActivity.
 */
final class MobiSageListener implements IMobiSageAdViewListener{
	private FullAdActivity activity;
	
	MobiSageListener(FullAdActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Hiding the poster ends the ad.
	 */
	public void onMobiSageAdViewHide(Object arg0) {
		Logger.logDebug("SkyAd SDK", "MobisageFullAd onMobiSageAdViewHide " + arg0.toString());
		activity.onAdFinished();
	}

	public void onMobiSageAdViewShow(Object arg0) {
		// The poster is added to the layout and the request reported only once the SDK says it is
		// shown.
		if(activity.mobiSagePoster!=null){
			activity.setAdView(activity.mobiSagePoster);
			activity.reportRequest();
		}
		Logger.logDebug("SkyAd SDK", "MobisageFullAd onMobiSageAdViewShow " + arg0.toString());
	}

	public void onMobiSageAdViewUpdate(Object arg0) {
		Logger.logDebug("SkyAd SDK", "MobisageFullAd onMobiSageAdViewUpdate " + arg0.toString());
	}
	
	public void onMobiSageAdViewError(Object arg0) {
		// Any error ends the activity with FullScreenAdError.
		activity.onAdFailed();
	}
}
