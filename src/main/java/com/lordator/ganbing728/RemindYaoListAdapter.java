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
        TextView tv1 = (TextView) view.findViewById(R.id.tv_select_item_time);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_select_medicine);
        RadioButton btnHas = (RadioButton) view.findViewById(R.id.select_item_btn);
        RemindRecord mySelectSection = (RemindRecord) AppUtil.medicineReminds.get(position);
        // The switch listener is given only the button, so the record travels in its tag.
        btnHas.setTag(mySelectSection);
        String strOldTime = mySelectSection.getRemindTime();
        // remindFlag "1" shows the checked background. isBusy ends up reflecting the last row
        // drawn, not any particular reminder.
        if (mySelectSection.getRemindFlag().equals("1")) {
            btnHas.setBackgroundResource(R.drawable.verification_tv_btnbg_checked);
            this.activity.isBusy = true;
        } else {
            btnHas.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
            this.activity.isBusy = false;
        }
        try {
            tv1.setText(strOldTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv2.setText(mySelectSection.getMedicineText());
        btnHas.setOnClickListener(new RemindYaoSwitchClickListener(this, btnHas));
        // Both listeners get the position, which indexes AppUtil.medicineReminds as it stood when the
        // row was drawn.
        view.setOnClickListener(new RemindYaoRowClickListener(this, position));
        view.setOnLongClickListener(new RemindYaoRowLongClickListener(this, position));
        return view;
    }
}
