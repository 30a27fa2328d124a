/*
 * Drives the full-screen ad path end to end under Robolectric. Each test serves a config with one
 * ration from the base class's local server, then preloads and shows the ad from a plain host
 * activity. It then builds FullAdActivity from the intent the host started. The listener's
 * callbacks are recorded in order in heard, so a test checks both which callback fired and that it
 * fired once. Ration types 9, 24, 25, 26 and 27 lead to an image view, a started splash activity,
 * a dialog, a poster view and a started SpotActivity, and each of these paths is checked to end in
 * AdFinish with a finishing activity.
 */
package com.talvetro.skyAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adwo.adsdk.AdwoSplashAdActivity;
import com.mobisage.android.MobiSageAdPoster;
import com.talvetro.skyAd.c.BitmapCache;
import com.tencent.spotmobwin.SpotActivity;
import com.tencent.spotmobwin.data.AdEntity;
import com.tencent.spotmobwin.db.AdDao;
import com.tencent.spotmobwin.support.SpotStorage;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FullAdActivityTest extends SkyAdServerTest {
	/**
	 * Callback names in call order; its toString, such as "[FullScreenAdError, AdFinish]", is what
	 * the tests compare.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final FullScreenListener listener = new FullScreenListener() {
		public void AdFinish() {
			heard.add("AdFinish");
		}

		public void FullScreenAdError() {
			heard.add("FullScreenAdError");
		}
	};
	/**
	 * Plays the game's part: ShowFullScreenAd is called on it, and the intent it starts is read
	 * back from its shadow.
	 */
	private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Kept so a test can later drive the ad activity through pause, stop and destroy.
	 */
	private ActivityController<FullAdActivity> shown;

	/** Preloads a config with the one ration given, then shows the full-screen ad as the game does. */
	private FullAdActivity show(String ration) throws Exception {
		serveConfig(AdKeyConfig.getInstance().getFullAdKey(), 30, ration);
		SkyAd.PreLoadFullScreenAd(game);
		// waitFor idles the main looper both before and after checking, so work the preload posted
		// runs before the show.
		waitFor(() -> !AdSdk.initialized);
		SkyAd.ShowFullScreenAd(game, listener);
		// Robolectric only records the activity the host asks for, so the test builds
		// FullAdActivity itself from the captured intent; the assert fails first if another
		// activity was requested.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(FullAdActivity.class.getName(), intent.getComponent().getClassName());
		shown = Robolectric.buildActivity(FullAdActivity.class, intent).setup();
		// With a condition already true, waitFor just idles the main looper twice, letting what
		// the setup posted run.
		waitFor(() -> true);
		return shown.get();
	}

	private static ViewGroup root(Activity activity) {
		// The first child of the content frame, which is the view the activity set as its content.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void customAdShowsAndBackFinishes() throws Exception {
		serveCustom("c1", 4, "full.png");
		FullAdActivity activity = show(ration("c1", 9, 1, 1, ""));
		ImageView image = (ImageView) root(activity).getChildAt(0);
		assertNotNull(image.getDrawable());
		image.performClick();
		assertEquals("http://link.example/c1", shadowOf(activity).getNextStartedActivity().getDataString());
		// Back is delivered straight to onKeyDown; it must report AdFinish exactly once and finish
		// the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("[AdFinish]", heard.toString());
		assertTrue(activity.isFinishing());
		shown.pause().stop().destroy(); // its thread pool ends
		// The private scheduler pool is read by reflection; awaitTermination returns true only if
		// the pool was shut down and its tasks ended within ten seconds.
		Field pool = FullAdActivity.class.getDeclaredField("scheduler");
		pool.setAccessible(true);
		assertTrue(((ExecutorService) pool.get(activity)).awaitTermination(10, TimeUnit.SECONDS));
	}

	@Test
	public void httpsLinksOpen() throws Exception {
		// cover.gif holds only a six-byte header; the loop checks that the https redirect is
		// followed both for the png image ad and for this gif.
		serve("cover.gif", "GIF89a");
		for (String image : new String[] { "full.png", "cover.gif" }) { // an image ad, then a cover ad
			// Each pass rewrites custom-c1.json and calls show again, so the second pass runs
			// through a fresh preload.
			serve("custom-c1.json", "{\"ad_type\":4,\"img_url\":\"" + base + "/" + image
					+ "\",\"redirect_url\":\"https://link.example/c1\",\"ad_text\":\"c1\"}");
			FullAdActivity activity = show(ration("c1", 9, 1, 1, ""));
			root(activity).getChildAt(0).performClick();
			assertEquals("https://link.example/c1", shadowOf(activity).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void customAdImageCachedAfterThePreloadShows() throws Exception {
		serveConfig(AdKeyConfig.getInstance().getFullAdKey(), 30, ration("c1", 9, 1, 1, ""));
		serveCustom("c1", 4, "late.png"); // not on the server yet
		SkyAd.PreLoadFullScreenAd(game);
		waitFor(() -> !AdSdk.initialized);
		Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		BitmapCache.saveBitmap(base + "/late.png", image); // as another ad showing it meanwhile does
		SkyAd.ShowFullScreenAd(game, listener);
		FullAdActivity activity = Robolectric.buildActivity(FullAdActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		// assertSame passes only if the very Bitmap saved to BitmapCache after the preload is
		// displayed, since late.png is never written to the served folder.
		assertSame(image, ((BitmapDrawable) ((ImageView) root(activity).getChildAt(0)).getDrawable()).getBitmap());
	}

	@Test
	public void customAdAtPosition1IsAnError() throws Exception {
		serveCustom("c1", 1, "banner.png");
		// A custom ad whose ad_type is 1 under a full-screen ration reports FullScreenAdError and
		// still finishes the activity.
		FullAdActivity activity = show(ration("c1", 9, 1, 1, ""));
		assertEquals("[FullScreenAdError]", heard.toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adwoSplashFinishesWithItsResult() throws Exception {
		FullAdActivity activity = show(ration("adwo", 24, 1, 1, "adwo-key"));
		// The splash is started for a result and carries a serializable FSAd extra; feeding
		// RESULT_OK back must produce AdFinish.
		Intent splash = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(AdwoSplashAdActivity.class.getName(), splash.getComponent().getClassName());
		assertNotNull(splash.getSerializableExtra("FSAd"));
		shadowOf(activity).receiveResult(splash, Activity.RESULT_OK, null);
		assertEquals("[AdFinish]", heard.toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mobiSagePosterFinishesWhenHidden() throws Exception {
		FullAdActivity activity = show(ration("poster", 26, 1, 1, "mobisage-key"));
		MobiSageAdPoster poster = (MobiSageAdPoster) root(activity).getChildAt(0);
		// appid=app comes from the adkey field serveConfig writes; exactly one such request must
		// have reached the server once the ad is shown.
		assertEquals(1, requests("/exmet.php?appid=app&nid=poster&type=26&"));
		// Clicking the poster view must end the ad with AdFinish.
		poster.performClick();
		assertEquals("[AdFinish]", heard.toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void domobInterstitialFinishesWhenDismissed() throws Exception {
		FullAdActivity activity = show(ration("domob", 25, 1, 1, "domob-key"));
		// The type-25 ration shows a dialog; after dismissal the looper is idled so work posted on
		// dismissal runs before the checks.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		waitFor(() -> true);
		assertEquals("[AdFinish]", heard.toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void spotRationShowsTheStoredSpotAndFinishesWhenItCloses() throws Exception {
		// A stored spot with id 3, plus its vertical image saved as PNG bytes under the same name,
		// is what the type-27 ration opens.
		AdEntity spot = new AdEntity();
		spot.setId(3);
		spot.setImgVertical("v3.png");
		new AdDao(game).saveAd(spot);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		SpotStorage.saveAdFile("v3.png", png.toByteArray(), game);

		FullAdActivity activity = show(ration("spot", 27, 1, 1, "spot-key"));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(SpotActivity.class.getName(), opened.getComponent().getClassName());
		// Nothing is reported while SpotActivity is open; AdFinish comes only after it finishes
		// and is destroyed.
		assertTrue(heard.isEmpty());
		ActivityController<SpotActivity> shown = Robolectric.buildActivity(SpotActivity.class, opened).setup();
		shown.get().finish(); // its Close button
		shown.pause().stop().destroy();
		assertEquals("[AdFinish]", heard.toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noNetworkFinishesAndNoRationIsAnError() throws Exception {
		// With nothing preloaded, showing reports FullScreenAdError; with no active network it
		// reports AdFinish instead, and neither call starts an activity.
		SkyAd.ShowFullScreenAd(game, listener);
		assertEquals("[FullScreenAdError]", heard.toString());
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SkyAd.ShowFullScreenAd(game, listener);
		assertEquals("[FullScreenAdError, AdFinish]", heard.toString());
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
