/*
 * Opens AddMedicineActivity from the emergency medicine screen when clicked, under request code
 * 100, and then plays the forward screen transition.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

class AddMedicineClickListener implements View.OnClickListener {
    final EmergencyMedicineActivity activity;
    AddMedicineClickListener(EmergencyMedicineActivity emergencyMedicineActivity) {
        this.activity = emergencyMedicineActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, AddMedicineActivity.class);
        // The added medicine comes back to the activity's onActivityResult under request code 100,
        // so that code must match there.
        activity.startActivityForResult(intent, 100);
        AppUtil.skipActivityForward(activity);
    }
}
