/*
 * Sets a loaded bitmap on its ImageView when run, normally through the handler that
 * FourLoadImageRunnable posts it to.
 */
package com.lordator.ganbing728;

import android.graphics.Bitmap;
import android.widget.ImageView;

class FourShowImageRunnable implements Runnable
{
  final FourLoadImageRunnable loader;
  private final Bitmap bitmap;
  private final ImageView view;

  FourShowImageRunnable(FourLoadImageRunnable loader, Bitmap bitmap, ImageView view)
  {
    this.loader = loader;
    this.bitmap = bitmap;
    this.view = view;
  }

  public void run() {
    // A null bitmap leaves the current image in place.
    if (this.bitmap != null) {
      this.view.setImageBitmap(this.bitmap);
      this.view.invalidate();
    }
  }
}
