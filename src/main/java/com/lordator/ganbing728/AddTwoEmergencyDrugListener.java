/*
 * Opens the emergency-drug picker for a result with request code 2, distinct from the code 1 used
 * for the control-drug picker.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.View;

class AddTwoEmergencyDrugListener implements View.OnClickListener
{
  final CaseHistoryFiveAddTwoActivity activity;

  AddTwoEmergencyDrugListener(CaseHistoryFiveAddTwoActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v) {
    Intent intent = new Intent(this.activity, EmergencyMedicineActivity.class);
    this.activity.startActivityForResult(intent, 2);
  }
}
