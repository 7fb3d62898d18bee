package com.lordator.ganbing728;

import android.net.ParseException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordator.ganbing728.model.RemindRecord;
import com.lordator.ganbing728.util.AppUtil;

/**
 * Rows come from the static AppUtil.medicineReminds, so whoever changes it must notify the adapter.
 */
class RemindYaoListAdapter extends BaseAdapter {
    final RemindYaoActivity activity;

    RemindYaoListAdapter(RemindYaoActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return AppUtil.medicineReminds.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView.
        View view = this.activity.inflater.inflate(R.layout.select_item, null);
        TextView timeView = (TextView) view.findViewById(R.id.tv_select_item_time);
        TextView medicineView = (TextView) view.findViewById(R.id.tv_select_medicine);
        RadioButton switchButton = (RadioButton) view.findViewById(R.id.select_item_btn);
        RemindRecord record = (RemindRecord) AppUtil.medicineReminds.get(position);
        // The switch listener is given only the button, so the record travels in its tag.
        switchButton.setTag(record);
        String remindTime = record.getRemindTime();
        // remindFlag "1" shows the checked background. lastRowActive ends up reflecting the last row
        // drawn, not any particular reminder.
        if (record.getRemindFlag().equals("1")) {
            switchButton.setBackgroundResource(R.drawable.verification_tv_btnbg_checked);
            this.activity.lastRowActive = true;
        } else {
            switchButton.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
            this.activity.lastRowActive = false;
        }
        try {
            timeView.setText(remindTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        medicineView.setText(record.getMedicineText());
        switchButton.setOnClickListener(new RemindYaoSwitchClickListener(this, switchButton));
        // Both listeners get the position, which indexes AppUtil.medicineReminds as it stood when the
        // row was drawn.
        view.setOnClickListener(new RemindYaoRowClickListener(this, position));
        view.setOnLongClickListener(new RemindYaoRowLongClickListener(this, position));
        return view;
    }
}
