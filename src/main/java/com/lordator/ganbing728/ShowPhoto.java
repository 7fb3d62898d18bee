package com.lordator.ganbing728;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.ImageCache;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Full-screen viewer for one image, given as an http URL or a local path in the "imageUrl" extra.
 */
public class ShowPhoto extends BaseActivity {

	/**
	 * Returns null when the file does not exist. Otherwise it returns whatever decodeStream gives,
	 * which may also be null for data it cannot decode.
	 */
	public static Bitmap loadBitmapFromPath(String paramString) {
		try {
			Bitmap localBitmap = BitmapFactory.decodeStream(new FileInputStream(
					paramString));
			return localBitmap;
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		AppUtil.loaded = true;
		// 1 is Window.FEATURE_NO_TITLE and 1024 is FLAG_FULLSCREEN. The feature request must come
		// before setContentView.
		requestWindowFeature(1);
		getWindow().setFlags(1024, 1024);
		LinearLayout localLinearLayout = new LinearLayout(this);
		localLinearLayout.setGravity(1);
		localLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		ImageView localImageView = new ImageView(this);
		localImageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		localLinearLayout.addView(localImageView);
		setContentView(localLinearLayout);
		Intent localIntent = getIntent();
		String str = localIntent.getStringExtra("imageUrl");
		if (str != null) {
			// An imageUrl needs at least four characters here, since substring(0, 4) throws on
			// anything shorter.
			if (str.substring(0, 4).equals("http")) {
				// A cached bitmap is shown at once; otherwise the callback sets it when loading
				// finishes.
				Bitmap localBitmap = ImageCache.getCachedBitmap(str);
				if (localBitmap != null) {
					localImageView.setImageBitmap(localBitmap);
				} else {
					ImageCache.loadBitmapAsync(str, new ImageLoadCallback(this, localImageView));
				}
			} else if (str.indexOf("/mnt/sdcard/YST/") != -1) {
				String tmpStr = str.substring(
						str.indexOf("/mnt/sdcard/YST/"), str.length());
				// the file's name after the folder, e.g. "/mnt/sdcard/YST/1.jpg" gives "1.jpg"
				tmpStr = tmpStr.substring("/mnt/sdcard/YST/".length());
				tmpStr = "/sdcard/YST/" + tmpStr;
				localImageView.setImageBitmap(loadBitmapFromPath(tmpStr));
			}
		}
		super.onCreate(paramBundle);
	}

	@Override
	protected void onDestroy() {
		// Clears the flag that onCreate set.
		AppUtil.loaded = false;
		Intent intent = new Intent();
		setResult(photoResultCode, intent);
		finish();
		AppUtil.skipActivityBack(this);
		super.onDestroy();
	}
}
