/*
 * Stand-in for the MobiSage ad network's banner (an ad service, not rebuilt here). Right after it is built it
 * answers on the main thread: with a publisher key it shows a plain orange placeholder and reports it shown, with an
 * empty key an error.
 */
package com.mobisage.android;

import adstandin.Placeholder;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MobiSageAdBanner extends FrameLayout {
	private IMobiSageAdViewListener listener;

	public MobiSageAdBanner(Activity activity, final String publisherId, String keyword, String searchWord) {
		super(activity);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				answer(publisherId);
			}
		});
	}

	public void setAdRefreshInterval(int interval) {
	}

	public void setAnimeType(int type) {
	}

	public void setMobiSageAdViewListener(IMobiSageAdViewListener listener) {
		this.listener = listener;
	}

	private void answer(String publisherId) {
		if (listener == null)
			return;
		if (publisherId.length() == 0) {
			listener.onMobiSageAdViewError(this);
			return;
		}
		TextView text = Placeholder.label(getContext(), "MobiSage ad", 0xFFE65100);
		addView(text);
		listener.onMobiSageAdViewShow(this);
	}
}
