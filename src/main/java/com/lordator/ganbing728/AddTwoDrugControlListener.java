/*
 * Opens the control-drug picker for a result with request code 1, distinct from the code 2 used
 * for the emergency-drug picker.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.View;

class AddTwoDrugControlListener implements View.OnClickListener
{
  final CaseHistoryFiveAddTwoActivity activity;

  AddTwoDrugControlListener(CaseHistoryFiveAddTwoActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v) {
    Intent intent = new Intent(this.activity, UseDrugControlActivity.class);
    this.activity.startActivityForResult(intent, 1);
  }
}
