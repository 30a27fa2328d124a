/*
 * Full-screen activity that shows one ad chosen through AdSdk and closes itself when the ad ends
 * or fails. onCreate takes AdSdk's currentRation, or a fresh pick, and passes it to showAd, which
 * branches on the ration type. Custom image or cover ads come from AdSdk's cache or from an
 * AdLoadTask on the scheduler; other types hand off to an ad SDK whose listener later calls
 * onAdFinished or onAdFailed. Both exits notify AdSdk's fullScreenListener before finish(), and
 * handler brings background results back to the UI thread.
 */
package com.talvetro.skyAd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.domob.android.ads.DomobInterstitialAd;

import com.adwo.adsdk.AdwoSplashAdActivity;
import com.adwo.adsdk.FSAd;
import com.talvetro.skyAd.view.CoverView;
import com.talvetro.skyAd.view.ViewType;
import com.talvetro.skyAd.b.AdItem;
import com.talvetro.skyAd.b.ImageData;
import com.talvetro.skyAd.c.BitmapCache;
import com.talvetro.skyAd.c.Logger;
import com.mobisage.android.IMobiSageAdViewListener;
import com.mobisage.android.MobiSageAdPoster;
import com.tencent.spotmobwin.SpotActivityListener;
import com.tencent.spotmobwin.SpotAdManager;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FullAdActivity extends Activity {
	private RelativeLayout rootLayout;
	/**
	 * Set only for type 26; onResume restarts its request, and MobiSageListener puts it in the
	 * layout once it shows.
	 */
	MobiSageAdPoster mobiSagePoster = null;
	/**
	 * The ration being shown, set by showAd and replaced by ActivityHandler; reportRequest and
	 * onResume read it.
	 */
	AdItem adConfig;
	/**
	 * One worker thread runs AdLoadTask and UrlPingTask. It is shut down in onDestroy, after which
	 * new tasks are refused.
	 */
	private final ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);

	private IMobiSageAdViewListener mobiSageListener = new MobiSageListener(
			this);
	private SpotActivityListener spotListener = new SpotListener(this);
	Handler handler = new ActivityHandler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdSdk.getInstance().setContext(this);
		int count = 0;
		while (AdSdk.initialized && count < 5) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			count++;
		}
		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(rlP);
		setContentView(rootLayout);
		// currentRation is used first, and pickRation only when it is null.
		AdItem ration = AdSdk.getInstance().currentRation;
		if (ration == null) {
			ration = AdSdk.getInstance().getAdManager().pickRation();
		}
		showAd(ration);
	}

	/**
	 * A null ration fails at once. Type 9 is a custom ad, 24 and 25 need an ad object AdSdk
	 * already holds (fsAd, domobAd), 26 and 27 start a request here, and 28 or any other type
	 * fails.
	 */
	public final void showAd(AdItem ration) {
		if (ration == null) {
			onAdFailed();
			return;
		}
		adConfig = ration;
		switch (ration.type) {
		case 9:
			ImageData data = AdSdk.getInstance().getCustomAd(ration.name);
			if (data == null) {
				// The ad is not cached yet, so AdLoadTask loads it off the UI thread and posts the
				// result back through handler as what 1.
				scheduler.schedule(new AdLoadTask(this), 0, TimeUnit.SECONDS);
			} else if (data.imageType == 0) {
				if (data.bitmap == null || data.bitmap.isRecycled()) {
					Bitmap bmp = BitmapCache.loadBitmap(data.imageUrl);
					if (bmp != null) {
						data.bitmap = bmp;
						showAd(ration); // now shows it, or fails by its position
					} else onAdFailed();
				} else if (data.position == 4
						|| data.position == 3) {
					showImageAd(data);
				} else onAdFailed();
			} else {
				if (data.stream == null) onAdFailed();
				else if (data.position == 4
						|| data.position == 3) {
					showCoverAd(data);
				} else onAdFailed();
			}
			break;
		case 26:
			mobiSagePoster = new MobiSageAdPoster(this,
					20, ration.key,
					null, null);
			mobiSagePoster.setMobiSageAdViewListener(mobiSageListener);
			mobiSagePoster.startRequestAd();
			Logger.logDebug("SkyAd SDK", "ShowAd : NETWORK_TYPE_MOBISAGE");
			break;
		case 24:
			FSAd ad = AdSdk.getInstance().fsAd;
			if (ad != null) {
				Intent intent = new Intent(this, AdwoSplashAdActivity.class);
				intent.putExtra("FSAd", ad);
				// Request code 10; onActivityResult treats any result from that activity as the
				// end of the ad.
				startActivityForResult(intent, 10);
				// The request is reported as soon as the splash activity is launched.
				reportRequest();
			} else {
				onAdFailed();
				Logger.logDebug("SkyAd SDK", "AdwoFullAd onFailedToReceiveAd :");
			}
			Logger.logDebug("SkyAd SDK", "ShowAd : NETWORK_TYPE_ADWO");
			break;
		case 25:
			DomobInterstitialAd interstitialAd = AdSdk.getInstance().domobAd;
			// Shown only if AdSdk already holds a loaded Domob ad; DomobDismissListener then
			// reloads it and ends this activity.
			if (interstitialAd != null && interstitialAd.isInterstitialAdReady()) {
				interstitialAd.setInterstitialAdListener(new DomobDismissListener(this,interstitialAd));
				interstitialAd.showInterstitialAd(this);
			} else {
				onAdFailed();
			}
			Logger.logDebug("SkyAd SDK", "ShowAd : NETWORK_TYPE_DOMOB");
			break;
		case 27:
			SpotAdManager.showSpotAd(this, spotListener);
			reportRequest();
			Logger.logDebug("SkyAd SDK", "ShowAd : NETWORK_TYPE_MOBWIN");
			break;
		case 28:
			onAdFailed();
			break;
		default:
			onAdFailed();
			break;
		}
	}
	
	protected void onDestroy() {
		// Tasks already queued still run, but new ones are refused from here on.
		scheduler.shutdown();
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {
		if (mobiSagePoster != null) {
			mobiSagePoster.startRequestAd();
		}
		// adConfig must be set by this point; showAd sets it during onCreate for any non-null
		// ration. Type 26 requests portrait again each time the activity comes back to the
		// foreground.
		switch(adConfig.type){
		case 26:
			if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			Logger.logDebug("SkyAd SDK", "ShowAd : NETWORK_TYPE_MOBISAGE resume");
			break;
		}
		super.onResume();
	}

	final void showCoverAd(ImageData data) {
		// Position 3 needs portrait. If portrait is not yet requested, this call only locks the
		// orientation and shows nothing.
		if(data.position == 3 && 
				this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			lockPortrait();
		}else{
			// The previous stream is closed and dropped, so each cover gets a freshly opened
			// stream from data.imageUrl.
			if(data.stream!=null){
				try {
					data.stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				data.stream = null;
			}
			data.stream = BitmapCache.loadStream(data.imageUrl);
			CoverView coverView = new CoverView(this);
			coverView.setViewType(ViewType.COVER);
			coverView.setStream(data.stream);
			// The tag holds the click URL that CoverClickListener opens.
			coverView.setTag(data.url);
			coverView.setOnClickListener(new CoverClickListener(this));
			setAdView(coverView);
		}
	}
	
	final void showImageAd(ImageData data) {
		ImageView adView = new ImageView(this);
		adView.setImageBitmap(data.bitmap);
		// The tag holds the click URL that BannerClickListener opens.
		adView.setTag(data.url);
		setAdView(adView);
		adView.setOnClickListener(new BannerClickListener(this));
	}
	
	public final void setAdView(View adView) {
		// Only one ad view is kept: the previous one is removed, and the new one is centred at its
		// own size.
		rootLayout.removeAllViews();
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(adView, rp);
	}

	/**
	 * startActivityForResult is used only for the splash ad here, so any result, including a
	 * cancel, ends this ad.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		onAdFinished();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back reports AdFinish and calls finish(), and the super call still handles the key as well.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			onAdFinished();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends one GET on the worker thread carrying the app key, the ration name and type, the
	 * device id, the locale and a fixed appver of 300. Nothing is sent while adConfig is null.
	 */
	final void reportRequest() {
		if (adConfig != null) {
			String urls = String.format(AdManager.server("http://ad.adserver.example:8888/exmet.php?appid=%s&nid=%s&type=%d&uuid=%s&country_code=%s&appver=%d&client=2"),
					AdSdk.getInstance().getAdManager().appKey,
					adConfig.name, adConfig.type, AdSdk.getInstance()
							.getAdManager().deviceId, AdSdk.getInstance()
							.getAdManager().locale, 300);
			scheduler.schedule(new UrlPingTask(urls), 0, TimeUnit.SECONDS);
		}
	}

	/**
	 * Both exits end the activity; the listener hears either FullScreenAdError here or AdFinish
	 * from onAdFinished.
	 */
	final void onAdFailed() {
		if (AdSdk.getInstance().fullScreenListener != null)
			AdSdk.getInstance().fullScreenListener.FullScreenAdError();
		finish();
	}

	public final void lockPortrait() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	final void onAdFinished() {
		if (AdSdk.getInstance().fullScreenListener != null) {
			AdSdk.getInstance().fullScreenListener.AdFinish();
		}
		finish();
	}

	public void finish() {
		super.finish();
	}
}
