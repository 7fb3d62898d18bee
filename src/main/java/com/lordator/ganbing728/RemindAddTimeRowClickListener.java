/*
 * Runs the same steps as RemindAddTimeCheckClickListener, but it is set on the whole row view
 * rather than on the radio button.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.lordator.ganbing728.util.AppUtil;

/**
 * Tap on a whole row: records the chosen option, returns it as the "RemindAddTime" extra with
 * RESULT_OK and closes the picker.
 */
class RemindAddTimeRowClickListener implements View.OnClickListener {
    final RemindAddTimeAdapter adapter;
    private final RadioButton radioButton;
    private final int position;

    RemindAddTimeRowClickListener(RemindAddTimeAdapter adapter, RadioButton radioButton, int position) {
        this.adapter = adapter;
        this.radioButton = radioButton;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.radioButton.setChecked(true);
        // position indexes a list built again by buildRemindOptions(), so it must line up with the
        // adapter's items list.
        this.adapter.activity.selectedRemind = (String) this.adapter.activity.buildRemindOptions().get(this.position);
        Intent i = new Intent();
        i.putExtra("RemindAddTime", this.adapter.activity.selectedRemind);
        // setResult has to come before finish(), or the caller does not get the extra.
        this.adapter.activity.setResult(Activity.RESULT_OK, i);
        this.adapter.activity.finish();
        AppUtil.skipActivityBack(this.adapter.activity);
    }
}
