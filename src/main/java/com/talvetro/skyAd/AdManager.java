/*
 * Fetches and caches the ad configuration JSON for one app id, parses it into a style config and a
 * weighted list of rations, and downloads custom ad content with its image. fetchConfig must run
 * first: it sets appKey, config, rations, weightSum and rationIterator, which pickRation,
 * nextRation, getConfig and fetchCustomAd then read. Stored JSON from ConfigStore is reused for
 * configTtl before a new HTTP request is made. Each response body goes through readStream, then
 * parseConfig and parseRations. fetchCustomAd builds a request from appKey, deviceId, locale and
 * optionally the last known location, parses the reply in parseCustomAd and loads the image
 * through BitmapCache, downloading it on a cache miss. All network calls block the calling thread.
 */
package com.talvetro.skyAd;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.talvetro.skyAd.b.AdItem;
import com.talvetro.skyAd.b.ImageData;
import com.talvetro.skyAd.b.StyleConfig;
import com.talvetro.skyAd.c.BitmapCache;
import com.talvetro.skyAd.c.DeviceUtil;
import com.talvetro.skyAd.c.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdWhirl配置、下载管理器
 */
public final class AdManager {

	private static final String LOGTAG = "SkyAd SDK";

	/**
	 * Milliseconds. A value of -1 turns off the cache check in fetchConfig, so every call fetches.
	 */
	private static long configTtl = 1800000l; // 读取缓存配置由于30分钟内有效期。

	private WeakReference<Context> contextRef;  // 上下文的弱引用

	private String appId;
	/**
	 * Taken from the config's adkey field. fetchCustomAd returns null while it is unset.
	 */
	public String appKey;

	public String locale;
	/**
	 * Hex MD5 of the device's ANDROID_ID with a fixed suffix appended, sent as uuid with custom ad
	 * requests.
	 */
	public String deviceId;

	private StyleConfig config;
	/**
	 * Sum of the parsed ration weights and the range pickRation throws its dart into. Zero or less
	 * makes getConfig report no ads.
	 */
	private double weightSum = 0;
	/**
	 * Rations from the last parse, in AdItem's natural order. Null until parseRations runs.
	 */
	private List<AdItem> rations;
	/**
	 * Round-robin cursor for nextRation, restarted by each parse and by resetRationIterator.
	 */
	private Iterator<AdItem> rationIterator;

	/**
	 * Location attached to the last custom ad request. Null when locationOn is not 1 or no fix was
	 * available.
	 */
	private Location location;

	/**
	 * contextRef must hold a live context here, because the ANDROID_ID lookup dereferences it
	 * without a check.
	 */
	public AdManager(WeakReference<Context> contextRef, String appId) {
		Logger.logDebug(LOGTAG, "Creating adWhirlManager...");
		this.contextRef = contextRef;
		this.appId = appId;

		// Default locale string, such as zh_CN, sent as country_code.
		locale = Locale.getDefault().toString();
		Logger.logDebug(LOGTAG, "Locale is: " + locale);
		try {
			// If ANDROID_ID is null, String.valueOf yields the text null, so a hash is still
			// computed.
			deviceId = DeviceUtil
					.toHex(MessageDigest.getInstance("MD5")
							.digest(
									new StringBuffer(String.valueOf(Settings.Secure.getString(
											contextRef.get().getContentResolver(), Settings.Secure.ANDROID_ID)))
											.append("AdWhirl").toString()
											.getBytes()));
		} catch (NoSuchAlgorithmException e) {			
			// Keeps deviceId non-null if MD5 is not available.
			deviceId = "00000000000000000000000000000000";
		}
		Logger.logDebug(LOGTAG, "Hashed device ID is: " + deviceId);

		Logger.logDebug(LOGTAG, "Finished creating adWhirlManager");

		Log.d(LOGTAG, "SdkAd version is: 1.0.1-000200");
	}

    /**
     * weightSum starts at 0, so this also returns null before any config has been parsed.
     */
    public final StyleConfig getConfig() {
        if (weightSum <= 0) { // 若比率为0，(如所有ration都为无效), 则视为没有广告
            Logger.logDebug(LOGTAG, "Sum of ration weights is 0 - no ads to be shown");
            return null;
        }
        return config;
    }

	/**
	 * The one setting for the SkyAd server's address: the system property skyad.server (such as
	 * http://127.0.0.1:8900), when set, takes the place of the scheme, host and port of url.
	 */
	static String server(String url) {
		String server = System.getProperty("skyad.server");
		// The cut starts at the first '/' after the '//', so path and query are kept. The url must
		// have such a path, or indexOf returns -1 and substring throws. Callers pass the format
		// pattern, so the %s placeholders survive for String.format.
		return server == null ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}

	/**
	 * Returns the field itself, so removeSplashRation edits the same list callers hold.
	 */
	public final List<AdItem> getRations() {
		return rations;
	}
	
	/**
	 * 根据weight%的比率随机挑选一个ration
	 */
	public final AdItem pickRation() {
		AdItem ration = null;
		// An empty list skips the loop and leaves ration null.
		if( rations != null) {
			ration = null;
            Random random = new Random();
            // nextDouble is in [0,1), so dart lies in [0, weightSum). The walk adds each weight
            // until the running total reaches dart. With weights 10, 30, 60 and a dart of 35, the
            // totals are 10 then 40, so the second ration is chosen. A zero-weight first item is
            // picked only when dart is exactly 0. If the walk ends below dart, the last ration is
            // returned.
            double dart = weightSum * random.nextDouble();
            double position = 0.0d;

            Logger.logDebug(LOGTAG, "Dart is <" + dart + "> of <" + weightSum + ">");
            
            if (25 < dart && dart < 50 ) {
            	Logger.logDebug(LOGTAG, "Dart is <" + dart + "> of <" + weightSum + ">");
            }
            
            Iterator<AdItem> it = rations.iterator();
            while (it.hasNext()) {
                ration = it.next();
                position += ration.weight;
                if (position >= dart) break;
            }			
		
		}
		return ration;
	}

	/**
	 * Returns rations in list order and wraps to the start after the last one. Null until a parse
	 * sets rationIterator.
	 */
	public final AdItem nextRation() {
		AdItem ration = null;
		if ( rationIterator != null) {
			if( rationIterator.hasNext() ) {
				ration = rationIterator.next();
			} else {
				rationIterator = rations.iterator();
				ration = rationIterator.next();
			}
		}
		return ration;
	}

	/**
	 * rations must be non-null, so parseRations must already have run.
	 */
	public final void resetRationIterator() {
		rationIterator = rations.iterator();
	}
	
	/**
	 * Custom获取 3种类型 1:竖屏 2:横屏 3:飘窗
	 */
	public final ImageData fetchCustomAd(String rationId) {
		// Blocking HTTP request. Returns null if appKey is unset, the response has no body, the
		// request fails or parsing fails.
		ImageData custom = null;
		
		HttpClient httpclient = new DefaultHttpClient();
		String loc = "";
		// config must already be parsed by fetchConfig, since it is read without a null check. A
		// value of 1 adds location parameters.
		if (config.locationOn == 1) {
			Location customLocation = null;
			Context context = contextRef == null ? null : contextRef.get();
			if (null != context) {
				// GPS is tried with fine permission, otherwise the network provider with coarse
				// permission. With neither, no location is sent.
				if (PackageManager.PERMISSION_GRANTED == context
						.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
					customLocation = ((LocationManager) context
							.getSystemService(Context.LOCATION_SERVICE))
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				} else if (PackageManager.PERMISSION_GRANTED == context
						.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
					customLocation = ((LocationManager) context
							.getSystemService(Context.LOCATION_SERVICE))
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			}
			location = customLocation;
			if (null != location) {
				// Locale.US keeps the decimal point a period. %f gives six decimals, so latitude
				// 39.9 and longitude 116.4 become 39.900000,116.400000, followed by the fix time
				// in epoch milliseconds.
				loc = String
						.format(Locale.US, "&location=%f,%f&location_timestamp=%d", location
								.getLatitude(), location.getLongitude(), location
								.getTime());
			}
		} else {
			location = null;
		}
		
		if (null == appKey) return null;
			
		// The location fragment is appended directly after the country_code value, and appver is
		// fixed at 300.
		String url = String.format(
				server("http://ad.adnetwork.example:8888/custom.php?appid=%s&nid=%s&uuid=%s&country_code=%s%s&appver=%d&client=2"),
				appKey, rationId, deviceId, locale,
					loc, 300) ;
		
		HttpGet httpget = new HttpGet(url);
		try {
			HttpResponse response = httpclient.execute(httpget);

			Logger.logDebug(LOGTAG, response.getStatusLine().toString());

			HttpEntity entity = response.getEntity();
			if (entity != null) {

				String content_json = readStream(entity.getContent());
				custom = parseCustomAd(content_json);
			}
		} catch (ClientProtocolException e) {
			Logger.logError(LOGTAG,
					"Caught ClientProtocolException in getCustom()", e);
		} catch (IOException e) {
			Logger.logError(LOGTAG, "Caught IOException in getCustom()", e);
		}
		return custom;
	}

	/**
	 * Loads the stored config, refreshes it over HTTP when it is missing or older than configTtl,
	 * then parses whatever JSON it ends up with.
	 */
	public final void fetchConfig() {
		Context context = contextRef.get();
		if (null == context) return ;

		String jsonString = ConfigStore.getInstance(contextRef.get()).getValue(appId);
		long timestamp = AdKeyConfig.getInstance().getAdUnit(appId).timestamp;

		Logger.logDebug(LOGTAG, "Prefs{" + appId + "}: "
				+ "{\"config\": \"" + jsonString + "\", \"timestamp\": "
				+ timestamp + "}");

		boolean fetchNew = true;
		// Example: a stored timestamp of 1,000,000 ms and a configTtl of 1,800,000 ms keep the
		// data valid until 2,800,000 ms, so at 2,000,000 the stored JSON is used.
		if (jsonString != null && configTtl != -1
				&& System.currentTimeMillis() < timestamp + configTtl) {
			Logger.logDebug(LOGTAG, "Using stored config data");
			fetchNew = false;
		} else {
		    Logger.logDebug(LOGTAG,
		            "Stored config info not present or expired, fetching fresh data");
		}

		if (fetchNew) {
			HttpClient httpclient = new DefaultHttpClient();	
			String url = String.format(
					server("http://ad.adnetwork.example/channels/json?appid=%s&channel=%s&appver=%d&client=2"),
					appId,
					AdKeyConfig.getInstance().getChannelId(context),
					300) ;
			HttpGet httpget = new HttpGet(url);
			try {
				HttpResponse response = httpclient.execute(httpget);

				Logger.logDebug(LOGTAG, response.getStatusLine().toString());
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					String content_json = readStream(entity.getContent());
					// Bodies of 20 characters or fewer, or bodies without the text rations, are
					// not stored. The older stored JSON, if any, is parsed instead.
					if (content_json != null && content_json.length() > 20 && content_json.contains("rations")) {
						jsonString = content_json;

						ConfigStore.getInstance(contextRef.get()).putValue(appId, jsonString, contextRef.get());
					}
					// The timestamp is refreshed whenever a body arrives, whether it was stored or
					// not, so the next request waits another configTtl.
					AdKeyConfig.getInstance().getAdUnit(appId).timestamp = System.currentTimeMillis();
				}
			} catch (ClientProtocolException e) {
				Logger.logError(LOGTAG,
						"Caught ClientProtocolException in fetchConfig()", e);
			} catch (IOException e) {
				Logger.logError(LOGTAG,
						"Caught IOException in fetchConfig()", e);
			}
		}

		// A missing JSON, or one under 10 characters, leaves appKey, config and rations as they
		// were.
		if (jsonString != null && jsonString.length() >= 10) {
			Logger.logDebug(LOGTAG, "Received jsonString: " + jsonString);
			try {
				JSONObject jObject = new JSONObject(jsonString);
				
				// getString throws when adkey is absent, which skips both parse calls and lands in
				// the catch below.
				String adKey = jObject.getString("adkey");
				if (adKey != null && adKey.length() > 0) {
					appKey = adKey;
				}
				
				// extra is parsed before rations, so a missing extra object also leaves the
				// previous rations in place.
				parseConfig(jObject.getJSONObject("extra"));
				parseRations(jObject.getJSONArray("rations"));
			} catch (JSONException e) {
				Logger
						.logError(
								LOGTAG,
								"Unable to parse response from JSON. This may or may not be fatal.",
								e);
				config = new StyleConfig(); // 解析失败后加载默认样式
			} catch (NullPointerException e) {
				Logger
						.logError(
								LOGTAG,
								"Unable to parse response from JSON. This may or may not be fatal.",
								e);
				config = new StyleConfig(); // 解析失败后加载默认样式
			}
		}
	}

	/**
	 * Reads the whole stream line by line and adds a newline after each line, so CRLF input is
	 * normalized and any non-empty result ends with a newline. The reader uses the platform
	 * default charset. A read error returns null.
	 */
	private static String readStream(InputStream is) {
		String result = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				8192);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			result = sb.toString();
		} catch (IOException e) {
			Logger.logError(LOGTAG,
					"Caught IOException in convertStreamToString()", e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Logger.logError(LOGTAG,
						"Caught IOException in convertStreamToString()", e);
				// 关闭失败时不返回读取结果
				return null;
			}
		}
		return result;
	}

	/**
	 * Builds a new StyleConfig and assigns it even after a parse error. Fields read before the
	 * error keep their values, and the rest keep StyleConfig's defaults.
	 */
	private void parseConfig(JSONObject jExtra) {
		StyleConfig adWhirlExtra = new StyleConfig();
		try {
			adWhirlExtra.cycleTime = jExtra.getInt("cycle_time"); // 刷新周期
			adWhirlExtra.locationOn = jExtra.getInt("location_on"); // 是否上报位置
			// transition and both alpha values are read and discarded. They must still be present,
			// because a missing key throws and stops every field after it.
			jExtra.getInt("transition"); // 标识动画效果
			// 标识背景颜色
			JSONObject jTemp = jExtra.getJSONObject("background_color_rgb");
			adWhirlExtra.backgroundRed = jTemp.getInt("red");
			adWhirlExtra.backgroundGreen = jTemp.getInt("green");
			adWhirlExtra.backgroundBlue = jTemp.getInt("blue");
			jTemp.getInt("alpha");
			// 文本颜色
			jTemp = jExtra.getJSONObject("text_color_rgb");
			adWhirlExtra.red = jTemp.getInt("red");
			adWhirlExtra.green = jTemp.getInt("green");
			adWhirlExtra.blue = jTemp.getInt("blue");
			jTemp.getInt("alpha");
		} catch (JSONException e) {
			Logger
					.logError(
							LOGTAG,
							"Exception in parsing config.extra JSON. This may or may not be fatal.",
							e);
		}
		config = adWhirlExtra;
	}

	/**
	 * Rebuilds rations and weightSum from scratch. An item is counted and added only after all its
	 * fields parse, so a bad entry stops the loop while the entries before it are kept. For
	 * example, weights 20, 30 and 50 give a weightSum of 100.
	 */
	private void parseRations(JSONArray jRations) {
		List<AdItem> adWhirlRations = new ArrayList<AdItem>();

		weightSum = 0;
		try {
			AdItem adWhirlRation;
			for (int i = 0; i < jRations.length(); i++) {
				JSONObject jItem = jRations.getJSONObject(i);
				if (jItem != null) {
					adWhirlRation = new AdItem();
					adWhirlRation.name = jItem.getString("nid"); // 名称
					adWhirlRation.type = jItem.getInt("type"); // 类型
					adWhirlRation.description = jItem.getString("nname"); // 后台描述
					adWhirlRation.weight = jItem.getInt("weight"); // 比例
					adWhirlRation.priority = jItem.getInt("priority"); // 优先级

					switch (adWhirlRation.type) {
					// Type 8 carries a key object holding siteID and publisherID. Every other type
					// carries key as a plain string.
					case 8:
						JSONObject jObject = (jItem.getJSONObject("key"));
						adWhirlRation.key = jObject.getString("siteID");  //SiteId
						adWhirlRation.publisherId =jObject.getString("publisherID") ;  // PublisherID
						break;
					default:
						adWhirlRation.key = jItem.getString("key"); // key
					}
					
					weightSum += adWhirlRation.weight;
					adWhirlRations.add(adWhirlRation);
				}
			}
		} catch (JSONException e) {
			Logger
					.logError(
							LOGTAG,
							"JSONException in parsing config.rations JSON. This may or may not be fatal.",
							e);
		}
		// AdItem's natural ordering sets the order that pickRation and nextRation walk.
		Collections.sort(adWhirlRations);
		rations = adWhirlRations;
		rationIterator = rations.iterator();
	}

	/**
	 * Requires ad_type, img_url, redirect_url and ad_text, and returns null if any is missing. The
	 * image is loaded before returning, but a failed download still returns the object without an
	 * image.
	 */
	private ImageData parseCustomAd(String jsonString) {
		Logger.logDebug(LOGTAG, "Received custom jsonString: " + jsonString);
		ImageData adCaich = new ImageData();
		try {
			JSONObject jObject = new JSONObject(jsonString);
			adCaich.position = jObject.getInt("ad_type");  // 竖 横 浮
			adCaich.imageUrl = jObject.getString("img_url");  // 媒体文件
			adCaich.url = jObject.getString("redirect_url");  // 跳转URL
			adCaich.text = jObject.getString("ad_text");   // 广告文字
			
			// 480x75图片地址(可选)
			try {
				adCaich.imageUrl480x75 = jObject.getString("img_url_480x75"); 
			} catch (JSONException e) {
				adCaich.imageUrl480x75 = null;
			}
			
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) contextRef
					.get().getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);			
			// The comparison is exact: only a density of 1.5, with position 1 and a non-empty
			// alternate URL, takes the smaller image.
			if (displayMetrics.density == 1.5 && adCaich.position == 1 && adCaich.imageUrl480x75 != null && adCaich.imageUrl480x75.length() != 0) {
				// 1.5 density情况下，竖幅使用480*75图片
				loadAdImage(adCaich, adCaich.imageUrl480x75);	
			} else {
				// 加载大图片
				loadAdImage(adCaich, adCaich.imageUrl);	
			}
			return adCaich;
		} catch (JSONException e) {
			Logger.logError(LOGTAG,
					"Caught JSONException in parseCustomJsonString()", e);
		} catch (NullPointerException e) { // the context is gone
			Logger.logError(LOGTAG,
					"Caught NullPointerException in parseCustomJsonString()", e);
		}
		return null;
	}
	
	/**
	 * 按图片类型(gif或普通图片)加载广告图片，优先使用缓存
	 */
	private void loadAdImage(ImageData custom, String imageUrl) {
		// The URL suffix picks the path, case-insensitively. A .gif keeps a raw stream with
		// imageType 1, and anything else decodes a Bitmap with imageType 0. Both paths check
		// BitmapCache first and save only what was fetched.
		if (imageUrl.toLowerCase().endsWith(".gif")) {
			custom.imageType = 1;
			InputStream mStream = BitmapCache.loadStream(imageUrl);
			if (mStream == null) {
				mStream = fetchStream(imageUrl);
				if( mStream != null ) BitmapCache.saveStream(imageUrl, mStream);
			}
			custom.stream = mStream;
		} else {
			custom.imageType = 0;
			Bitmap bmp = BitmapCache.loadBitmap(imageUrl);
			if (bmp == null) {
				bmp = fetchBitmap(imageUrl);
				
				// Position 3 bitmaps are rotated before caching, so the cached copy is already
				// rotated and cache hits are used as they are. The unrotated original is recycled.
				if(custom.position == 3 && bmp != null) {
					Bitmap bmp2 = BitmapCache.rotateBitmap(bmp);
					bmp.recycle();
					bmp = bmp2;
				}
				
				if (bmp != null) BitmapCache.saveBitmap(imageUrl, bmp);
			}
			custom.bitmap = bmp;
		}		
	}

	// 下载二进制流图片
	private static InputStream fetchStream(String urlString) {
		// Returns the open content stream, which the caller must close. Any failure, including
		// content that is not a stream, yields null.
		InputStream returnStream = null;
		try {
			URL url = new URL(urlString);
			returnStream = (InputStream) url.getContent();
		} catch (Exception e) {
			Logger.logError(LOGTAG, "Unable to fetchImage(): ", e);
		}
		return returnStream;
	}

	/**
	 * Decodes the image, closes the stream, then scales the image by screen density when it is
	 * narrower than the screen. At density 2 on a 720-pixel screen, a 320x50 image becomes
	 * 640x100. Any exception, including one from a null decode, returns null.
	 */
	private Bitmap fetchBitmap(String urlString) {
		Bitmap returnBitmap = null;
		try {
			URL url = new URL(urlString);
			InputStream is = (InputStream) url.getContent();
			returnBitmap = BitmapFactory.decodeStream(is);
			is.close();
			
			Context context = contextRef.get();
        	if (null != context) {
        		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        		float scale = metrics.density;
        		int screenWidth = metrics.widthPixels;
        		
        		if ( screenWidth > returnBitmap.getWidth()) {
        			// 图片比屏幕窄时按屏幕密度放大
        			Matrix matrix = new Matrix();
        			matrix.setScale(scale, scale);
	        		Bitmap bmp2 = Bitmap.createBitmap(returnBitmap, 0, 0, returnBitmap.getWidth(), returnBitmap.getHeight(),
	        				matrix, false);
	        		if (bmp2 != returnBitmap) // at density 1 createBitmap hands back the same bitmap
	        			returnBitmap.recycle();
	        		returnBitmap = bmp2;
        		}
        	}
        	
		} catch (Exception e) {
			Logger.logError(LOGTAG, "Unable to fetchImage(): ", e);
			returnBitmap = null;
		}
		return returnBitmap;
	}
	
	/**
	 * Removes only the first type 24 ration and returns. rations must be non-null.
	 */
	public final void removeSplashRation() {
		for(int i=0; i<rations.size(); i++) {
			AdItem item = rations.get(i);
			if (item.type == 24) { // 全屏广告
				rations.remove(i);
				return ;
			} 
		}
	}
}
