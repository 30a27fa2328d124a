/*
 * Checks the prize screen, the collection page opened from the game, through Robolectric. Values
 * the game sets decide what it shows, and selling from an item's popup, the light switch and the
 * coin-shop button change it. Host supplies the started game, tapping, idling and the record of
 * calls sent to the game engine. A second test starts the screen on its own, without the game's
 * values, on a smaller screen.
 */
package com.alrator.allen;

import static com.alrator.allen.Host.tap;
import static com.alrator.allen.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrator.allen.nativedefine.NativeDefinition;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PrizeActivityTest {

	// the collection from the game's values, an item sold (and one with none left), the light, the shop
	@Test
	public void theCollectionShowsSellsAndSwitchesTheLight() {
		MyritaActivity game = Host.game();
		// Sets the coins, a second book owned and a snake collection at level 7; the prize screen
		// is reached through the game's prize button so that it receives these values.
		game.setNativeValue(NativeDefinition.SHOW_COIN_NUM, 99);
		game.setNativeValue(NativeDefinition.COLLECTION_BOOK2, 1);
		game.setNativeValue(NativeDefinition.COLLECTION_SNAKE, 7);
		tap(game.findViewById(R.id.prize));
		PrizeActivity prize = Host.next(game, PrizeActivity.class);

		// The coin count is drawn as a bitmap, so its width shows how many digits it holds: 48 at
		// 99 coins here.
		assertEquals(48, goldWidth(prize));
		// The snake's two numbers move together: level 7 shows 35 here, and level 6 shows 30 after
		// one sale.
		assertEquals("35", text(prize, R.id.ex_snake_no));
		assertEquals("7", text(prize, R.id.snake_level));
		assertEquals(View.VISIBLE, prize.findViewById(R.id.snake_no).getVisibility());
		assertEquals(View.VISIBLE, prize.findViewById(R.id.bluebook).getVisibility());
		assertEquals(View.INVISIBLE, prize.findViewById(R.id.graybook).getVisibility());

		prize.findViewById(R.id.snake).performClick();
		PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.sellfor).performClick();
		Host.idle();
		// One sale sends exactly one call to the engine, and the coin bitmap widens to 72 as the
		// count gains a digit.
		assertEquals(Arrays.asList("XCodeControl.SellCollection(16)"), unity());
		assertEquals("30", text(prize, R.id.ex_snake_no));
		assertEquals("6", text(prize, R.id.snake_level));
		assertEquals(72, goldWidth(prize));

		prize.findViewById(R.id.cast).performClick();
		// The same popup is used again; selling the cast, which has none left, sends no call and
		// leaves the coins as they were.
		popup.getContentView().findViewById(R.id.sellfor).performClick();
		Host.idle();
		assertEquals(1, unity().size());
		assertEquals(72, goldWidth(prize));

		tap(prize.findViewById(R.id.switch_light_on));
		assertEquals(View.INVISIBLE, prize.findViewById(R.id.snake_no).getVisibility());
		assertEquals(View.VISIBLE, prize.findViewById(R.id.switch_light_off).getVisibility());
		tap(prize.findViewById(R.id.switch_light_off));
		assertEquals(View.VISIBLE, prize.findViewById(R.id.snake_no).getVisibility());

		tap(prize.findViewById(R.id.coinshop));
		assertTrue(prize.isFinishing());
		// The coin shop is started with the current coins, 104 after the sale, and the prize
		// screen finishes.
		assertEquals(104, shadowOf(prize).getNextStartedActivity().getIntExtra("goldcoin", 0));
	}

	// started twice without the game's values on a screen shorter than 800, the sound service gone: an item's
	// popup opens, scaled once
	@Test
	@Config(qualifiers = "w320dp-h480dp-mdpi")
	public void aSmallScreenWithoutValuesOrSoundShowsItsItems() {
		Host.soundService();
		// Started twice so that scaling applied again on the second start would show up as a
		// different popup width.
		for (int i = 0; i < 2; ++i) {
			PrizeActivity prize = Robolectric.buildActivity(PrizeActivity.class).setup().get();
			assertEquals(View.INVISIBLE, prize.findViewById(R.id.graybook).getVisibility());
			for (ServiceConnection c : shadowOf(Host.app()).getBoundServiceConnections()) {
				// Every bound service connection is told that its service went away before an item
				// is tapped, so the popup has to open without sound.
				c.onServiceDisconnected(null);
			}
			prize.findViewById(R.id.snake).performClick();
			PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			// 153 on both passes shows the scale is applied once per start and not compounded.
			assertEquals(153, popup.getWidth());
		}
	}

	private static String text(PrizeActivity prize, int id) {
		return ((TextView) prize.findViewById(id)).getText().toString();
	}

	private static int goldWidth(PrizeActivity prize) {
		// Reads the width of the bitmap behind the coin-count image.
		return ((BitmapDrawable) ((ImageView) prize.findViewById(R.id.goldcoinno)).getDrawable()).getBitmap().getWidth();
	}
}
