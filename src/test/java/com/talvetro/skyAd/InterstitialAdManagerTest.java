/*
 * Checks the interstitial path. A config with one type-25 ration is preloaded, and the test waits
 * until the manager holds an interstitial ad. The ad is then shown into a fresh LinearLayout while
 * the listener's callbacks are recorded in order.
 */
package com.talvetro.skyAd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest extends SkyAdServerTest {
	private final List<String> heard = new ArrayList<String>();
	private final InterstitialAdListener listener = new InterstitialAdListener() {
		public void AdFinish() {
			heard.add("AdFinish");
		}

		public void InterstitialAdError() {
			heard.add("InterstitialAdError");
		}
	};
	private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

	private void preloadAndShow(String domobKey) throws Exception {
		serveConfig(AdKeyConfig.getInstance().getInterstitialAdKey(), 30, ration("domob", 25, 1, 1, domobKey));
		SkyAd.PreLoadInterstitialAd(game);
		// The ad object is set even when the ration key is empty, so this wait also completes for
		// noReadyAdIsAnError.
		waitFor(() -> InterstitialAdManager.getInstance().interstitialAd != null);
		SkyAd.ShowInterstitialAd(game, new LinearLayout(game), listener);
	}

	@Test
	public void domobAdShowsAndDismissingFinishes() throws Exception {
		preloadAndShow("domob-key");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(true, dialog.isShowing());
		dialog.dismiss();
		waitFor(() -> !heard.isEmpty());
		assertEquals("[AdFinish]", heard.toString());
	}

	@Test
	public void noReadyAdIsAnError() throws Exception {
		preloadAndShow("");
		// With an empty key the error is reported during the show call itself, with no looper
		// idling after it.
		assertEquals("[InterstitialAdError]", heard.toString());
	}
}
