/*
 * Returns the chosen drug. With RESULT_OK, the "add" extra holds the item at selectedIndex, or ""
 * when nothing is selected, and then the screen closes.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 确定点击监听
 * 
 *
 */
class ResultClickListener implements View.OnClickListener {
    final CaseHistryFourAddTreatActivity activity;

    ResultClickListener(CaseHistryFourAddTreatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // 退出药物添加
        Intent intent = new Intent();
        // DrugListHandler sets -1 when the list is empty, when yaoName is blank, or when no item
        // matches.
        if (CaseHistryFourAddTreatActivity.selectedIndex == -1) {
            intent.putExtra("add", "");
        } else {
            intent.putExtra("add", (String) activity.items.get(CaseHistryFourAddTreatActivity.selectedIndex));
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        AppUtil.skipActivityBack(activity);
    }
}
