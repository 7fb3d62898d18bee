/*
 * Sets a bitmap held through a soft reference onto an ImageView, and does nothing if the bitmap
 * has already been reclaimed.
 */
package com.lordator.ganbing728;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

class BitmapShowTask implements Runnable {
	private final ImageView imageView;
	 private final SoftReference bitmapRef;
	HomeActivity activity;
	BitmapShowTask(HomeActivity activity,
			SoftReference bitmapRef,ImageView imageView){
		this.activity=activity;
		this.bitmapRef=bitmapRef;
		this.imageView=imageView;
	}
	@Override
	public void run() {
		// A soft reference can be cleared under memory pressure, so get() may return null here.
		if(bitmapRef.get()!=null){
			imageView.setImageBitmap((Bitmap)bitmapRef.get());
		}
		
	}

}
