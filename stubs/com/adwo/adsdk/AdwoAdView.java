/*
 * Stand-in for the Adwo ad network's banner view (an ad service, not rebuilt here). Right after it is built it
 * answers on the main thread: with an app key it shows a plain blue placeholder and reports an ad, with an empty
 * key it reports a failure.
 */
package com.adwo.adsdk;

import adstandin.Placeholder;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdwoAdView extends FrameLayout {
	private AdListener listener;

	public AdwoAdView(Activity activity, final String appKey, boolean testMode, int refreshSeconds) {
		super(activity);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				answer(appKey);
			}
		});
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	private void answer(String appKey) {
		if (listener == null)
			return;
		if (appKey.length() == 0) {
			listener.onFailedToReceiveAd(this, new ErrorCode(-1, "no app key"));
			return;
		}
		TextView text = Placeholder.label(getContext(), "Adwo ad", 0xFF1565C0);
		addView(text);
		listener.onReceiveAd(this);
	}
}
