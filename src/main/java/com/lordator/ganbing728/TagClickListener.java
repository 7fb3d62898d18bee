package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 标签选择监听
 * 
 *
 */
class TagClickListener implements View.OnClickListener {
    final CaseHistoryThreeInfoAddActivity activity;
    TagClickListener(CaseHistoryThreeInfoAddActivity activity) {
        this.activity = activity;
    }

    /**
     * Records the view's et_tag_id tag as the activity's tappedFieldId before opening the dialog for
     * that view.
     */
    public void onClick(View v) {
        this.activity.tappedFieldId = (String) v.getTag(R.id.et_tag_id);
        AppUtil.showDialogFromTag(v);
    }

}
