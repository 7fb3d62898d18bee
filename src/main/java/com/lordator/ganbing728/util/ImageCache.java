/*
 * Keeps decoded bitmaps in a static HashMap keyed by URL, and creates an images directory under
 * the JVM temp directory when the class loads. loadBitmap and loadBitmapAsync both hand the URL to
 * a new BitmapLoadTask. fileName is the URL's hashCode as decimal text; e.g. a hash of -12 gives
 * "-12".
 */
package com.lordator.ganbing728.util;

import java.io.File;
import java.util.HashMap;

import android.graphics.Bitmap;

/**
 * 图片缓存: 内存中的位图和缓存目录中的文件, 由 BitmapLoadTask 加载
 */
public class ImageCache {
	public static String cacheDir = new File(System.getProperty("java.io.tmpdir"), "images").getPath();
	private static final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	static {
		new File(cacheDir).mkdirs();
	}

	public static String fileName(String url) {
		return String.valueOf(url.hashCode());
	}

	public static void put(String url, Bitmap bitmap) {
		bitmaps.put(url, bitmap);
	}

	public static Bitmap getCachedBitmap(String url) {
		return bitmaps.get(url);
	}

	public static Bitmap getBitmap(String url) {
		return getCachedBitmap(url);
	}

	public static void loadBitmap(String url, ImageLoadCallback callback) {
		new BitmapLoadTask(url, callback).execute((Object[]) new String[] { url });
	}

	public static void loadBitmapAsync(String url, ImageLoadCallback callback) {
		loadBitmap(url, callback);
	}
}
