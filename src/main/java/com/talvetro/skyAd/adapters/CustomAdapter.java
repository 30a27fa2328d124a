package com.talvetro.skyAd.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvetro.skyAd.AdBannerView;
import com.talvetro.skyAd.b.AdItem;

import java.util.concurrent.TimeUnit;

/**
 * Banner adapter for a custom ad (type 9) from the SkyAd server: its image fills the banner and a tap opens its link.
 */
public class CustomAdapter extends SkyAdAdapter {

	public CustomAdapter(AdBannerView adWhirlLayout, AdItem ration) {
		super(adWhirlLayout, ration);
	}

	/**
	 * Fetches the custom ad off the UI thread; CustomFetchRunnable then has it shown, or rotates on without it.
	 */
	@Override
	public void handle() {
		AdBannerView adWhirlLayout = adWhirlLayoutReference.get();
		if (adWhirlLayout != null)
			adWhirlLayout.scheduler.schedule(new CustomFetchRunnable(this), 0, TimeUnit.SECONDS);
	}

	/**
	 * Shows the fetched ad's bitmap; one without a bitmap (a GIF) rolls over to the next ration.
	 */
	void displayCustom() {
		AdBannerView adWhirlLayout = adWhirlLayoutReference.get();
		final Activity activity;
		if (adWhirlLayout == null || (activity = adWhirlLayout.activityReference.get()) == null)
			return;
		if (adWhirlLayout.custom.bitmap == null) {
			adWhirlLayout.rollover();
			return;
		}
		ImageView adView = new ImageView(activity);
		adView.setImageBitmap(adWhirlLayout.custom.bitmap);
		adView.setTag(adWhirlLayout.custom.url);
		adView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// As BannerClickListener: the link starts at "http" (http: or https:), else is the whole tag.
				String url = (String) v.getTag();
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring(Math.max(url.indexOf("http"), 0)))));
			}
		});
		adWhirlLayout.removeAllViews();
		adWhirlLayout.addView(adView, new ViewGroup.LayoutParams(-1, -1));
		adWhirlLayout.adManager.resetRationIterator();
		adWhirlLayout.rotateDelayed();
	}
}
