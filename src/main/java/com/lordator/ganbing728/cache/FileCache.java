/*
 * Stores bitmaps as PNG files in an "images" folder under the app's cache directory, with one file
 * per URL.
 */
package com.lordator.ganbing728.cache;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 应用缓存目录中的图片缓存
 */
public class FileCache {
	private final File dir;

	public FileCache(Context context) {
		// mkdirs creates the folder on first use and does nothing when it already exists.
		dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
	}

	public Bitmap get(String url) {
		// The file name is the URL's hashCode in decimal and may carry a minus sign; a missing
		// file gives null.
		File f = new File(dir, String.valueOf(url.hashCode()));
		return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	public void put(String url, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(url.hashCode())));
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
