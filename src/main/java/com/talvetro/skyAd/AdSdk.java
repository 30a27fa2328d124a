/*
 * Process-wide entry point that owns one AdManager, loads its config and starts each ration's ad
 * source. start schedules InitTask on a single-thread executor, which loads the config and calls
 * dispatchRations. Custom ads are fetched there directly, while other types are posted to
 * MessageHandler. selectRation then picks a weighted ration, and loaded custom ads are kept in
 * customAds by ration name.
 */
package com.talvetro.skyAd;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.domob.android.ads.DomobInterstitialAd;

import com.adwo.adsdk.FSAd;
import com.adwo.adsdk.SplashAdListener;
import com.talvetro.skyAd.b.AdItem;
import com.talvetro.skyAd.b.ImageData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AdSdk {

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile AdSdk instance;
	private static byte[] lock = new byte[0];

	public static boolean initialized = false;

	Context context;

	public FullScreenListener fullScreenListener = null;
	AdManager adManager = null;
	private String appId = null;

	public FSAd fsAd = null;

	public AdItem currentRation = null;
	public DomobInterstitialAd domobAd = null;
	private HashMap<String, ImageData> customAds = new HashMap<String, ImageData>();

	private final ScheduledExecutorService executor = Executors
			.newScheduledThreadPool(1);

	/**
	 * Created without a Looper argument, so it binds to the thread that first calls getInstance,
	 * and that thread must have a Looper.
	 */
	private Handler handler = new MessageHandler(this);
	SplashAdListener splashListener = new SplashListener(this);

	public static AdSdk getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new AdSdk();
				}
			}
		}
		return instance;
	}

	/**
	 * When no manager exists yet, this loads the config on the calling thread, including any
	 * network fetch.
	 */
	public final AdManager getAdManager() {
		if (adManager == null)
			this.loadConfig();
		return adManager;
	}

	public final void start(Context context) {
		this.context = context;
		AdSdk.initialized = true;

		AdKeyConfig.getInstance().getFullAdKey();
		executor.schedule(new InitTask(), 0, TimeUnit.SECONDS);
	}

	public final void setFullScreenListener(FullScreenListener mListener) {
		this.fullScreenListener = mListener;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final void loadConfig() {
		if (appId == null)
			appId = AdKeyConfig.getInstance().getFullAdKey();
		// The manager is created once and keeps the context set at that moment, so later
		// setContext calls do not reach it.
		if (adManager == null)
			adManager = new AdManager(new WeakReference<Context>(
					this.context), appId);

		adManager.fetchConfig();
	}

	public final void dispatchRations() {
		// adManager must exist, so loadConfig runs first. Custom ads are fetched here
		// synchronously and stored even when the result is null.
		List<AdItem> rations = adManager.getRations();
		if (rations != null) {
			for (int i = 0; i < rations.size(); i++) {
				AdItem item = rations.get(i);
				if (item.type == 9) { // 自定义广告
					ImageData customAd = AdSdk.getInstance().getAdManager().fetchCustomAd(item.name);
					customAds.put(item.name, customAd);
				} else if (item.type == 24) { // 全屏广告
					Message msg = handler.obtainMessage(
							24, item);
					handler.sendMessage(msg);
				} else if (item.type == 27) {
					Message msg = handler.obtainMessage(
							27, item);
					handler.sendMessage(msg);
				} else if (item.type == 25) { // 多盟插屏
					Message msg = handler.obtainMessage(
							25, item);
					handler.sendMessage(msg);
				}
			}
		}
	}

	public final boolean selectRation() {
		boolean ret = false;

		if (adManager != null) {
			currentRation = adManager.pickRation();

			if (currentRation != null)
				ret = true;
		}

		return ret;
	}

	public final ImageData loadCustomAd(String rationId) {
		ImageData custom = adManager.fetchCustomAd(rationId);
		// Unlike dispatchRations, only non-null results are stored, so a failed reload keeps the
		// earlier entry.
		if (custom != null)
			customAds.put(rationId, custom);
		return custom;
	}

	public final ImageData getCustomAd(String rationId) {
		return customAds.get(rationId);
	}

	public final void loadDomobInterstitial(AdItem item) {
		domobAd = new DomobInterstitialAd(context, item.key,
				DomobInterstitialAd.INTERSITIAL_SIZE_FULL_SCREEN);
		domobAd.loadInterstitialAd();
	}
}
