/*
 * Closes the emergency medicine screen without returning a selection, then plays the back
 * transition.
 */
package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

class CloseClickListener implements View.OnClickListener {
    final EmergencyMedicineActivity activity;
    CloseClickListener(EmergencyMedicineActivity emergencyMedicineActivity) {
        this.activity = emergencyMedicineActivity;
    }

    public void onClick(View v) {
        // 结束药物选择
        activity.finish();
        // No setResult call comes before finish, so the caller gets RESULT_CANCELED with no data.
        AppUtil.skipActivityBack(activity);
    }

}
