/*
 * Registers a real SoundPoolService binder for the service's bind action and launches whichever
 * activity the manifest names as launcher. It then advances both real time and the main looper
 * before capturing the decor view. The picture and the view dump both come from the same laid-out
 * decor view, so the positions printed match the saved image.
 */
package com.alrator.allen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game with Robolectric as the host: binds the sound service, builds the manifest's
 * launcher activity, lets it draw, writes target/start-screen.png and prints what the screen holds.
 * Run: mvn -B test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartGame {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The action and package must match the intent the app binds with, or Robolectric will not
		// hand back this binder.
		Intent bind = new Intent("com.alrator.allen.ISoundPoolService").setPackage(app.getPackageName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, SoundPoolService.class), Robolectric.setupService(SoundPoolService.class).onBind(bind));

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loaded by name from the launch intent, so the run follows the manifest without naming
		// the activity here.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// visible() attaches the window, so the views are measured and laid out and the decor view
		// has a size to draw.
		Activity game = Robolectric.buildActivity(launcher, launch).setup().visible().get();

		for (int i = 0; i < 30; ++i) { // three seconds for the game's own background work, such as the ad banner
			Thread.sleep(100);
			// Sleeping lets other threads make progress in real time, and idling the looper then
			// delivers whatever they posted to the main thread.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		View root = game.getWindow().getDecorView();
		// Sized from the decor view; createBitmap throws on a zero size, so layout must already
		// have happened.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getSimpleName() + ", screen " + root.getWidth() + "x" + root.getHeight()
				+ ", screenshot " + png.getAbsolutePath());
		print(root, "");
	}

	private static void print(View v, String indent) {
		// Hidden and gone views are skipped together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids in the app's own resource package, top byte 0x7f, are looked up by name; ids
		// outside it, such as generated ones, are left unnamed.
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		// One line per view: class, id if any, quoted text for text views, then position within
		// the parent and size.
		System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text + " at "
				+ v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
				// Children are indented two more spaces per level.
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
