/*
 * Stand-in for the MobiSage ad network's full-screen poster (an ad service, not rebuilt here). startRequestAd
 * answers on the main thread: with a publisher key the poster becomes a plain orange panel and is reported shown,
 * with an empty key an error; a tap hides it and reports that. A request while it is shown does nothing.
 */
package com.mobisage.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MobiSageAdPoster extends TextView {
	private final String publisherId;
	private IMobiSageAdViewListener listener;
	private boolean shown;

	public MobiSageAdPoster(Activity activity, int size, String publisherId, String keyword, String searchWord) {
		super(activity);
		this.publisherId = publisherId;
		setText("MobiSage poster ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFFBF360C);
		setGravity(Gravity.CENTER);
		setPadding(60, 200, 60, 200);
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shown = false;
				if (listener != null)
					listener.onMobiSageAdViewHide(MobiSageAdPoster.this);
			}
		});
	}

	public void setMobiSageAdViewListener(IMobiSageAdViewListener listener) {
		this.listener = listener;
	}

	public void startRequestAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null || shown)
					return;
				if (publisherId.length() == 0) {
					listener.onMobiSageAdViewError(MobiSageAdPoster.this);
				} else {
					shown = true;
					listener.onMobiSageAdViewShow(MobiSageAdPoster.this);
				}
			}
		});
	}
}
