package com.lordator.ganbing728;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片Runnable：更新图片 imageView 的background
 * 
 *
 */
class ImageBackgroundRunnable implements Runnable {
    final ImageLoadRunnable task;

    // imageView
    private final ImageView imageView;
    // imageView 背景 drawable
    private final Drawable drawable;

    ImageBackgroundRunnable(ImageLoadRunnable imageLoadRunnable,
            ImageView view, Drawable drawable) {
        this.task = imageLoadRunnable;
        this.imageView = view;
        this.drawable = drawable;
    }

    /**
     * Must run on the UI thread, which is why ImageLoadRunnable posts it with runOnUiThread.
     */
    public void run() {
        // 图片背景设置
        this.imageView.setBackgroundDrawable(this.drawable);
    }

}
