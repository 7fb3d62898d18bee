/*
 * On message 1, which MedicineLoadTask sends, rebuilds the emergency medicine adapter from
 * buildItems(). For any message it then attaches the activity's stored adapter to the list.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

class MedicineListHandler extends Handler {
    final EmergencyMedicineActivity activity;

    MedicineListHandler(EmergencyMedicineActivity emergencyMedicineActivity) {
        this.activity = emergencyMedicineActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
             activity.adapter = new MedicineAdapter(activity,activity,
                    activity.buildItems());

        }
        // This runs for every message, so a message other than 1 just attaches the adapter already
        // stored.
        activity.listView.setAdapter(activity.adapter);
        super.handleMessage(msg);
    }
}
