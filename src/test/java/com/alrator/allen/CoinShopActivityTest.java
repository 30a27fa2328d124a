/*
 * Robolectric tests of the coin shop screen, opened from the game screen with a chosen gold count.
 * Buying with enough gold closes the dialog and tells the game, too little gold shows a one-button
 * warning, and the gold pack, mall, dashboard and leaderboard buttons show up in the DGC log. A
 * shop whose billing service can't be bound shows a cannot-connect alert and leaves its database
 * uninitialized.
 */
package com.alrator.allen;

import static com.alrator.allen.Host.tap;
import static com.alrator.allen.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrator.allen.billing.Consts;
import com.alrator.allen.nativedefine.NativeDefinition;
import com.talvetro.gamecenter.payment.PaymentAPI;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class CoinShopActivityTest {

	/**
	 * Sets the gold the game reports, taps the coin shop button and builds the screen that tap
	 * started.
	 */
	private CoinShopActivity openShop(int gold) {
		MyritaActivity game = Host.game();
		game.setNativeValue(NativeDefinition.SHOW_COIN_NUM, gold);
		tap(game.findViewById(R.id.coinshop));
		return Host.next(game, CoinShopActivity.class);
	}

	// billing checked and restored, a coin bought, then too few coins, the gold pack, mall, dashboard, leaderboard
	@Test
	public void theShopSellsCoinsForGoldAndReachesTheGameCenter() {
		// The billing service must be registered before the shop opens; with it, the shop restores
		// transactions and marks its database initialized.
		Host.store();
		CoinShopActivity shop = openShop(500);
		assertEquals(shop.getString(R.string.restoring_transactions), ShadowToast.getTextOfLatestToast());
		assertTrue(shop.getPreferences(Context.MODE_PRIVATE).getBoolean("db_initialized", false));

		tap(shop.findViewById(R.id.coinshop_ice));
		Dialog buy = ShadowDialog.getLatestDialog();
		assertEquals("冰天雪地", ((TextView) buy.findViewById(R.id.title)).getText().toString());
		// With 500 gold this buy goes through; the same buy tried again below is refused with the
		// too-few-coins warning.
		buy.findViewById(R.id.index1).performClick();
		Host.idle();
		assertFalse(buy.isShowing());
		assertEquals(Arrays.asList("XCodeControl.Buy_Ice_Pressed(0)"), unity());

		tap(shop.findViewById(R.id.coinshop_ice));
		ShadowDialog.getLatestDialog().findViewById(R.id.index1).performClick();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("您的金币数量不够.", ((TextView) warning.findViewById(R.id.content)).getText().toString());
		assertEquals(View.VISIBLE, warning.findViewById(R.id.only0).getVisibility());
		warning.findViewById(R.id.only0).performClick();
		assertFalse(warning.isShowing());
		Host.idle();
		// Still one message: the refused buy told the game nothing.
		assertEquals(1, unity().size());

		tap(shop.findViewById(R.id.uselb));
		// With no product owned, the gold pack button only shows a not-purchased toast.
		assertTrue(Host.log("DGC").contains("toast Product not purchased: p@ssw0rd100"));
		tap(shop.findViewById(R.id.productlb));
		tap(shop.findViewById(R.id.ledou));
		tap(shop.findViewById(R.id.cup));
		assertTrue(Host.log("DGC").containsAll(Arrays.asList("showMall", "reportScore 100 to com.alrator.allen.highscore",
				"showDashboard", "showLeaderboard com.alrator.allen.highscore")));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPaidGoldPackAddsThreeHundredOnce() throws Exception {
		CoinShopActivity shop = openShop(0);
		// Marks the gold pack as owned by writing into the payment API's private set, so no real
		// purchase is needed.
		Field owned = PaymentAPI.class.getDeclaredField("ownedProducts");
		owned.setAccessible(true);
		((Set<String>) owned.get(PaymentAPI.getInstance())).add("p@ssw0rd100");
		tap(shop.findViewById(R.id.uselb));
		// Tapped twice, yet the game hears only one PresentCoin(300) and the second tap logs not
		// purchased, so the first use spends the pack.
		tap(shop.findViewById(R.id.uselb));
		Host.idle();
		assertEquals(Arrays.asList("XCodeControl.PresentCoin(300)"), unity());
		assertTrue(Host.log("DGC").containsAll(Arrays.asList("toast 兑换成功", "toast Product not purchased: p@ssw0rd100")));
	}

	@Test
	public void aStoreOutOfReachIsSaid() {
		Host.soundService();
		// Binding to the billing action is refused, so the shop cannot reach the store.
		shadowOf(Host.app()).declareActionUnbindable(Consts.MARKET_BILLING_SERVICE_ACTION);
		// Built directly with a goldcoin extra, not opened from the game screen.
		CoinShopActivity shop = Robolectric.buildActivity(CoinShopActivity.class, new Intent().putExtra("goldcoin", 0)).setup().get();
		assertEquals(shop.getString(R.string.cannot_connect_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(shop.getPreferences(Context.MODE_PRIVATE).getBoolean("db_initialized", false));
	}
}
