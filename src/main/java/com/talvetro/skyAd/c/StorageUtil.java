/*
 * Reports external storage state, free space and the ad image cache directory, all taken from the
 * external storage root.
 */
package com.talvetro.skyAd.c;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageUtil {
	
	/**
	 * Created once at class load and re-pointed at the storage root on every getAvailableSize
	 * call.
	 */
	private static StatFs stats;
	
	static {
		
		stats = 
			new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		
	}
	
	
	public static boolean isExternalMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static long getAvailableSize() {
		stats.restat(Environment.getExternalStorageDirectory().getAbsolutePath());
		// The cast to long before multiplying keeps large volumes from overflowing int, e.g.
		// 4096-byte blocks times 1,000,000 blocks.
		return (long) stats.getBlockSize() * stats.getAvailableBlocks();
	}
	
	
	/**
	 * The path ends with a separator, so callers append a file name directly.
	 */
	public static String getCachePath() {
		StringBuffer sb = new StringBuffer();
		sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		
		StringBuilder b = new StringBuilder();
		b.append(File.separator).append(".skyad").append(File.separator).append("PicCatch").append(File.separator);
		
		sb.append(b.toString());
		
		return sb.toString();
	}
	
}
