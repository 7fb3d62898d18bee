/*
 * Loads an image by path on a background thread, then on the main thread wraps it in a drawable
 * and hands it, with the target text view, to the activity. Each instance is executed once, with
 * the path as its only argument.
 */
package com.lordator.ganbing728;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.TextView;

import com.lordator.ganbing728.util.HttpUtil;

/**
*线程异步显示加载
* 
*/
public class GridIconLoadTask extends AsyncTask {
	private TextView textView;
	private Drawable bitmapDrawable;
	final CaseHistoryActivity caseHistoryActivity;

	public GridIconLoadTask(CaseHistoryActivity caseHistoryActivity,
			TextView textView) {
		this.caseHistoryActivity = caseHistoryActivity;
		this.textView = textView;
	}

	/**
	 * params[0] is the image path; a load failure is logged and yields a null bitmap.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		Bitmap bitmap = null;
		String imgPath = (String) params[0];

		try {
			bitmap = HttpUtil.loadBitmap(imgPath, caseHistoryActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * The target is a TextView; the bitmap is set as its top drawable through the activity.
	 */
	@Override
	protected void onPostExecute(Object result) {
		// A null result from a failed load is wrapped as is.
		bitmapDrawable = new BitmapDrawable((Bitmap) result);
		caseHistoryActivity.applyTopDrawable(textView,
				bitmapDrawable);
	}
}
