/*
 * Item click listener for the reminder list whose onItemClick body is empty. RemindYaoListAdapter
 * sets its own click and long-click listeners on each row.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.widget.AdapterView;

class RemindYaoItemClickListener implements AdapterView.OnItemClickListener {
    final RemindYaoActivity activity;

    RemindYaoItemClickListener(RemindYaoActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
