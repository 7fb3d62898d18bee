/*
 * Turns a follow-up start request into a one-shot alarm. It reads the lead-time label stored under
 * the follow-up ID and packs the ID, label, date and request code into an
 * alarmalertCallTimePickBroadcast intent for AlarmalertCallTimePickBroadcast. It then hands that
 * intent to RemindYaoAddService.schedule with interval 0.
 */
package com.lordator.ganbing728.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 随访提醒服务: 按随访时间减去提前量设置一次性闹钟, 到时发出 alarmalertCallTimePickBroadcast
 */
public class RemindAddService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String id = intent.getStringExtra("followUpID");
			// The label is stored per follow-up under the ID plus "ttime4". When it is absent, "无"
			// is read, which offsetMinutes maps to 0, so the alarm fires at the follow-up time
			// itself.
			String offset = getSharedPreferences("ttime4", MODE_PRIVATE).getString(id + "ttime4", "无");
			Intent alarm = new Intent("alarmalertCallTimePickBroadcast").setClass(this, AlarmalertCallTimePickBroadcast.class);
			alarm.putExtra("followUpID", id);
			alarm.putExtra("ttime4", offset);
			alarm.putExtra("alaramDate", intent.getStringExtra("dateTime"));
			alarm.putExtra("requestCodeFollowUp", intent.getStringExtra("requestCodeFollowUp"));
			// Interval 0 makes schedule skip both the catch-up loop and setRepeating, so this
			// reminder fires once.
			RemindYaoAddService.schedule(this, intent.getStringExtra("requestCodeFollowUp"),
					intent.getStringExtra("dateTime"), offset, 0, alarm);
		}
		return START_NOT_STICKY;
	}
}
