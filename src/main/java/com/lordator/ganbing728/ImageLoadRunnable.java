package com.lordator.ganbing728;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lordator.ganbing728.util.HttpUtil;

// 加载图片Runnable
class ImageLoadRunnable implements Runnable {
    final android.app.Activity activity;
    // 图片地址
    private final String imagePath;

    // 图片存放控件 imageView
    private final ImageView imageView;

    ImageLoadRunnable(android.app.Activity activity, String path,
            ImageView view) {
        this.activity = activity;
        this.imagePath = path;
        this.imageView = view;
    }

    /**
     * Runs off the UI thread. The bitmap is fetched here, and only the background change is posted
     * to the UI thread.
     */
    public void run() {
        try {
            Bitmap bitmap = HttpUtil.loadBitmap(this.imagePath, this.activity);
            // 设置 imageview背景
            Drawable drawable = new BitmapDrawable(bitmap);
            // 在 UI 主线程中进行更新
            this.activity.runOnUiThread(new ImageBackgroundRunnable(this, this.imageView,
                    drawable));
        } catch (Exception e) {
            // Any failure, including one from loading, is rethrown unchecked out of run().
            throw new RuntimeException(e);
        }

    }
}
