/*
 * After drugs load, on message 1, chooses which row starts selected and sets a new
 * TreatDrugAdapter on the list. The choice is kept in the static selectedIndex, which the adapter
 * reads.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新药物列表信息
 * 
 *
 */
class DrugListHandler extends Handler {
    final CaseHistryFourAddTreatActivity activity;
    
    DrugListHandler(CaseHistryFourAddTreatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (activity.items == null || activity.items.size() == 0) {
                CaseHistryFourAddTreatActivity.selectedIndex = -1;
            } else if (activity.yaoName != null && !"".equals(activity.yaoName)) {
                // The loop does not stop at the first match, so the last duplicate wins: items
                // ["A","B","A"] with yaoName "A" gives 2. If nothing matches, selectedIndex keeps
                // its earlier value.
                for (int i = 0; i < activity.items.size(); i++) {
                    if (activity.yaoName.equals(activity.items.get(i))) {
                        CaseHistryFourAddTreatActivity.selectedIndex = i;
                    }
                }
            } else {
                CaseHistryFourAddTreatActivity.selectedIndex = -1;

            }

            // 加载药物信息
            activity.listView.setAdapter(new TreatDrugAdapter(activity,activity,
                    activity.getItems()));

        }
        super.handleMessage(msg);
    }


}
