package com.talvetro.skyAd.b;

import android.graphics.Bitmap;

import java.io.InputStream;

public final class ImageData {
	public String url;
	public int position;
	public String link;
	public String title;
	public String description;
	public int showTime;
	public Bitmap bitmap;
	public InputStream stream = null;
}
