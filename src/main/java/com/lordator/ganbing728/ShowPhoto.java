/*
 * Displays one image full screen from the "imageUrl" extra. Addresses starting with "http" come
 * from ImageCache, either straight from its cache or through an async load that gives the image
 * view to PhotoLoadCallback. Values containing the /mnt/sdcard/YST/ folder are rewritten under
 * /sdcard/YST/ and decoded from that file. AppUtil.loaded is set while the screen is up and
 * cleared in onDestroy, which also sets photoResultCode as the result.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.ImageCache;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ShowPhoto extends BaseActivity {

	/**
	 * Decodes the file into a bitmap; a missing file prints its stack trace and gives null, and
	 * setImageBitmap with null shows no image.
	 */
	public static Bitmap loadBitmapFromPath(String path) {
		try {
			return BitmapFactory.decodeStream(new FileInputStream(
					path));
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppUtil.loaded = true;
		// The feature request must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(imageView);
		setContentView(layout);
		Intent intent = getIntent();
		String imageUrl = intent.getStringExtra("imageUrl");
		if (imageUrl != null) {
			// The first four characters pick the source, so "https" addresses also take this
			// branch.
			if (imageUrl.substring(0, 4).equals("http")) {
				Bitmap bitmap = ImageCache.getCachedBitmap(imageUrl);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					ImageCache.loadBitmapAsync(imageUrl, new PhotoLoadCallback(this, imageView));
				}
			} else if (imageUrl.indexOf("/mnt/sdcard/YST/") != -1) {
				String path = imageUrl.substring(
						imageUrl.indexOf("/mnt/sdcard/YST/"), imageUrl.length());
				// the file's name after the folder, e.g. "/mnt/sdcard/YST/1.jpg" gives "1.jpg"
				path = path.substring("/mnt/sdcard/YST/".length());
				path = "/sdcard/YST/" + path;
				imageView.setImageBitmap(loadBitmapFromPath(path));
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		AppUtil.loaded = false;
		Intent intent = new Intent();
		setResult(photoResultCode, intent);
		finish();
		AppUtil.skipActivityBack(this);
		super.onDestroy();
	}
}
