/*
 * Runs on the handler's thread and drives FullAdActivity from background work. Message what 0
 * moves to the ad manager's next ration and shows it, and what 1 displays loaded ImageData.
 */
package com.talvetro.skyAd;

import android.os.Handler;
import android.os.Message;

import com.talvetro.skyAd.b.ImageData;

final class ActivityHandler extends Handler {
	private FullAdActivity activity;
	
	ActivityHandler(FullAdActivity activity){
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The next ration is stored both in AdSdk and in the activity, so reportRequest and
			// onResume see it. For type 26 this branch only locks portrait and makes no ad
			// request.
			AdSdk.getInstance().currentRation = AdSdk.getInstance().getAdManager().nextRation();
			activity.adConfig = AdSdk.getInstance().currentRation;
			switch (activity.adConfig.type) {
			case 26:
				activity.lockPortrait();
				break;
			default:
				activity.showAd(activity.adConfig);
				break;
			}
			break;
		case 1:
			// what 1 carries ImageData; an imageType of 0 picks the bitmap view.
			ImageData data = (ImageData) msg.obj;
			if (data != null) {
				if (data.imageType == 0)
					activity.showImageAd(data);
				else
					activity.showCoverAd(data);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
