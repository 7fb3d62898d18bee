package com.lordator.ganbing728;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 大图加载完成后显示在 ShowPhoto 的 ImageView 中
 */
class ImageLoadCallback implements com.lordator.ganbing728.util.ImageLoadCallback {
	final ShowPhoto activity;
	private final ImageView imageView;

	ImageLoadCallback(ShowPhoto activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	public void onLoadSuccess(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void onLoadFailed() {
	}
}
