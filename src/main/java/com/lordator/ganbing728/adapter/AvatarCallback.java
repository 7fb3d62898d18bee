/*
 * Image-load callback that keeps the target ImageView from construction, so a bitmap that arrives
 * later is set on that same view.
 */
package com.lordator.ganbing728.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordator.ganbing728.util.ImageLoadCallback;

/**
 * Sets the loaded bitmap on a chat row's avatar (either side); a failed load leaves it as it is.
 */
class AvatarCallback implements ImageLoadCallback {
	/**
	 * Held from the constructor; neither callback method reads it.
	 */
	final ChatAdapter adapter;
	private final ImageView imageView;	
	
	AvatarCallback(ChatAdapter adapter, ImageView imageView) {
		this.adapter=adapter;
		this.imageView = imageView;
	}
	
	@Override
	public void onLoadSuccess(Bitmap bm) {
		imageView.setImageBitmap(bm);
	}

	@Override
	public void onLoadFailed() {
	}
}
