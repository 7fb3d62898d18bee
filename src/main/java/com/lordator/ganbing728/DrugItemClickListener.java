/*
 * Holds the treatment drug activity, but its item click does nothing. Row taps are handled by
 * ItemSelectListener, which TreatDrugAdapter attaches to each row.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项目点击监听
 * 
 *
 */
class DrugItemClickListener implements AdapterView.OnItemClickListener {
    final CaseHistryFourAddTreatActivity activity;

    DrugItemClickListener(CaseHistryFourAddTreatActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }

}
