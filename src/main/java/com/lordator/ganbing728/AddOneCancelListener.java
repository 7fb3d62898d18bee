/*
 * Handles the cancel button on the first add screen by emptying the two static drug lists, closing
 * the activity and playing the back transition.
 */
package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

class AddOneCancelListener implements View.OnClickListener
{
  final CaseHistoryFiveAddOneActivity activity;

  AddOneCancelListener(CaseHistoryFiveAddOneActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v) {
    // The lists are static, so they outlive this activity instance; without clearing them, the
    // selections would still be there the next time the screen opens.
    CaseHistoryFiveAddOneActivity.controlDrugList.clear();
    CaseHistoryFiveAddOneActivity.emergencyDrugList.clear();
    this.activity.finish();
    AppUtil.skipActivityBack(this.activity);
  }
}
