// Stand-in for the spot-ad SDK's in-memory cache of downloaded spot images (an ad service's SDK).
package com.tencent.spotmobwin.support;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

class ResourceCache {
	private static final ResourceCache instance = new ResourceCache();
	private final Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	static ResourceCache getInstance() {
		return instance;
	}

	Map<String, Bitmap> getBitmapCache() {
		return bitmapCache;
	}
}
