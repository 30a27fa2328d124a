/*
 * Checks the share dialog opened from the prize screen and the two coming-soon pages by looking at
 * the intents each button starts and the dialogs that appear. The prize screen is started directly
 * with the extras it reads, zero coins and an all-zero prize array, after Host binds the sound
 * service. Robolectric's package manager decides whether a share app counts as installed, so the
 * second test registers one.
 */
package com.alrator.allen;

import static com.alrator.allen.Host.tap;
import static com.alrator.allen.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SocialDialogTest {

	private PrizeActivity openPrize() {
		Host.soundService();
		// The sound service is bound first, and the intent carries the two extras the prize screen
		// gets when the game starts it.
		return Robolectric.buildActivity(PrizeActivity.class,
				new Intent().putExtra("goldcoin", 0).putExtra("prizedata", new int[27])).setup().get();
	}

	// share by mail and SMS, a missing Facebook app, close; the mail and pvp coming-soon pages
	@Test
	public void sharingAndTheComingSoonPages() {
		PrizeActivity prize = openPrize();
		tap(prize.findViewById(R.id.share));
		Dialog social = ShadowDialog.getLatestDialog();
		assertTrue(social instanceof SocialDialog && social.isShowing());

		social.findViewById(R.id.email).performClick();
		Intent mail = shadowOf(prize).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		// Only the presence of some share text is checked, not its wording.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
		social.findViewById(R.id.sms).performClick();
		Intent sms = shadowOf(prize).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		// The SMS body must be the same text as the mail.
		assertEquals(mail.getStringExtra(Intent.EXTRA_TEXT), sms.getStringExtra("sms_body"));

		social.findViewById(R.id.facebook).performClick();
		// With no app resolving for that button, a warning alert appears instead of a started
		// activity.
		ShadowAlertDialog warning = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(prize.getString(R.string.Warning), warning.getTitle());
		assertEquals(prize.getString(R.string.UNINSTALLFACEBOOK), warning.getMessage());
		social.findViewById(R.id.social_close).performClick();
		assertFalse(social.isShowing());

		tap(prize.findViewById(R.id.mail));
		Dialog soon = ShadowDialog.getLatestDialog();
		// Comparing all texts in the dialog with those of a freshly inflated layout shows the
		// dialog displays exactly that layout.
		assertEquals(texts(LayoutInflater.from(prize).inflate(R.layout.message, null)),
				texts(soon.findViewById(android.R.id.content)));
		soon.findViewById(R.id.close).performClick();
		assertFalse(soon.isShowing());
		tap(prize.findViewById(R.id.pvp));
		soon = ShadowDialog.getLatestDialog();
		assertEquals(texts(LayoutInflater.from(prize).inflate(R.layout.pvp, null)),
				texts(soon.findViewById(android.R.id.content)));
	}

	@Test
	public void anInstalledTwitterGetsTheShareText() {
		PrizeActivity prize = openPrize();
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "Composer";
		// Registering a match for this send intent makes the package manager report the app as
		// installed, so the button starts it instead of warning.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.twitter.android");
		shadowOf(prize.getPackageManager()).addResolveInfoForIntent(send, twitter);
		tap(prize.findViewById(R.id.share));
		ShadowDialog.getLatestDialog().findViewById(R.id.twitter).performClick();
		Intent shared = shadowOf(prize).getNextStartedActivity();
		assertEquals("com.twitter.android", shared.getPackage());
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
		// No alert was shown, unlike the missing-app case in the test above.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
