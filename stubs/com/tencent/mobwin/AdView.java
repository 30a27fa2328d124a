/*
 * Stand-in for the MobWin ad network's banner view (an ad service, not rebuilt here). It is built from the activity
 * alone (no key reaches it), so right after it is built it shows a plain purple placeholder and reports an ad on the
 * main thread.
 */
package com.tencent.mobwin;

import adstandin.Placeholder;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	private AdListener listener;

	public AdView(Activity activity) {
		super(activity);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				answer();
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	private void answer() {
		if (listener == null)
			return;
		TextView text = Placeholder.label(getContext(), "MobWin ad", 0xFF6A1B9A);
		addView(text);
		listener.onReceiveAd();
	}
}
