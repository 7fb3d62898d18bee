/*
 * When a message whose what is 1 arrives, runs the activity's login on this Handler's thread;
 * other messages are ignored.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

class DoctorMessageHandler extends Handler {
	final RegisterSetDoctorActivity activity;

	DoctorMessageHandler(RegisterSetDoctorActivity registerSetDoctorActivity) {
		this.activity = registerSetDoctorActivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			this.activity.login();
		default:
			return;
		}
	}
}
