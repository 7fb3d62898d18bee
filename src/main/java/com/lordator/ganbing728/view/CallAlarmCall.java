/*
 * Starts the AlarmalertCall activity whenever a broadcast reaches this receiver, whatever the
 * intent holds; NEW_TASK is needed because a receiver's context is not an activity.
 */
package com.lordator.ganbing728.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordator.ganbing728.AlarmalertCall;

public class CallAlarmCall extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent mIntent = new Intent(context,AlarmalertCall.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}

}
