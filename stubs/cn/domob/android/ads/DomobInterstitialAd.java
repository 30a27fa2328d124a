/*
 * Stand-in for the Domob ad network's interstitial ad (an ad service, not rebuilt here). loadInterstitialAd makes
 * it ready for a non-empty publisher key and fails for an empty one; showInterstitialAd shows a plain green dialog,
 * and dismissing it (a tap or the back key) tells the listener.
 */
package cn.domob.android.ads;

import adstandin.Placeholder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class DomobInterstitialAd {
	public static final String INTERSITIAL_SIZE_FULL_SCREEN = "FULL_SCREEN";
	private final String publisherId;
	private DomobInterstitialAdListener listener;
	private boolean ready;

	public DomobInterstitialAd(Context context, String publisherId, String size) {
		this.publisherId = publisherId;
	}

	public void setInterstitialAdListener(DomobInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadInterstitialAd() {
		ready = publisherId != null && publisherId.length() > 0;
		if (listener == null)
			return;
		if (ready)
			listener.onInterstitialAdReady();
		else
			listener.onInterstitialAdFailed();
	}

	public boolean isInterstitialAdReady() {
		return ready;
	}

	public void showInterstitialAd(Activity activity) {
		if (!ready)
			return;
		ready = false;
		final Dialog dialog = new Dialog(activity);
		TextView text = Placeholder.label(activity, "Domob interstitial ad", 0xFF1B5E20);
		text.setPadding(60, 120, 60, 120);
		text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(text);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (listener != null)
					listener.onInterstitialAdDismiss();
			}
		});
		dialog.show();
		if (listener != null)
			listener.onInterstitialAdPresent();
	}
}
