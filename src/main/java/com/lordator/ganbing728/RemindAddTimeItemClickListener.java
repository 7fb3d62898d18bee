/*
 * Item click listener for the time picker list whose onItemClick body is empty. Choices are made
 * through the click listeners that RemindAddTimeAdapter sets on each row view and radio button.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.widget.AdapterView;

class RemindAddTimeItemClickListener implements AdapterView.OnItemClickListener {
    final RemindAddTimeActivity activity;

    RemindAddTimeItemClickListener(RemindAddTimeActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
