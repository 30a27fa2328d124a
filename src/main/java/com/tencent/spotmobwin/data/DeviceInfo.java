/*
 * Collects device, SIM, network, app and location details through Android system services. Most
 * static methods read one group and return a string-keyed map or a single string, using "-" where
 * a value is missing or unreadable. Location and network type are kept in static fields instead.
 * updateLocation refreshes the E6 coordinates from getLastLocation's fifteen-minute cache, and
 * updateNetworkType rewrites networkType, so callers must run these updaters before reading those
 * fields. Phone state, Wi-Fi state, location and network state permissions are checked at run time
 * before the matching service is used. A denied permission leaves the related keys or fields unset
 * rather than throwing.
 */
package com.tencent.spotmobwin.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.tencent.spotmobwin.support.SpotLogger;
import com.tencent.spotmobwin.utils.TextHasher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
	private static final String TARGET_DATA_TAG = "TargetData";
	public static final String TELEPHONY_FEATURE = "FEATURE_TELEPHONY";
	public static final String WIFI_FEATURE = "FEATURE_WIFI";
	public static final String LIVE_WALLPAPER_FEATURE = "FEATURE_LIVE_WALLPAPER";

	public static final String KEY_SIM = "sim";
	public static final String KEY_TEL = "tel";
	public static final String KEY_IMEI = "imei";
	public static final String KEY_MEID = "meid";
	public static final String KEY_IMSI = "imsi";
	public static final String KEY_TEL_SUPPORT = "tel_support";
	public static final String KEY_WIFI_SUPPORT = "wifi_support";
	public static final String KEY_LWP_SUPPORT = "lwp_support";
	public static final String KEY_MCC = "mcc";
	public static final String KEY_MNC = "mnc";
	public static final String KEY_CID = "cid";
	public static final String KEY_LAC = "lac";
	public static final String KEY_BRAND = "brand";
	public static final String KEY_MODEL = "model";
	public static final String KEY_MANUFACTURER = "manufacturer";
	public static final String KEY_SDK = "sdk";
	public static final String KEY_RELEASE = "release";
	public static final String KEY_MAC = "mac";
	public static final String KEY_LANG = "lang";

	/**
	 * Shared cache for getLastLocation; it is read without the lock on the fast path and refreshed
	 * under it.
	 */
	static Location lastLocation;
	static long lastLocationTime;
	/**
	 * 15 × 60 × 1000 = 900000 ms; while less than this has passed since lastLocationTime,
	 * getLastLocation serves the cached fix without a new request.
	 */
	private static final long LOCATION_MAX_AGE = 15 * 60 * 1000; // 15
																	// minutes

	static LocationManager locationManager;

	/**
	 * Coordinates scaled by one million and truncated to int; they stay -1 until updateLocation
	 * has seen a non-null location.
	 */
	public static int longitudeE6 = -1;
	public static int latitudeE6 = -1;
	public static int altitudeE6 = -1;
	// 网络类型
	// 0:其他接入点
	// 1:wifi
	// 2:3gnet
	// 3:3gwap
	// 4:uninet
	// 5:uniwap
	// 6:cmnet
	// 7:cmwap
	// 8:ctnet
	// 9:ctwap
	public static int networkType = -1;
	public static String DEFAULT_VALUE = "-";
	private static LocationListener locationListener = new NoOpLocationListener();

	/**
	 * Looks up the named public constant on the PackageManager's class by reflection and reads its
	 * static value; the object passed to get is ignored for a static field. It passes that value
	 * to hasSystemFeature and returns the Boolean result. Any reflection failure, such as the
	 * constant not existing on this platform, is caught and yields null, which callers record as
	 * "-".
	 */
	private static Object queryFeature(Context context, PackageManager pm,
			String feature) {
		try {
			Class pmClass = pm.getClass();
			Method method = pmClass.getMethod("hasSystemFeature",
					new Class[] { String.class });
			Field featureField = pmClass.getField(feature);
			Object result = null;
			method.setAccessible(true);
			if (featureField != null) {
				Object featureName = featureField.get(String.class);
				SpotLogger.logError("IORY","localfield:" + featureField.getName() + "---"
						+ featureField.toString() + "---"
						+ featureName.toString());
				if (featureName != null) {
					result = method.invoke(pm, new Object[] { featureName
							.toString() });
				}
			}

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			SpotLogger.logError("reflect", "can't get reflect method");
		}

		return null;

	}

	/**
	 * Walks every address of every interface and overwrites ip each time, so the result is the
	 * last non-loopback address in enumeration order, IPv4 or IPv6. It returns "-" when there is
	 * none or when enumeration fails.
	 */
	public static String getLocalIpAddress() {
		String ip = "-";
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ip = inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return ip;
	}

	/** Get a variety of Phone information item */
	public static Map getPhoneInfo(Context context) {
		Map infoMap = new HashMap();

		if (context
				.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
			try {
				// 得到TelephonyManager的引用
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				// The phone type decides which slot receives getDeviceId(): GSM fills imei and
				// CDMA fills meid. The other slot is set to "-", and any other type sets both to
				// "-".
				int type = tm.getPhoneType();

				if (type == TelephonyManager.PHONE_TYPE_GSM) {
					String imei = tm.getDeviceId();
					infoMap.put(KEY_IMEI, imei == null ? "-" : imei);
					infoMap.put(KEY_MEID, "-");
				} else if (type == TelephonyManager.PHONE_TYPE_CDMA) {
					String meid = tm.getDeviceId();
					infoMap.put(KEY_MEID, meid == null ? "-" : meid);
					infoMap.put(KEY_IMEI, "-");
				} else {
					infoMap.put(KEY_MEID, "-");
					infoMap.put(KEY_IMEI, "-");
				}

				Object wifiSupport = queryFeature(context, context.getPackageManager(), WIFI_FEATURE);
				if (wifiSupport != null) {
					SpotLogger.logError("IORY","WIFI支持："+wifiSupport.toString());
					infoMap.put(KEY_WIFI_SUPPORT, wifiSupport.toString());
				} else {

					infoMap.put(KEY_WIFI_SUPPORT, "-");
				}

				Object lwpSupport = queryFeature(context, context.getPackageManager(),
						LIVE_WALLPAPER_FEATURE);
				if (lwpSupport != null) {
					SpotLogger.logError("IORY","LWP支持："+lwpSupport.toString());
					infoMap.put(KEY_LWP_SUPPORT, lwpSupport.toString());
				} else {

					infoMap.put(KEY_LWP_SUPPORT, "-");
				}

				Object telSupport = queryFeature(context, context.getPackageManager(), TELEPHONY_FEATURE);
				if (telSupport != null) {
					infoMap.put(KEY_TEL_SUPPORT, telSupport.toString());
					SpotLogger.logError("IORY","TELEPHONE支持："+telSupport.toString());
				} else {

					infoMap.put(KEY_TEL_SUPPORT, "-");
				}

				// 手机号码
				String tel = tm.getLine1Number();
				// Unlike the other fields, a missing line number is stored as "-1", not "-".
				infoMap.put(KEY_TEL, tel == null ? "-1" : tel);

				// SIM卡序列号
				String sim = tm.getSimSerialNumber();
				infoMap.put(KEY_SIM, sim == null ? "-" : sim);

				// 获取用户ID(SubscriberId)
				String imsi = tm.getSubscriberId();
				infoMap.put(KEY_IMSI, imsi == null ? "-" : imsi);

				String mcc = "";
				String mnc = "";

				// 只有在Sim卡存在的时候才有返回值
				if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
					// The operator string is the MCC followed by the MNC, so 12345 gives mcc 123
					// and mnc 45. A string shorter than three characters throws, and the catch
					// below then leaves the remaining keys unset.
					String operator = tm.getSimOperator();
					mcc = operator.substring(0, 3);
					mnc = operator.substring(3);
				}

				// When the SIM is not ready, both codes are stored as empty strings rather than
				// "-".
				infoMap.put(KEY_MCC, mcc);
				infoMap.put(KEY_MNC, mnc);

				Object cell = tm.getCellLocation();
				// Only a GSM cell location carries cid and lac; a null or non-GSM location gives
				// "-" for both.
				GsmCellLocation location = cell instanceof GsmCellLocation ? (GsmCellLocation) cell : null;

				String cid = location == null ? "-" : Integer.toString(location.getCid());
				String lac = location == null ? "-" : Integer.toString(location.getLac());
				infoMap.put(KEY_CID, cid);
				infoMap.put(KEY_LAC, lac);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Without Wi-Fi state permission the mac key is omitted entirely; a failure after the
		// check stores "-" instead.
		if (context
				.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_DENIED) {
			try {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();

				String mac = info.getMacAddress();
				SpotLogger.logVerbose(TARGET_DATA_TAG, "mac:" + mac);
				infoMap.put(KEY_MAC, mac);
			} catch (Exception e) {
				e.printStackTrace();
				infoMap.put(KEY_MAC, "-");
			}
		}

		// The language is added unconditionally, as the locale's display name rendered in the
		// default locale.
		infoMap.put(KEY_LANG, context.getResources().getConfiguration().locale
				.getDisplayLanguage());

		return infoMap;
	}

	public static String getAppSignature(Context context) {
		String sig = "-";
		PackageManager pm = context.getPackageManager();
		try {
			// Only the first signing certificate is used, and its character form is hashed by
			// TextHasher. "-" is returned only when the package cannot be found.
			Signature signature = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures[0];
			String sigString = signature.toCharsString();
			sig = TextHasher.hash(sigString);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return sig;
	}

	/** Get basic information of hardware of the applications. */
	public static Map getBuildInfo() {

		Map infoMap = new HashMap();
		// The brand key carries Build.MANUFACTURER, not Build.BRAND.
		infoMap.put(KEY_BRAND, Build.MANUFACTURER);
		infoMap.put(KEY_MODEL, Build.MODEL);

		// Build.VERSION.SDK is the API level as a string.
		infoMap.put(KEY_SDK, Build.VERSION.SDK);
		infoMap.put(KEY_RELEASE, Build.VERSION.RELEASE);

		return infoMap;
	}

	/** Get version name of the app */
	public static String getAppVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		String version = "-";

		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			// versionName is null when the manifest declares none, so it falls back to "-", the
			// same as a failed lookup.
			version = pi.versionName;
			if (version == null) {
				version = "-";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * try to get last best location at the moment
	 * 
	 * @return the cached location, or null if none has been received yet
	 */
	public static Location getLastLocation(Context context) {
		// Without a context the cache is returned as is, even when it is older than
		// LOCATION_MAX_AGE.
		if (context == null) {
			return lastLocation;
		}

		if (lastLocation != null
				&& System.currentTimeMillis() <= lastLocationTime
						+ LOCATION_MAX_AGE) {
			return lastLocation;
		}

		// Double-checked: the fast path above avoids the lock, and this re-check stops threads
		// that waited on the same context object from each issuing a request. Calls made with
		// different context objects are not serialised against each other.
		synchronized (context) {
			if (lastLocation != null
					&& System.currentTimeMillis() <= lastLocationTime
							+ LOCATION_MAX_AGE) {
				return lastLocation;
			}

			// The timestamp is taken when the request is made, not when a fix arrives. An older
			// cached location therefore counts as fresh for another fifteen minutes after each
			// refresh attempt.
			lastLocationTime = System.currentTimeMillis();
			String provider = null;
			LocationManager lm = null;
			boolean absolutelyNull = true;

			// Coarse accuracy is tried first, and fine accuracy only when no enabled coarse
			// provider was found. Both criteria exclude costly providers, and getBestProvider with
			// true considers enabled providers only.
			if (context
					.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				lm = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);
				if (lm != null) {
					Criteria criteria = new Criteria();
					criteria.setAccuracy(Criteria.ACCURACY_COARSE);
					criteria.setCostAllowed(false);
					provider = lm.getBestProvider(criteria, true);
					absolutelyNull = false;
				}
			}

			if (provider == null) {
				if (context
						.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					lm = (LocationManager) context
							.getSystemService(Context.LOCATION_SERVICE);
					if (lm != null) {
						Criteria criteria = new Criteria();
						criteria.setAccuracy(Criteria.ACCURACY_FINE);
						criteria.setCostAllowed(false);
						provider = lm.getBestProvider(criteria, true);
						absolutelyNull = false;
					}
				}
			}

			// absolutelyNull is false once a LocationManager was obtained; an update request is
			// made only when that manager also produced a provider.
			if (!absolutelyNull) {
				if (provider != null) {
					// Zero minimum time and distance ask for every update, delivered on the main
					// looper to a listener that holds the manager. The method does not wait for a
					// fix, so it returns the cache as it stands.
					lm.requestLocationUpdates(provider, 0, 0,
							new LocationUpdateListener(lm),
							context.getMainLooper());
				}
			}

			return lastLocation;
		}
	}

	public static void updateLocation(Context context) {
		// For example, longitude 116.5 becomes 116500000. Altitude is in metres, so above about
		// 2147 m the product exceeds the int range and the cast saturates at Integer.MAX_VALUE.
		// When no location is known, the previous E6 values are kept.
		lastLocation = getLastLocation(context);
		if (lastLocation != null) {
			longitudeE6 = (int) (lastLocation.getLongitude() * 1E6);
			latitudeE6 = (int) (lastLocation.getLatitude() * 1E6);
			altitudeE6 = (int) (lastLocation.getAltitude() * 1E6);
		}

	}

	public static void updateNetworkType(Context context) {
		if (context
				.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_DENIED) {
			ConnectivityManager mConnectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A denied permission, a null active network or null extra info leaves networkType at
			// its previous value, initially -1.
			NetworkInfo info = mConnectivity.getActiveNetworkInfo();
			if (info != null) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					networkType = 1;
				} else {
					// For non-Wi-Fi connections, the extra info is the access point name. It is
					// matched case-insensitively against the table above, so "CMWAP" gives 7, and
					// unknown names give 0.
					String extra = info.getExtraInfo();
					if (extra != null) {
						extra=extra.toLowerCase();
						if (extra.equals("cmnet")) {
							networkType = 6;
						} else if (extra.equals("cmwap")) {
							networkType = 7;
						} else if (extra.equals("3gnet")) {
							networkType = 2;
						} else if (extra.equals("3gwap")) {
							networkType = 3;
						} else if (extra.equals("uninet")) {
							networkType = 4;
						} else if (extra.equals("uniwap")) {
							networkType = 5;
						} else if (extra.equals("ctnet")) {
							networkType = 8;
						} else if (extra.equals("ctwap")) {
							networkType = 9;
						} else {
							networkType = 0;
						}
					}
				}
			}
		}
	}
}
