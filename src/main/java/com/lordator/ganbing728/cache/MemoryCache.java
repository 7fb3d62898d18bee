/*
 * Keeps bitmaps in memory keyed by URL.
 */
package com.lordator.ganbing728.cache;

import java.util.HashMap;

import android.graphics.Bitmap;

/**
 * 内存中的图片缓存
 */
public class MemoryCache {
	/**
	 * There is no size limit or eviction, so entries stay until this object is dropped.
	 */
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public Bitmap get(String url) {
		return cache.get(url);
	}

	/**
	 * The bitmap comes first and the URL second, the reverse of FileCache.put.
	 */
	public void put(Bitmap bitmap, String url) {
		cache.put(url, bitmap);
	}
}
