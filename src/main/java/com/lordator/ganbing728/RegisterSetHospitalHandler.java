/*
 * Runs on the looper of the thread it is created on. Message what 1 calls setUserDepartment; other
 * codes are ignored.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

//选择医院handler
class RegisterSetHospitalHandler extends Handler {

    final RegisterSetHospitalActivity activity;

    RegisterSetHospitalHandler(RegisterSetHospitalActivity activity) {
        this.activity = activity;

    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.setUserDepartment();
                break;
        }

    }
}
