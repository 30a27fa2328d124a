package com.talvetro.skyAd;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CoverClickListener implements View.OnClickListener {
	private FullAdActivity activity;
	
	CoverClickListener(FullAdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Any text before the first "http" (http: or https:) is dropped; a tag without it is used whole.
		String url = (String) v.getTag();
		Uri uri = Uri.parse(url.substring(Math.max(url.indexOf("http"), 0)));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
}
