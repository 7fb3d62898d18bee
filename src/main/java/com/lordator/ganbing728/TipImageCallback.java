/*
 * Puts a loaded bitmap into the given ImageView; a failed load leaves the view as it was.
 */
package com.lordator.ganbing728;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordator.ganbing728.util.ImageLoadCallback;

/**
 * 健康提示标题图片加载完成后显示
 */
class TipImageCallback implements ImageLoadCallback {
	private final ImageView imageView;

	TipImageCallback(ImageView imageView) {
		this.imageView = imageView;
	}

	public void onLoadSuccess(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void onLoadFailed() {
	}
}
