package com.talvetro.skyAd;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class BannerClickListener implements View.OnClickListener {
	private FullAdActivity activity;
	
	BannerClickListener(FullAdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The tag must contain "http:", and any text before it is dropped.
		String url = (String) v.getTag();
		Uri uri = Uri.parse(url.substring(url.indexOf("http:")));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
}
