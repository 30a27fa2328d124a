/*
 * Checks that the help button's press and the help dialog's close play their sounds through the
 * sound service that Host binds, by asking the shadow sound pool which resources were played.
 */
package com.alrator.allen;

import static com.alrator.allen.Host.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SoundTest {

	// a press sounds 0 and a close sounds 1, through the bound sound service
	@Test
	public void buttonsSoundThroughTheBoundService() throws Exception {
		MyritaActivity game = Host.game();
		ShadowSoundPool pool = Host.soundPool();
		assertFalse(pool.wasResourcePlayed(R.raw.appear));
		// Pressing down alone plays the appear sound, before any click happens.
		game.findViewById(R.id.help).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(pool.wasResourcePlayed(R.raw.appear));
		game.findViewById(R.id.help).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
		// Lifting opens the help dialog once the main looper runs, and no closing sound has played
		// yet.
		Host.idle();
		assertFalse(pool.wasResourcePlayed(R.raw.disappear));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.help_close));
		assertTrue(pool.wasResourcePlayed(R.raw.disappear));
	}
}
