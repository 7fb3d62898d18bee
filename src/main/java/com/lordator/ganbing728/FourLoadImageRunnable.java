/*
 * Loads a bitmap from a URL on whatever thread runs it, then posts a FourShowImageRunnable to the
 * activity's handler so the ImageView is updated there.
 */
package com.lordator.ganbing728;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.lordator.ganbing728.util.HttpUtil;

class FourLoadImageRunnable implements Runnable
{
  final CaseHistoryFourActivity activity;
  private final String url;
  private final ImageView view;

  FourLoadImageRunnable(CaseHistoryFourActivity activity, String url, ImageView view)
  {
    this.activity = activity;
    this.url = url;
    this.view = view;
  }

  public void run() {
    try {
      // If loading throws, the error is logged and nothing is posted, so the view keeps its
      // current image.
      Bitmap bmp = HttpUtil.loadBitmap(this.url, this.activity);
      Log.d("imageurl", this.url);
      this.activity.handler.post(new FourShowImageRunnable(this, bmp, this.view));
    } catch (Exception e) {
      Log.d("error", "CaseHistoryFourActivity--loadImage3(final String url, final ImageView imageviw)" + e.toString());
    }
  }
}
