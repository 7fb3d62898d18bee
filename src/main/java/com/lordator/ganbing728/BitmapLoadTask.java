/*
 * Decodes a pager image by handing decode options to the activity's loadBitmap, which fills the
 * given ImageView for one page position.
 */
package com.lordator.ganbing728;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class BitmapLoadTask implements Runnable {
	private final int position;
	private final ImageView imageView;
	HomeActivity activity;
	BitmapLoadTask(HomeActivity activity,ImageView imageView,int position){
		this.activity=activity;
		this.imageView=imageView;
		this.position=position;
	}
	@Override
	public void run() {
		BitmapFactory.Options opts = new BitmapFactory.Options();/** 分辨率设置*/ 
		opts.inSampleSize = 1; 
		// ARGB_4444 stores two bytes per pixel, half of ARGB_8888, and inSampleSize 1 keeps the
		// image at full size.
		opts.inPreferredConfig = Bitmap.Config.ARGB_4444; 
		opts.inPurgeable = true; 
		opts.inInputShareable = true; 
		try{
			activity.loadBitmap(opts,imageView,position); 
		}catch(OutOfMemoryError e){
			activity.loadBitmap(opts,imageView,position); 
		}
		
	}

}
