/*
 * Stands in for what Android does around the app in the Robolectric tests. It registers the sound
 * and billing service binders, builds the game screen and whatever screen was last started, taps
 * views and runs the main looper, and reads back log lines, including those under the tag the
 * game's messages go to.
 */
package com.alrator.allen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.alrator.allen.billing.Consts;
import com.android.vending.billing.MarketBillingService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

/** The host's part for the tests (what Android does around the app), and taps. */
public class Host {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers the sound service's binder for the screens' bind, as Android would start it. */
	static void soundService() {
		// The intent must match the screens' bind in action and package for the shadow to hand
		// back this binder.
		Intent bind = new Intent("com.alrator.allen.ISoundPoolService").setPackage(app().getPackageName());
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app(), SoundPoolService.class), Robolectric.setupService(SoundPoolService.class).onBind(bind));
	}

	/** The app store's billing service, installed. */
	static void store() {
		// The billing service is set up in-process and its onBind binder returned for any bind on
		// the market action and package.
		Intent bind = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(Consts.MARKET_PACKAGE, "MarketBillingService"),
				Robolectric.setupService(MarketBillingService.class).onBind(bind));
	}

	public static MyritaActivity game() {
		// The sound service is registered first because the game screen binds it while being set
		// up.
		soundService();
		return Robolectric.buildActivity(MyritaActivity.class).setup().get();
	}

	/** Builds the screen that the last startActivity asked for. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test if the last start went to another screen; with no start at all the intent
		// is null and the lookup throws.
		if (!screen.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent());
		}
		return (T) Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void tap(View v) {
		// Down then up at the view's origin 10 ms apart, enough for a click; the looper then runs
		// so posted work is done before the test checks.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits (really) until the condition holds, running the main looper meanwhile. */
	static boolean waitFor(java.util.function.BooleanSupplier condition) {
		// At most 60 polls of 50 ms, about three seconds; an interrupt stops early and the final
		// check decides.
		for (int i = 0; i < 60 && !condition.getAsBoolean(); ++i) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
			idle();
		}
		return condition.getAsBoolean();
	}

	/** What the game was told, as "object.method(message)". */
	static List<String> unity() {
		List<String> said = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			said.add(item.msg);
		}
		return said;
	}

	static List<String> log(String tag) {
		List<String> said = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			said.add(item.msg);
		}
		return said;
	}

	/** The texts a view tree shows, to tell which layout a dialog holds. */
	static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		if (v instanceof android.widget.TextView) {
			texts.add(((android.widget.TextView) v).getText().toString());
		}
		// Depth-first: a view's own text comes before its children's.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); ++i) {
			texts.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
		}
		return texts;
	}

	static ShadowSoundPool soundPool() throws Exception {
		// The pool is a static field, hence get(null).
		Field pool = SoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(null));
	}
}
