/*
 * Small device helpers: hex encoding of bytes, screen density read once and kept in a static,
 * pixel scaling by a density, and a connectivity check.
 */
package com.talvetro.skyAd.c;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public final class DeviceUtil {
	
	private static double density = -1.0;
	
	/**
	 * Writes two lowercase hex digits per byte, high nibble first; e.g. byte 0x3A gives '3' then
	 * 'a', and -1 gives "ff".
	 */
	public static String toHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        for(byte _b : bytes) {
            int tmp = _b;
            tmp = _b >>> 4;
            tmp &= 0xf;
            int i = 0;
            for(;;) {
                if(tmp < 0 || tmp > 9) {
                    tmp -= 10;
                    buf.append((char) (tmp + 'a'));
                }else {
                    buf.append((char) (tmp + '0'));
                }
                tmp = _b & 0xf;
                if(i++ > 0) {
                    break;
                }
            }
        }
        return buf.toString();
    }
	
	
	/**
	 * The first call reads the metrics from the given activity; later calls return the stored
	 * value whatever activity is passed.
	 */
	public static double getDensity(Activity context) {
		if(density == -1.0) {
			DisplayMetrics metrics = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			density = metrics.density;
		}
		return density;
	}
	
	/**
	 * Truncates toward zero, e.g. 25 at density 1.5 gives 37; a density of zero or below returns
	 * size unchanged.
	 */
	public static int scaleSize(int size, double density) {
		int result = size;
		if(density > 0.0) {
			result = (int) (size * density);
		}
		return result;
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = 
			(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
		boolean result = false;
		
		// True only when an active network exists and is both available and connected.
		if(connectivity != null && netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
			result = true;
		}
		
		return result;
	}
	
}
