/*
 * Receives the result of an image load and puts the bitmap into the ImageView given at
 * construction; a failed load leaves the view unchanged.
 */
package com.lordator.ganbing728;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordator.ganbing728.util.ImageLoadCallback;

/**
 * 大图加载完成后显示在 ShowPhoto 的 ImageView 中
 */
class PhotoLoadCallback implements ImageLoadCallback {
	final ShowPhoto activity;
	private final ImageView imageView;

	PhotoLoadCallback(ShowPhoto activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	public void onLoadSuccess(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void onLoadFailed() {
	}
}
