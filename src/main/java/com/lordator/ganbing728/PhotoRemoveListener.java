/*
 * Removes one photo from the add form. The key comes from the clicked view's photo_image_key tag
 * and is dropped from photoBodies and photoPaths, and the view two parents up is removed from
 * photoRow.
 */
package com.lordator.ganbing728;

import android.view.Gravity;
import android.view.View;

class PhotoRemoveListener implements View.OnClickListener {
    final CaseHistoryThreeInfoAddActivity activity;
    PhotoRemoveListener(CaseHistoryThreeInfoAddActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // 获取tag ID
        Object key = v.getTag(R.id.photo_image_key);
        this.activity.photoBodies.remove(key);
        this.activity.photoPaths.remove(key);
        this.activity.photoRow.removeView((View) v.getParent().getParent());
        // When no photo bodies remain, the add button gets photo_im_ug and the row is centred.
        if (this.activity.photoBodies.size() == 0) {
            this.activity.addPhotoButton.setBackgroundResource(R.drawable.photo_im_ug);
            this.activity.photoRow.setGravity(Gravity.CENTER);
        }
    }
}
