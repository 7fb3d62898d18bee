package com.lordator.ganbing728.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordator.ganbing728.util.ImageLoadCallback;

/**
 * Sets the loaded bitmap on the right-side avatar; a failed load leaves the view as it is.
 */
class RightAvatarCallback implements ImageLoadCallback {
	final ChatAdapter adapter;
	private final ImageView imageView;
	
	RightAvatarCallback(ChatAdapter adapter, ImageView imageView) {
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
