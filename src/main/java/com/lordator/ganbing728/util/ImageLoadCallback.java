/*
 * Receives a BitmapLoadTask outcome: the decoded bitmap, or a failure without detail.
 */
package com.lordator.ganbing728.util;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
	
	public abstract void onLoadSuccess(Bitmap bitmap);
	public abstract void onLoadFailed();

}
