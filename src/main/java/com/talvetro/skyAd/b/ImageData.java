/*
 * Plain holder for one ad image: link, position, text, image sources, and a decoded bitmap or raw
 * stream.
 */
package com.talvetro.skyAd.b;

import android.graphics.Bitmap;

import java.io.InputStream;

public final class ImageData {
	public String url;
	public int position;
	public String text;
	public String imageUrl;
	public String imageUrl480x75;
	public int imageType;
	public Bitmap bitmap;
	public InputStream stream = null;
}
