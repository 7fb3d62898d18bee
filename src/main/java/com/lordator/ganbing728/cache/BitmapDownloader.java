/*
 * Fetches an image URL through ImageDownloader and decodes it into a Bitmap.
 */
package com.lordator.ganbing728.cache;

import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordator.ganbing728.net.ImageDownloader;

/**
 * 下载并解码图片
 */
public class BitmapDownloader {

	public static Bitmap download(String url) {
		InputStream in = ImageDownloader.download(url);
		// Returns null when no stream comes back, and also when BitmapFactory cannot decode the
		// data.
		return in == null ? null : BitmapFactory.decodeStream(in);
	}
}
