/*
 * Process-wide manager for interstitial ads. preloadAd stores the host activity and schedules
 * PreloadRunnable, and loadAd builds an AdManager for the interstitial key and fetches its config.
 * dispatchCachedAds walks the fetched rations and sends type 25 ones to InterstitialHandler, which
 * creates and loads a Domob ad on the handler's thread. hasReadyAd picks a ration into
 * currentConfig, and showAd shows the loaded Domob ad for it or tells the listener it failed.
 */
package com.talvetro.skyAd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import cn.domob.android.ads.DomobInterstitialAd;

import com.talvetro.skyAd.b.AdItem;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class InterstitialAdManager {
	private static InterstitialAdManager instance;
	private static byte[] lock = new byte[0];

	public static InterstitialAdManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new InterstitialAdManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Set by setActivity or preloadAd; InterstitialHandler uses it as the context for new Domob
	 * ads.
	 */
	Activity activity;
	/**
	 * Written by InterstitialHandler on its thread, and null until a type 25 ration has been
	 * dispatched.
	 */
	DomobInterstitialAd interstitialAd = null;

	InterstitialAdListener listener = null;

	/**
	 * Built once by the first loadAd, so the context it holds weakly comes from the activity set
	 * at that moment.
	 */
	private AdManager adLoader = null;
	private String placementId = null;
	/**
	 * hasReadyAd picks anew on every call when adLoader exists, while showAd picks only when this
	 * is null.
	 */
	private AdItem currentConfig = null;
	private final ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);
	/**
	 * Handler binds to the Looper of the thread that first calls getInstance, so that first call
	 * needs a thread with a Looper, such as the main thread.
	 */
	private Handler handler = new InterstitialHandler(this);

	public final void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	public final void loadAd() {
		if (placementId == null)
			placementId = AdKeyConfig.getInstance().getInterstitialAdKey();
		if (adLoader == null) {
			adLoader = new AdManager(new WeakReference<Context>(activity),
					placementId);
		}
		adLoader.fetchConfig();
	}

	public final boolean hasReadyAd() {
		boolean hasReady = false;
		if (adLoader != null) {
			// currentConfig is overwritten even when the pick is null and the answer is false.
			currentConfig = adLoader.pickRation();
			if(currentConfig!=null){
				hasReady = true;
			}
		}
		return hasReady;
	}

	public final void showAd(Activity activity, LinearLayout container) {
		if (currentConfig == null) {
			// adLoader must already exist here; SkyAd calls this only after hasReadyAd returned
			// true, which requires it.
			currentConfig = adLoader.pickRation();
		}
		if (currentConfig == null) {
			if (listener != null)
				listener.InterstitialAdError();
			return;
		}
		// Only type 25 can be shown; every other type reports InterstitialAdError.
		switch (currentConfig.type) {
		case 25:
			if (interstitialAd != null && interstitialAd.isInterstitialAdReady()) {
                interstitialAd.setInterstitialAdListener(new InterstitialDismissListener(this));
                interstitialAd.showInterstitialAd(activity);
			} else {
				if (listener != null)
					listener.InterstitialAdError();
			}
			break;
		default:
			if (listener != null)
				listener.InterstitialAdError();
		}
	}

	public final void preloadAd(Activity activity) {
		this.activity = activity;
		// The task runs at once on the single worker thread.
		scheduler.schedule(new PreloadRunnable(), 0, TimeUnit.SECONDS);
	}

	public final void dispatchCachedAds() {
		// Requires loadAd to have created adLoader; a null ration list does nothing.
		List<AdItem> configs = adLoader.getRations();
		if(configs == null)return;
		for (int i = 0; i < configs.size(); i++) {
			AdItem item = configs.get(i);
			// Type 25 rations go out as what 25 messages, so the Domob ad is built on the
			// handler's thread.
			if(item.type == 25){
				Message msg = handler.obtainMessage(25,
						item);
				handler.sendMessage(msg);
			}else if(item.type == 26){
				Message msg = handler.obtainMessage(24,
						item);
				handler.sendMessage(msg);
			}
			
		}
	}
}
