/*
 * Handles a tap on a row's radio button. It checks the button, records the option at the stored
 * position as the activity's selectedRemind, returns it with RESULT_OK and closes the picker.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.lordator.ganbing728.util.AppUtil;

class RemindAddTimeCheckClickListener implements View.OnClickListener {
    final RemindAddTimeAdapter adapter;
    private final RadioButton radioButton;
    private final int position;

    RemindAddTimeCheckClickListener(RemindAddTimeAdapter adapter, RadioButton radioButton, int position) {
        this.adapter = adapter;
        this.radioButton = radioButton;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.radioButton.setChecked(true);
        // The option comes from a new buildRemindOptions() list, not from the adapter's items, so
        // position must index both lists the same way.
        this.adapter.activity.selectedRemind = (String) this.adapter.activity.buildRemindOptions().get(this.position);
        Intent i = new Intent();
        i.putExtra("RemindAddTime", this.adapter.activity.selectedRemind);
        // The caller reads the choice from the "RemindAddTime" extra.
        this.adapter.activity.setResult(Activity.RESULT_OK, i);
        this.adapter.activity.finish();
        AppUtil.skipActivityBack(this.adapter.activity);
    }
}
