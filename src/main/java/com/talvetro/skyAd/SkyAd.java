/*
 * Static entry points for the host app. ShowAds adds a banner view to a container, and
 * ShowFullScreenAd and ShowInterstitialAd check the network before launching an ad or reporting
 * back through the given listener. The PreLoad methods pass the activity to AdSdk.start and
 * InterstitialAdManager.preloadAd.
 */
package com.talvetro.skyAd;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvetro.skyAd.c.DeviceUtil;

public class SkyAd {
	public static void ShowAds(Activity activity, LinearLayout container,
			SkyAdInterface listener) {
		float scale = activity.getResources().getDisplayMetrics().density;
		AdBannerView adBannerView = new AdBannerView(activity);
		adBannerView.setAdInterface(listener);
		// The size is 320x50 density-independent units, so density 1.5 gives 480x75 pixels. The
		// cast truncates, so density 1.33 gives 425x66.
		adBannerView.setAdWidth((int) (scale * 320));
		adBannerView.setAdHeight((int) (scale * 50));
		RelativeLayout.LayoutParams rlP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		container.addView(adBannerView, rlP);
	}

	public static void ShowFullScreenAd(Activity activity,
			FullScreenListener listener) {
		// With no network the listener hears AdFinish, not FullScreenAdError.
		if (!DeviceUtil.isNetworkAvailable(activity)) {
			if (listener != null)
				listener.AdFinish();
			return;
		}
		AdSdk.getInstance().setContext(activity);
		AdSdk.getInstance().setFullScreenListener(listener);
		// FullAdActivity starts only when selectRation returns true; otherwise the error is
		// reported here.
		if (AdSdk.getInstance().selectRation()) {
			Intent intent = new Intent(activity, FullAdActivity.class);
			activity.startActivity(intent);
		} else {
			if (listener != null)
				listener.FullScreenAdError();
		}
	}

	public static void ShowInterstitialAd(Activity activity,
			LinearLayout container, InterstitialAdListener listener) {
		if (!DeviceUtil.isNetworkAvailable(activity)) {
			if (listener != null)
				listener.AdFinish();
			return;
		}
		InterstitialAdManager.getInstance().setActivity(activity);
		InterstitialAdManager.getInstance().setListener(listener);
		// hasReadyAd stores its pick in the manager, and showAd then shows that same ration.
		if (InterstitialAdManager.getInstance().hasReadyAd()) {
			InterstitialAdManager.getInstance().showAd(activity, container);
		} else {
			if (listener != null)
				listener.InterstitialAdError();
		}
	}

	public static void PreLoadFullScreenAd(Activity activity) {
		AdSdk.getInstance().start(activity);
	}

	public static void PreLoadInterstitialAd(Activity activity) {
		InterstitialAdManager.getInstance().preloadAd(activity);
	}
}
