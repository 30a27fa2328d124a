/*
 * Caches ad images in two tiers: an in-memory map of weak references keyed by
 * AdConfigEntry.getCacheKey, backed by files under StorageUtil.getCachePath. loadBitmap checks
 * memory first and falls back to decoding the JPEG file, putting the result back in the map.
 * saveBitmap fills the map and writes the JPEG when external storage is mounted and has room. GIF
 * data takes a file-only path through saveStream and loadStream, with no memory tier.
 */
package com.talvetro.skyAd.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.talvetro.skyAd.AdConfigEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class BitmapCache {
	
	/**
	 * Weak references let the garbage collector drop bitmaps; a cleared entry reads as null and
	 * forces a reload from disk.
	 */
	private static ConcurrentHashMap<String, WeakReference<Bitmap>> cache = 
	    new ConcurrentHashMap<String, WeakReference<Bitmap>>();
	
	
	public static Bitmap loadBitmap(final String key) {
		String cachekey = AdConfigEntry.getCacheKey(key);
		WeakReference<Bitmap> data = cache.get(cachekey);
		Bitmap bitmap = null;
		
		if(data != null) 
			bitmap = data.get();
		
		// A cleared or recycled bitmap counts as a miss; a recycled one is evicted before the file
		// is decoded again.
		if(bitmap == null || bitmap.isRecycled()) {
			if(bitmap != null) 
				cache.remove(cachekey);
			bitmap = openBitmap(cachekey);
			if(bitmap != null) 
				cache.put(cachekey, new WeakReference<Bitmap>(bitmap));
		}
		
		return bitmap;
	}
	
	
	public static void saveBitmap(final String key, final Bitmap bitmap) {
		
		String cachekey = AdConfigEntry.getCacheKey(key);
		
		if(cache.contains(cachekey)) cache.remove(cachekey);
		cache.put(cachekey, new WeakReference<Bitmap>(bitmap));
		
		// Uncompressed size estimate, e.g. 400 bytes per row times 75 rows is 30000; free space is
		// checked against this, not the JPEG size.
		long size = bitmap.getRowBytes() * bitmap.getHeight();
		
		if(StorageUtil.isExternalMounted() && StorageUtil.getAvailableSize() > size) {
			String path = StorageUtil.getCachePath();
			File fileDir;
			File file;
			
			try {
				fileDir = new File(path);
				if(!fileDir.exists()) fileDir.mkdirs();
				
				StringBuilder b = new StringBuilder();
				b.append(path).append(cachekey).append(".jpg");
				path = b.toString();
				 
				file = new File(path);
				// An existing file is not overwritten, so the first image saved for a key stays on
				// disk even if a newer bitmap sits in memory.
				if(!file.exists()) {
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
						fos.flush();
					} finally {
						fos.close();
					}
				}
				
			} catch(Exception e) {
				Logger.logError("SkyAd SDK", "Save Bitmap", e);
			}
			
		}
		
	}
	
	
	/**
	 * Builds cache path + key + ".jpg" and decodes it; returns null when no such regular file
	 * exists or decoding fails.
	 */
	private static Bitmap openBitmap(final String key) {
		
		Bitmap bitmap = null;
		String path = StorageUtil.getCachePath();
		
		StringBuilder b = new StringBuilder();
		b.append(path).append(key).append(".jpg");
		path = b.toString();
		
		if(path != null && !"".equals(path.trim())) {
			File file = new File(path);
			if(file.exists() && file.isFile()) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		}
		
		return bitmap;
	}
	
	
	/**
	 * Returns a new bitmap turned 90 degrees counterclockwise, so width and height swap; the
	 * source bitmap is left as is.
	 */
	public static Bitmap rotateBitmap(final Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		Matrix matrix = new Matrix();
		matrix.postRotate(-90);
		
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
	
	
	/**
	 * Opens the cached GIF for the key; the caller owns and must close the stream, which is null
	 * if the file is missing.
	 */
	public static InputStream loadStream(String key) {
		String cachekey = AdConfigEntry.getCacheKey(key);
		return openGifStream(cachekey);
	}
	
	
	public static void saveStream(String key, InputStream stream) {
		
		String cachekey = AdConfigEntry.getCacheKey(key);
		
		// No free-space check is made here, unlike saveBitmap.
		if(StorageUtil.isExternalMounted()) {
			String path = StorageUtil.getCachePath();
			File fileDir;
			File file = null;
			
			try {
				fileDir = new File(path);
				if(!fileDir.exists()) fileDir.mkdirs();
				
				StringBuilder b = new StringBuilder();
				b.append(path).append(cachekey).append(".gif");
				path = b.toString();
				 
				file = new File(path);
				if(!file.exists()) {
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[10240];
						int length = -1;
						// Copies in 10 KB chunks until read returns 0 or -1; the input stream is
						// left open for the caller.
						while((length = stream.read(buffer)) > 0) {
							fos.write(buffer, 0, length);
						}
						fos.flush();
					} finally {
						fos.close();
					}
				}
				
			} catch(Exception e) {
				Logger.logError("SkyAd SDK", "Save Bitmap", e);
				if(file != null) file.delete(); // a partial gif is not kept as cached
			}
			
		}
		
	}
	
	
	private static InputStream openGifStream(String key) {
		
		String path = StorageUtil.getCachePath();
		
		StringBuilder b = new StringBuilder();
		b.append(path).append(key).append(".gif");
		path = b.toString();
		
		if(path != null && !"".equals(path.trim())) {
			InputStream result = null;
			try {
				result = new FileInputStream(path);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		return null;
	}
	
}
