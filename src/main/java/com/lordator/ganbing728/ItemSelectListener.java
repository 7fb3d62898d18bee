/*
 * Row click handler that selects its row by storing its position in the static selectedIndex.
 */
package com.lordator.ganbing728;

import android.view.View;

/**
 * 项目选择监听
 */
class ItemSelectListener implements View.OnClickListener {
    private final int position;

    final TreatDrugAdapter adapter;

    ItemSelectListener(TreatDrugAdapter treatDrugAdapter, int position) {
        this.adapter = treatDrugAdapter;
        this.position = position;
    }

    public void onClick(View v) {
        CaseHistryFourAddTreatActivity.selectedIndex = position;
        // Redraws the list, so getView checks every radio button against the new index.
        adapter.notifyDataSetChanged();
    }
}
