/*
 * Records the clicked view's et_tag_id tag as the activity's currentTagId before calling
 * AppUtil.showDialogFromTag, so MyInfoDateSetListener later knows which field to fill.
 */
package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

    class SelectTagClick implements View.OnClickListener {
    final UserVerificationMyInfoActivity activity;

    SelectTagClick(UserVerificationMyInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.currentTagId = (String) view.getTag(R.id.et_tag_id);
        AppUtil.showDialogFromTag(view);
    }
}
