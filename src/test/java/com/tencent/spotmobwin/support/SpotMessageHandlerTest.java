/*
 * Drives the spot-ad flow under Robolectric. Each test stores ads through AdDao, and optionally a
 * PNG through SpotStorage, then calls SpotAdManager.showSpotAd and rebuilds the SpotActivity from
 * the intent the host started. Clicks inside that activity are then checked against the intents it
 * launches, the SMS observer it registers and the listener's call count. setUp runs
 * SpotAdManager.init before any store or show.
 */
package com.tencent.spotmobwin.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.spotmobwin.SpotActivity;
import com.tencent.spotmobwin.SpotActivityListener;
import com.tencent.spotmobwin.SpotAdManager;
import com.tencent.spotmobwin.data.AdEntity;
import com.tencent.spotmobwin.db.AdDao;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SpotMessageHandlerTest {
	private Activity host;
	/**
	 * Raised by the listener; tests assert 1 once the spot closes or when none is shown.
	 */
	private int finished;
	private final SpotActivityListener listener = () -> finished++;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		SpotAdManager.init(host, "key", "channel");
	}

	private void store(int id, String sms, boolean withImage) {
		AdEntity ad = new AdEntity();
		ad.setId(id);
		ad.setAdLink("http://ads.example/" + id);
		ad.setSmsContent(sms);
		ad.setImgVertical("v" + id + ".png");
		new AdDao(host).saveAd(ad);
		if (withImage) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			SpotStorage.saveAdFile("v" + id + ".png", png.toByteArray(), host);
		}
	}

	/** showSpotAd, then the spot activity it opens (its controller), or null. */
	private ActivityController<SpotActivity> showSpot() {
		SpotAdManager.showSpotAd(host, listener);
		// Runs the work showSpotAd posted before reading the started intent; null means no spot
		// was opened.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(host).getNextStartedActivity();
		return started == null ? null : Robolectric.buildActivity(SpotActivity.class, started).setup();
	}

	private static ViewGroup content(Activity a) {
		// The tests treat child 0 of this root as the close control and child 1 as the ad image.
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void twoStoredSpotsOpenTheFirstWhoseTapOpensItsLinkAndClosingTellsTheListener() {
		store(3, null, true);
		store(7, null, true);
		ActivityController<SpotActivity> spot = showSpot();
		SpotManager.Spot shown = (SpotManager.Spot) spot.getIntent().getSerializableExtra("spotAdData");
		// With ids 3 and 7 stored, id 3 is shown, so its tap opens ".../3".
		assertEquals(3, shown.getAdId());
		ImageView image = (ImageView) content(spot.get()).getChildAt(1);
		assertNotNull(image.getDrawable());

		image.performClick();
		Intent link = shadowOf(spot.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://ads.example/3", link.getDataString());

		assertEquals(0, finished);
		content(spot.get()).getChildAt(0).performClick();
		spot.pause().stop().destroy();
		assertEquals(1, finished);
	}

	@Test
	public void noStoredSpotTellsTheListenerAtOnce() {
		assertNull(showSpot());
		assertEquals(1, finished);
	}

	@Test
	public void smsSpotOpensTheComposerAndReportsTheFirstSmsOnly() {
		store(5, "TD 5", true);
		SpotActivity spot = showSpot().get();
		content(spot).getChildAt(1).performClick();
		Intent sms = shadowOf(spot).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("TD 5", sms.getStringExtra("sms_body"));

		Uri provider = Uri.parse("content://sms");
		Context app = host.getApplicationContext();
		assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(provider).size());
		app.getContentResolver().notifyChange(provider, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(provider).isEmpty());
	}

	@Test
	public void spotWhoseImageFailsToLoadCloses() throws InterruptedException {
		store(4, null, false);
		ActivityController<SpotActivity> spot = showSpot();
		// Polls up to 200 times at 10 ms, about 2 s, idling the looper so the failed load can
		// finish the activity.
		for (int i = 0; i < 200 && !spot.get().isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(spot.get().isFinishing());
		spot.pause().stop().destroy();
		assertEquals(1, finished);
	}
}
