/*
 * Relays the broadcast DoctorListTask sends after it fills activity.doctorList back to the
 * activity, which then rebuilds its adapter from that list.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DoctorDataReceiver extends BroadcastReceiver {
	final RegisterSetDoctorActivity activity;

	DoctorDataReceiver(RegisterSetDoctorActivity registerSetDoctorActivity) {
		this.activity = registerSetDoctorActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("register_set_doctor_data"))
			this.activity.setupAdapter();
	}
}
