// Stand-in for the spot-ad SDK's full-screen spot (an ad service's SDK, not rebuilt here): shows the
// spot's image; a tap opens its link, or its SMS composer and then watches for the SMS; closing it
// tells SpotAdManager's listener.
package com.tencent.spotmobwin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.spotmobwin.support.SpotManager;
import com.tencent.spotmobwin.support.SpotSmsController;

/**
 * Reads the Spot passed under the extra "spotAdData" and shows its stored image bytes, or asks
 * SpotSmsController to load them; message 100 shows the loaded image and 101 closes.
 * SpotAdManager's listener is told only when the activity is finishing.
 */
public class SpotActivity extends Activity {
	private SpotManager.Spot spot;
	private ImageView image;
	private SpotSmsController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spot = (SpotManager.Spot) getIntent().getSerializableExtra("spotAdData");
		controller = new SpotSmsController(this, spot.getAdId(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 100) {
					show((byte[]) msg.obj);
				} else if (msg.what == 101) {
					finish();
				}
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(v -> finish());
		image = new ImageView(this);
		image.setOnClickListener(v -> open());
		layout.addView(close);
		layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		if (spot.getResourceData() != null) {
			show(spot.getResourceData());
		} else {
			controller.loadSpot(spot.getResourcePath());
		}
	}

	private void show(byte[] data) {
		image.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
	}

	private void open() {
		String sms = spot.getSmsContent();
		if (sms != null && sms.length() > 0) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", sms);
			startActivity(intent);
			controller.watchSms();
		} else if (spot.getLink() != null && spot.getLink().length() > 0) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(spot.getLink())));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isFinishing() && SpotAdManager.getListener() != null) {
			SpotAdManager.getListener().onSpotActivityFinished();
		}
	}
}
