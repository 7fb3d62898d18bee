/*
 * Handles taps on a doctor list row. The row's checkbox is toggled and its new state is recorded
 * by position in DoctorSelectAdapter's shared checked-state map. The activity's separate "none"
 * checkbox is then cleared and given its unchecked background, so choosing a doctor and choosing
 * none cannot both stay on.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lordator.ganbing728.adapter.DoctorSelectAdapter;
import com.lordator.ganbing728.adapter.DoctorViewHolder;

/**
 * 注册医生点击项监听
 */
class RegisterSetDoctorItemClickListener implements
        OnItemClickListener {

    final RegisterSetDoctorActivity activity;

    RegisterSetDoctorItemClickListener(RegisterSetDoctorActivity registersetdoctoractivity) {
        super();
        activity = registersetdoctoractivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        DoctorViewHolder doctorViewHolder = (DoctorViewHolder) view
                .getTag();
        doctorViewHolder.checkBox.toggle();
        // 将CheckBox的选中状况记录下来
        DoctorSelectAdapter.getCheckedStates().put(position,
                doctorViewHolder.checkBox.isChecked());
        // Any row tap clears the none option, even a tap that unchecks the row.
        if (activity.noneCheckBox.isChecked()) {
            activity.noneCheckBox.setChecked(false);
            activity.noneCheckBox
                    .setBackgroundResource(R.drawable.select_yao_gougou_un_bg);
        }

    }
}
