/*
 * Image-load callback for QuestionListAdapter: a loaded bitmap goes into the ImageView bound at
 * construction, and a failed load changes nothing, so the view keeps what it showed.
 */
package com.lordator.ganbing728;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordator.ganbing728.util.ImageLoadCallback;

class QuestionAvatarCallback implements ImageLoadCallback {
        
        final QuestionListAdapter adapter;
        /**
         * Bound per callback, so each load updates the view it was started for.
         */
        private final ImageView imageView;
        
        QuestionAvatarCallback(QuestionListAdapter adapter, ImageView imageView) {
            this.adapter = adapter;
            this.imageView = imageView;
        }
        
        @Override
        public void onLoadSuccess(Bitmap b) {
            imageView.setImageBitmap(b);
        }

        @Override
        public void onLoadFailed() {
        }
    }
