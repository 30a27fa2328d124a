/*
 * Drives the banner view against the local ad server from SkyAdServerTest, which serves configs
 * and custom ads and counts requests by path. Each test serves a config whose rations give name,
 * ad type, weight, priority and key. It then waits until the banner shows the expected child and
 * checks the requests the banner made. Each test ends by replacing the activity's content.
 */
package com.talvetro.skyAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adwo.adsdk.AdwoAdView;
import com.alrator.allen.Host;
import com.alrator.allen.R;
import com.tencent.mobwin.AdView;

import java.util.concurrent.Delayed;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi") // the game's screen, wider than the ad image
public class AdBannerViewTest extends SkyAdServerTest {
	private AdBannerView showBanner(Activity activity) {
		LinearLayout container = new LinearLayout(activity);
		activity.setContentView(container);
		// ShowAds adds the banner as the container's first child.
		SkyAd.ShowAds(activity, container, null);
		return (AdBannerView) container.getChildAt(0);
	}

	@Test
	public void customAdShowsOpensItsLinkAndRotatesAfterTheCycle() throws Exception {
		// A cycle time of 1 and a single custom ration, so the banner asks for a new custom ad
		// about a second after showing one.
		serveConfig(AdKeyConfig.getInstance().getBannerAdKey(), 1, ration("c1", 9, 1, 1, ""));
		serveCustom("c1", 1, "banner.png");
		Activity activity = Host.game(); // the game screen shows the banner in its ad_container
		// The game's own layout already holds the banner, so no container is built here.
		AdBannerView banner = (AdBannerView) ((LinearLayout) activity.findViewById(R.id.ad_container)).getChildAt(0);
		waitFor(() -> banner.getChildAt(0) instanceof ImageView);
		long shown = System.currentTimeMillis();
		ImageView image = (ImageView) banner.getChildAt(0);
		assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());
		// Showing the ad reports it once, with its ration name and type.
		assertEquals(1, requests("/exmet.php?appid=app&nid=c1&type=9&"));

		image.performClick();
		// Clicking the image opens the ad's link with a view intent.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://link.example/c1", opened.getDataString());

		waitFor(() -> requests("/custom.php") == 2);
		// At least 900 ms, just under the one-second cycle, must pass before the second custom
		// request.
		assertTrue(System.currentTimeMillis() - shown >= 900);
		activity.setContentView(new LinearLayout(activity)); // a banner no longer shown stops rotating
	}

	@Test
	public void networkWithEmptyKeyRollsOverToTheNextByPriority() throws Exception {
		// The first network has weight 0 and so is never picked by weight; the second is picked,
		// but its key is empty, so the banner rolls over by priority and wraps to the first.
		serveConfig(AdKeyConfig.getInstance().getBannerAdKey(), 30, ration("adwo", 20, 0, 1, "adwo-key"),
				ration("domob", 21, 1, 2, ""));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdBannerView banner = showBanner(activity);
		// The first network's view counts as shown once it holds its own child, and the banner
		// then holds only that view.
		waitFor(() -> banner.getChildAt(0) instanceof AdwoAdView && ((AdwoAdView) banner.getChildAt(0)).getChildCount() == 1);
		assertEquals(1, banner.getChildCount());
		waitFor(() -> requests("/exmet.php?appid=app&nid=adwo&type=20&") == 1);
		// Each network tried is reported once, including the one that failed.
		assertEquals(1, requests("/exmet.php?appid=app&nid=domob&type=21&"));
		// Domob scheduled a rotation before it failed; Adwo's replaces it, so one stays pending.
		assertEquals(1, ((ScheduledThreadPoolExecutor) banner.scheduler).getQueue().stream()
				.filter(task -> !((Future<?>) task).isCancelled() && ((Delayed) task).getDelay(TimeUnit.SECONDS) > 1)
				.count());
		activity.setContentView(new LinearLayout(activity));
	}

	@Test
	public void mobWinAdTakesThePlaceOfTheAdShown() throws Exception {
		// The custom ad is picked first by weight; the other network has weight 0 and priority 2,
		// so it is reached only by rolling over.
		serveConfig(AdKeyConfig.getInstance().getBannerAdKey(), 1, ration("c1", 9, 1, 2, ""),
				ration("mobwin", 23, 0, 1, "mobwin-key"));
		serveCustom("c1", 1, "banner.png");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdBannerView banner = showBanner(activity);
		waitFor(() -> banner.getChildAt(0) instanceof ImageView);
		serveCustom("c1", 1, "banner.gif"); // the next custom ad has no bitmap, so the banner rolls over to MobWin
		// The new network's view replaces the image, leaving a single child.
		waitFor(() -> requests("/exmet.php?appid=app&nid=mobwin&type=23&") == 1
				&& banner.getChildAt(banner.getChildCount() - 1) instanceof AdView);
		assertEquals(1, banner.getChildCount());
		activity.setContentView(new LinearLayout(activity));
	}
}
