/*
 * Stand-in for the Adwo ad network's full-screen ad screen (an ad service, not rebuilt here). It shows the FSAd
 * from its "FSAd" extra as a plain dark blue screen; a tap or the back key closes it with RESULT_OK.
 */
package com.adwo.adsdk;

import adstandin.Placeholder;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AdwoSplashAdActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FSAd ad = (FSAd) getIntent().getSerializableExtra("FSAd");
		TextView text = Placeholder.label(this, "Adwo full-screen ad" + (ad == null ? "" : " (" + ad.appKey + ")"), 0xFF0D47A1);
		text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		setContentView(text);
		setResult(RESULT_OK);
	}
}
