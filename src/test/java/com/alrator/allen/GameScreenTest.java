/*
 * Robolectric tests of the game screen. Values the game sets show in its views; taps, awards and
 * coin broadcasts turn into messages to the game, read back through Host.unity, or into popups;
 * the prize button starts PrizeActivity with the gold and a 27-value collection array. Back asks
 * before quitting, and the award wheel spins and reports the sector it stops on.
 */
package com.alrator.allen;

import static com.alrator.allen.Host.tap;
import static com.alrator.allen.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrator.allen.nativedefine.NativeDefinition;
import com.alrator.allen.nativedefine.UnityDefinition;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameScreenTest {

	// values and awards from the game, taps and the screens' broadcasts back to it
	@Test
	public void theGameScreenTakesValuesAndAwardsAndTellsTheGame() {
		MyritaActivity game = Host.game();
		// Three ice coins show as the count; the collection values set below land in the prize
		// data checked at the end.
		game.setNativeValue(NativeDefinition.ICE_COIN_NUM, 3);
		game.setNativeValue(NativeDefinition.SHOW_COIN_NUM, 1234);
		game.setNativeValue(NativeDefinition.COLLECTION_BOOK1, 1);
		game.setNativeValue(NativeDefinition.COLLECTION_CACTI, 7);
		game.setNativeValue(NativeDefinition.CUR_LEVEL, 12);
		assertEquals("3", ((TextView) game.findViewById(R.id.icecoin_no)).getText().toString());
		assertNotNull(((ImageView) game.findViewById(R.id.level)).getDrawable());

		// With ice coins left, tapping the ice coin switches the game to the winter scene.
		tap(game.findViewById(R.id.icecoin));
		assertEquals(Arrays.asList("XCodeControl.ChangeSceneToWinter()"), unity());

		// The popup takes the award's drawable and gets an animation.
		game.gainAward(UnityDefinition.HUGE_RED_COIN_AWARD);
		ImageView popup = (ImageView) game.findViewById(R.id.popup_reward_middle);
		assertEquals(R.drawable.gainhugecoin, shadowOf(popup.getDrawable()).getCreatedFromResId());
		assertNotNull(popup.getAnimation());

		// Each broadcast carries its value in COIN_TYPE: special coin 1 becomes a buy, gold 300 a
		// present and 16 a collection sale, in sending order after the earlier scene change.
		game.sendBroadcast(new Intent("com.alrator.allen.speccoin").putExtra("COIN_TYPE", 1));
		game.sendBroadcast(new Intent("com.alrator.allen.goldcoin").putExtra("COIN_TYPE", 300));
		game.sendBroadcast(new Intent("com.alrator.allen.sellprize").putExtra("COIN_TYPE", 16));
		// Broadcasts are delivered on the main looper, which must run before the messages are
		// read.
		Host.idle();
		assertEquals(Arrays.asList("XCodeControl.ChangeSceneToWinter()", "XCodeControl.Buy_Dreaming_Pressed(1)",
				"XCodeControl.PresentCoin(300)", "XCodeControl.SellCollection(16)"), unity());

		tap(game.findViewById(R.id.prize));
		Intent prize = shadowOf(game).getNextStartedActivity();
		assertEquals(PrizeActivity.class.getName(), prize.getComponent().getClassName());
		assertEquals(1234, prize.getIntExtra("goldcoin", 0));
		int[] data = prize.getIntArrayExtra("prizedata");
		// COLLECTION_BOOK1 comes first and COLLECTION_CACTI last of the 27 values.
		assertEquals(27, data.length);
		assertEquals(1, data[0]);
		assertEquals(7, data[26]);
	}

	@Test
	public void aSpecialCoinWithNoneLeftTellsTheGameNothing() {
		MyritaActivity game = Host.game();
		// Setting 1 and then 0 leaves no spider coins, so the tap that follows must send nothing.
		game.setNativeValue(NativeDefinition.SPIDER_COIN_NUM, 1);
		game.setNativeValue(NativeDefinition.SPIDER_COIN_NUM, 0);
		tap(game.findViewById(R.id.spidercoin));
		assertTrue(unity().isEmpty());
	}

	// back asks first; cancel stays, quitting reports the score, saves and closes the game
	@Test
	public void backAsksBeforeQuitting() {
		Host.soundService();
		ActivityController<MyritaActivity> screen = Robolectric.buildActivity(MyritaActivity.class).setup();
		MyritaActivity game = screen.get();
		game.setNativeValue(NativeDefinition.SHOW_COIN_NUM, 880);
		// Back is consumed (true) and opens a QuitDialog instead of finishing.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit instanceof QuitDialog);
		assertEquals(game.getString(R.string.cancel), ((TextView) quit.findViewById(R.id.index0)).getText().toString());
		// index0 is cancel: the dialog closes and the game keeps running.
		tap(quit.findViewById(R.id.index0));
		assertFalse(quit.isShowing());
		assertFalse(game.isFinishing());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		quit = ShadowDialog.getLatestDialog();
		// index1 quits: the score is reported, the activity finishes after real waiting through
		// Host.waitFor, and destroying it tells the game to quit.
		tap(quit.findViewById(R.id.index1));
		assertTrue(Host.log("DGC").contains("reportScore 880 to com.alrator.allen.highscore"));
		assertTrue(Host.waitFor(game::isFinishing));
		assertFalse(quit.isShowing());
		screen.destroy();
		assertTrue(unity().contains("GameController.QuitGame()"));
	}

	// a quit dialog with one button quits through it
	@Test
	public void theOnlyButtonOfAQuitDialogQuits() {
		MyritaActivity game = Host.game();
		// A dialog with only its only0 button, whose tap must finish the game.
		new QuitDialog(game, R.style.AlertDialog, 5).setDisplay(1, "t", "c", "q");
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.only0));
		assertTrue(Host.waitFor(game::isFinishing));
	}

	// a wheel award opens the wheel through the message queue; its stop is sent to the game
	@Test
	public void theWheelAwardSpinsAndTheResultGoesToTheGame() {
		MyritaActivity game = Host.game();
		game.gainAward(UnityDefinition.WHEEL_AWARD);
		Host.idle();
		Dialog wheel = ShadowDialog.getLatestDialog();
		assertTrue(wheel instanceof RussianRoulette && wheel.isShowing());
		// A second wheel award while the wheel shows opens no new dialog.
		game.gainAward(UnityDefinition.WHEEL_AWARD);
		Host.idle();
		assertEquals(wheel, ShadowDialog.getLatestDialog());

		tap(wheel.findViewById(R.id.go_wheel));
		// Two seconds of looper time of spinning before the stop, then ten more so the stop
		// animation ends and reports.
		Host.idleFor(2000);
		assertTrue(RussianRoulette.getRunning());
		tap(wheel.findViewById(R.id.stop_wheel));
		Host.idleFor(10000);

		assertEquals(1, unity().size());
		String said = unity().get(0);
		// Any sector from 7 to 17 passes, because where the arrow lands depends on when the stop
		// came.
		assertTrue(said, said.matches("XCodeControl\\.DiscResult\\((7|8|9|1[0-7])\\)"));
		assertFalse(wheel.isShowing());
		assertFalse(RussianRoulette.getRunning());
	}

	@Test
	public void theArrowStopsWhereItsSectorSays() {
		// End angles map straight to sectors without spinning: 239 degrees gives 8 and 359.6 gives
		// 15.
		for (float degree : new float[] { 239f, 359.6f }) {
			new RussianRoulette(Host.app(), R.style.russiandialog).animationEndListener(degree);
		}
		assertEquals(Arrays.asList("XCodeControl.DiscResult(8)", "XCodeControl.DiscResult(15)"), unity());
	}
}
