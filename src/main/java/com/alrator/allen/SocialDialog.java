/*
 * Shares a fixed text. Mail and SMS open the system compose screens with no address filled in. The
 * other two buttons each target one app package and show a warning dialog when no activity in that
 * package takes the share. The close button plays its sound through the screen set with setProcId.
 * The static playSound is also the sound route for ComingSoonDialog.
 */
package com.alrator.allen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Share the game by mail, SMS, Facebook or Twitter. A missing Facebook or Twitter app gets a
 * warning instead.
 */
public class SocialDialog extends Dialog implements View.OnClickListener {

	private static final String SHARE_TEXT = "我在玩推金币，一起来推金币吧！";
	private static final String FACEBOOK = "com.facebook.katana";
	private static final String TWITTER = "com.twitter.android";

	private Context mContext = null;
	private Const.ProcessID bProcess = Const.ProcessID.MyritaActivity;

	public SocialDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public void setProcId(Const.ProcessID proc) {
		bProcess = proc;
	}

	public void setDisplay() {
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social);
		int[] buttons = { R.id.social_close, R.id.email, R.id.sms, R.id.facebook, R.id.twitter };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.social_close:
			playSound(bProcess, 1);
			dismiss();
			break;
		case R.id.email: {
			// A bare mailto: leaves the recipient for the user to fill in.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT);
			mContext.startActivity(intent);
			break;
		}
		case R.id.sms: {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			// sms_body is the extra that SMS apps read for prefilled text.
			intent.putExtra("sms_body", SHARE_TEXT);
			mContext.startActivity(intent);
			break;
		}
		case R.id.facebook:
			shareTo(FACEBOOK, R.string.UNINSTALLFACEBOOK);
			break;
		case R.id.twitter:
			shareTo(TWITTER, R.string.UNINSTALLTWITTER);
			break;
		}
	}

	private void shareTo(String packageName, int uninstalledMessage) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT);
		intent.setPackage(packageName);
		// resolveActivity returns null when no activity in that package accepts a text/plain send,
		// for example when the app is not installed.
		if (mContext.getPackageManager().resolveActivity(intent, 0) != null) {
			mContext.startActivity(intent);
		} else {
			new android.app.AlertDialog.Builder(mContext).setTitle(R.string.Warning)
					.setMessage(uninstalledMessage).setPositiveButton(android.R.string.ok, null).show();
		}
	}

	/**
	 * Plays through the screen that opened the dialog, which holds the bound sound service.
	 */
	static void playSound(Const.ProcessID proc, int id) {
		// Each ProcessID calls that screen's static playSound. An enum value without a case here
		// plays nothing.
		switch (proc) {
		case MyritaActivity:
			MyritaActivity.playSound(id);
			break;
		case CoinShopActivity:
			CoinShopActivity.playSound(id);
			break;
		case PrizeActivity:
			PrizeActivity.playSound(id);
			break;
		}
	}
}
