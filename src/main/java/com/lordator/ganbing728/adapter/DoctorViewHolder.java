/*
 * Caches a row's name view and check box, so DoctorSelectAdapter can fetch them from the row's tag
 * instead of looking them up again.
 */
package com.lordator.ganbing728.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * A ViewHolder for DoctorSelectAdapter.
 * 
 */
public class DoctorViewHolder {
	final DoctorSelectAdapter adapter;
	public TextView nameView = null;
	public CheckBox checkBox = null;
	
	public DoctorViewHolder(DoctorSelectAdapter adapter){
		this.adapter=adapter;
	}
}
