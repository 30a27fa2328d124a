package com.talvetro.skyAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.talvetro.skyAd.adapters.SkyAdAdapter;
import com.talvetro.skyAd.b.AdItem;
import com.talvetro.skyAd.b.ImageData;
import com.talvetro.skyAd.b.StyleConfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The rotating banner that SkyAd.ShowAds builds. Once it is shown in a window, a request (AdRequestRunnable) fetches
 * the banner key's config; then every cycle a ration is picked by weight and handed, on the UI thread, to the adapter
 * for its type. An adapter that can't show its ration rolls over to the next one in priority order.
 */
public class AdBannerView extends RelativeLayout {
	public final WeakReference<Activity> activityReference;
	public AdManager adManager;
	/** True while the view is in a window that is not hidden. */
	volatile boolean initialized;
	StyleConfig config;
	public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	/** Runs on the UI thread. */
	public final Handler handler = new Handler(Looper.getMainLooper());
	/** The custom ad last fetched by a CustomAdapter. */
	public ImageData custom;

	private boolean requestScheduled;
	private ScheduledFuture<?> pendingRotation;
	private AdItem pickedRation;
	private SkyAdAdapter adapter;
	private SkyAdInterface adInterface;
	private int adWidth;
	private int adHeight;

	public AdBannerView(Activity activity) {
		super(activity);
		activityReference = new WeakReference<Activity>(activity);
		requestAd();
	}

	public void setAdInterface(SkyAdInterface adInterface) {
		this.adInterface = adInterface;
	}

	public void setAdWidth(int adWidth) {
		this.adWidth = adWidth;
	}

	public void setAdHeight(int adHeight) {
		this.adHeight = adHeight;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(MeasureSpec.makeMeasureSpec(adWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(adHeight, MeasureSpec.EXACTLY));
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setShown(true);
	}

	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		setShown(visibility == VISIBLE);
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setShown(false);
	}

	/**
	 * Showing the view schedules a request unless one is scheduled already.
	 */
	private synchronized void setShown(boolean shown) {
		initialized = shown;
		if (shown && !requestScheduled)
			requestAd();
	}

	private synchronized void requestAd() {
		requestScheduled = true;
		scheduler.schedule(new AdRequestRunnable(this, AdKeyConfig.getInstance().getBannerAdKey()), 0,
				TimeUnit.SECONDS);
	}

	/**
	 * Cleared while the view is not shown, so that showing it schedules a new request; if it was shown meanwhile,
	 * the new request goes at once.
	 */
	synchronized void setRequestScheduled(boolean requestScheduled) {
		this.requestScheduled = requestScheduled;
		if (!requestScheduled && initialized)
			requestAd();
	}

	/**
	 * Picks a ration by weight and hands it to its adapter on the UI thread. A view no longer shown stops rotating
	 * until it is shown again.
	 */
	void rotateAd() {
		if (!initialized) {
			setRequestScheduled(false);
			return;
		}
		pickedRation = adManager.pickRation();
		handler.post(new AdLoadRunnable(this));
	}

	/**
	 * The picked ration takes the place of the one shown.
	 */
	void loadAd() {
		if (adapter != null)
			adapter.OnRemove();
		handleRation(pickedRation);
	}

	/**
	 * Hands the next ration in priority order to its adapter; called when the current one can't be shown.
	 */
	public void rollover() {
		handleRation(adManager.nextRation());
	}

	public void rotateDelayed() {
		scheduleRotation(config.cycleTime);
	}

	public void rotateNow() {
		scheduleRotation(0);
	}

	/**
	 * The banner keeps one rotation pending: a new one replaces it, so an adapter that rolls over after scheduling
	 * adds no second chain.
	 */
	private synchronized void scheduleRotation(long delaySeconds) {
		if (pendingRotation != null)
			pendingRotation.cancel(false);
		pendingRotation = scheduler.schedule(new AdShowRunnable(this), delaySeconds, TimeUnit.SECONDS);
	}

	/**
	 * A type the banner doesn't show waits for the next rotation; any other ration is reported to the server, as
	 * FullAdActivity.reportRequest does, and handed on.
	 */
	private void handleRation(AdItem ration) {
		adapter = SkyAdAdapter.get(this, ration);
		if (adapter == null) {
			rotateDelayed();
			return;
		}
		String url = String.format(AdManager.server("http://ad.adserver.example:8888/exmet.php?appid=%s&nid=%s&type=%d&uuid=%s&country_code=%s&appver=%d&client=2"),
				adManager.appKey, ration.name, ration.type, adManager.deviceId, adManager.locale, 300);
		scheduler.schedule(new UrlPingTask2(url), 0, TimeUnit.SECONDS);
		adapter.handle();
	}
}
