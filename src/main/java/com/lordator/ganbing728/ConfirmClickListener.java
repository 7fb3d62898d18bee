/*
 * Confirms the emergency medicine choice. It reads the shared static emergencyDrugItemList, takes
 * the "name" of every entry whose "checked" flag is true and joins them. The joined names go back
 * under the "addtwo" extra with RESULT_OK, and then the screen closes with the back transition.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;

import com.lordator.ganbing728.util.AppUtil;

 class ConfirmClickListener implements View.OnClickListener {
        final EmergencyMedicineActivity activity;
        ConfirmClickListener(EmergencyMedicineActivity emergencyMedicineActivity) {
            this.activity = emergencyMedicineActivity;
        }

        public void onClick(View v) {
            // 退出当前界面药物选择
            Intent intent = new Intent();
            // 返回结果字符串
            StringBuffer names = new StringBuffer();
            for (int i = 0; i < EmergencyMedicineActivity.emergencyDrugItemList.size(); i++) {
                Map<String, Object> map = EmergencyMedicineActivity.emergencyDrugItemList.get(i);
                // Every map must hold a Boolean under "checked", because unboxing a missing value
                // throws NullPointerException.
                boolean state = (Boolean) map.get("checked");
                String name = (String) map.get("name");

                if (state) {
                    // Each name gets a trailing space, so checking "A" and "B" returns "A B ", and
                    // checking nothing returns "".
                    names.append(name + " ");
                }
            }
            intent.putExtra("addtwo", names.toString());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            AppUtil.skipActivityBack(activity);
        }
    }
