/*
 * Stand-in for the Domob ad network's banner view (an ad service, not rebuilt here). requestRefreshAd answers on
 * the main thread: with a publisher key it shows a plain green placeholder and reports a fresh ad, with an empty key
 * a failure.
 */
package cn.domob.android.ads;

import adstandin.Placeholder;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DomobAdView extends FrameLayout {
	private final String publisherId;
	private DomobAdListener listener;

	public DomobAdView(Activity activity, String publisherId, String size) {
		super(activity);
		this.publisherId = publisherId;
	}

	public void setOnAdListener(DomobAdListener listener) {
		this.listener = listener;
	}

	public void requestRefreshAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				answer();
			}
		});
	}

	private void answer() {
		if (listener == null)
			return;
		if (publisherId.length() == 0) {
			listener.onFailedToReceiveFreshAd(this);
			return;
		}
		removeAllViews();
		TextView text = Placeholder.label(getContext(), "Domob ad", 0xFF2E7D32);
		addView(text);
		listener.onReceivedFreshAd(this);
	}
}
