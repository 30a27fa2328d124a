/*
 * Static logging wrappers that write to Android's Log only while the shared enabled flag is true,
 * swallowing any exception thrown by logging.
 */
package com.tencent.spotmobwin.support;

import android.util.Log;

public class SpotLogger {
	public static boolean enabled = false;
public static void logVerbose(String tag, String msg) {
    try {
        if ( enabled ) {
            Log.v(tag,msg);
        }
	} catch (Exception e) {
		
	}
}
public static void logError(String tag, String msg) {
    try {
        if (enabled) {
            Log.e(tag,msg);
        }
    } catch (Exception e) {
        
    }
}
}
