// Stand-in for the spot-ad SDK's spot controller (an ad service's SDK, not rebuilt here): loads a
// spot's image off the UI thread through SpotLoadThread and watches the SMS provider through
// SmsContentObserver after a spot's SMS composer opens.
package com.tencent.spotmobwin.support;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class SpotSmsController {
	final Context context;
	final Handler handler;
	ContentObserver smsObserver;
	private final int spotId;
	private boolean smsReported;

	/** handler gets 100 with a loaded image's bytes, or 101 when the load fails. */
	public SpotSmsController(Context context, int spotId, Handler handler) {
		this.context = context;
		this.spotId = spotId;
		this.handler = handler;
	}

	public void loadSpot(String fileName) {
		new SpotLoadThread(this, fileName, 0).start();
	}

	void fetchSpot(Context context, String fileName, int type) {
		byte[] data = SpotStorage.readAdFile(fileName, context);
		if (data == null) {
			throw new IllegalStateException("no image for spot " + spotId);
		}
		handler.obtainMessage(100, data).sendToTarget();
	}

	public void watchSms() {
		smsObserver = new SmsContentObserver(this, handler);
		context.getApplicationContext().getContentResolver()
				.registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
	}

	boolean isSmsReported() {
		return smsReported;
	}

	void setSmsReported(boolean smsReported) {
		this.smsReported = smsReported;
	}

	/** Reports what the user did with the spot (2: sent its SMS); the ad service is not here. */
	void reportAction(int action) {
		SpotLogger.logVerbose("SDK", "spot " + spotId + " action " + action);
	}
}
