/*
 * Background job that FullAdActivity.showAd schedules when no custom ad is cached. It loads the ad
 * named by the activity's adConfig, posts it to the activity's handler as what 1 if it can be
 * shown, and otherwise calls onAdFailed.
 */
package com.talvetro.skyAd;

import android.os.Message;

import com.talvetro.skyAd.b.ImageData;

final class AdLoadTask implements Runnable {
	private FullAdActivity activity;

	public AdLoadTask(FullAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ImageData data = AdSdk.getInstance().loadCustomAd(
				activity.adConfig.name);
		// Bitmap ads (imageType 0) need a live bitmap that is not recycled, and other types need a
		// stream; null data always fails. Either way only positions 3 and 4 are posted, so a
		// bitmap at position 2 ends in onAdFailed.
		if (data != null && data.imageType == 0) {
			if (data != null && data.bitmap != null
					&& !data.bitmap.isRecycled()) {
				if (data.position == 4
						|| data.position == 3) {
					Message msg = Message.obtain(activity.handler, 1, data);
					activity.handler.sendMessage(msg);
				} else activity.onAdFailed();
			} else activity.onAdFailed();
		} else {
			if (data != null && data.stream != null) {
				if (data.position == 4
						|| data.position == 3) {
					Message msg = Message.obtain(activity.handler, 1, data);
					activity.handler.sendMessage(msg);
				} else activity.onAdFailed();
			} else activity.onAdFailed();
		}
	}
}
