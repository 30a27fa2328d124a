/*
 * Robolectric tests of the help dialog opened from the game screen. A horizontal swipe of down,
 * move and up events flips its three pages, wrapping at both ends, with the shown page's indicator
 * dot white and the others gray. A second fling too soon after the first is ignored, and closing
 * or cancelling the dialog lets the help button open a new one.
 */
package com.alrator.allen;

import static com.alrator.allen.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class HelpDialogTest {

	// three pages flung both ways (wrapping), one fling at a time, dots follow, close
	@Test
	public void theHelpPagesFlingAndClose() throws Exception {
		MyritaActivity game = Host.game();
		tap(game.findViewById(R.id.help));
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof HelpDialog && help.isShowing());
		ViewFlipper pages = (ViewFlipper) help.findViewById(R.id.scrollhandler);

		// Swiping rightward from page 0 wraps back to the last page, 2.
		fling(help, 100, 400);
		assertEquals(2, pages.getDisplayedChild());
		assertEquals(R.drawable.white_point_indicator, dot(help, R.id.idx2));
		assertEquals(R.drawable.gray_point_indicator, dot(help, R.id.idx0));
		// A fling straight after the first is ignored: the page stays 2.
		fling(help, 400, 100);
		assertEquals(2, pages.getDisplayedChild());

		// Real time has to pass, not looper time, before another fling is taken.
		Thread.sleep(1000);
		// Leftward from page 2 wraps forward to page 0.
		fling(help, 400, 100);
		assertEquals(0, pages.getDisplayedChild());
		assertEquals(R.drawable.white_point_indicator, dot(help, R.id.idx0));

		tap(help.findViewById(R.id.help_close));
		assertFalse(help.isShowing());
		tap(game.findViewById(R.id.help));
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != help && again.isShowing());
		tap(again.findViewById(R.id.help_close));
	}

	// the same dialog shown again after its close button flings again; one cancelled by a touch outside lets help open again
	@Test
	public void aClosedHelpDialogFlingsAndOpensAgain() {
		MyritaActivity game = Host.game();
		tap(game.findViewById(R.id.help));
		HelpDialog help = (HelpDialog) ShadowDialog.getLatestDialog();
		fling(help, 100, 400);
		tap(help.findViewById(R.id.help_close));
		// Shown again after closing, the same dialog takes a fling at once, moving from page 2
		// back to 1.
		help.setDisplay();
		fling(help, 100, 400);
		assertEquals(1, ((ViewFlipper) help.findViewById(R.id.scrollhandler)).getDisplayedChild());

		help.cancel();
		tap(game.findViewById(R.id.help));
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != help && again.isShowing());
		tap(again.findViewById(R.id.help_close));
	}

	/**
	 * A swipe at height 300 in three events 20 ms apart; only x changes, so fromX below toX is a
	 * rightward swipe.
	 */
	private static void fling(Dialog dialog, float fromX, float toX) {
		dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		dialog.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		dialog.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	/**
	 * The resource id the indicator's drawable was made from, which tells the white dot from the
	 * gray.
	 */
	private static int dot(Dialog dialog, int id) {
		return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
