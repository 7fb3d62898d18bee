/*
 * Receives follow-up visit reminder broadcasts. When the current yyyy-MM-dd HH:mm equals the
 * target time minus the chosen lead, it starts PlayMusic, shows a CustomDialog whose message is
 * the title stored for followUpID, and wakes the screen. The dialog is handed this receiver and
 * the name enter, and enter stops PlayMusic through the context that onReceive saved. When
 * BaseActivity.visitRemindActive is false or the lead extra is missing, the broadcast instead
 * cancels the alarm named by requestCodeFollowUp.
 */
package com.lordator.ganbing728.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lordator.ganbing728.BaseActivity;
import com.lordator.ganbing728.view.PlayMusic;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmalertCallTimePickBroadcast extends BroadcastReceiver {
	/**
	 * Saved by onReceive for enter; it is null before the first broadcast, and enter then does
	 * nothing.
	 */
	private Context context;

	public void enter() {
		if (context != null) {
			Intent intent = new Intent(context, PlayMusic.class);
			context.stopService(intent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// Prefix of the preference key for the dialog text: an ID of 12 reads 12titlename from
		// Remind_TitleNameUtil, and an absent entry gives an empty message.
		String followUpID = intent.getStringExtra("followUpID");

		// Lead-time choice; only the six strings tested below can show anything, and 无 shows
		// nothing.
		String ttime4 = intent.getStringExtra("ttime4");
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		String dateString = intent.getStringExtra("alaramDate");

		Log.d("date--", sDateFormat.format(new Date()));
		Log.d("AlarmalertCallTimePickBroadcast", "followUpID=" + followUpID);

		// With reminders off, or for a cancel broadcast (no ttime4), the alarm for requestCodeFollowUp is cancelled and RemindAddService
		// is stopped; PlayMusic is not touched here.
		if (!BaseActivity.visitRemindActive || ttime4 == null) {
			String timeString = intent.getStringExtra("requestCodeFollowUp");
			if (timeString != null) {
				Date date = null;
				try {
					date = sDateFormat.parse(timeString);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

				// The request code is the low 32 bits of the parsed epoch milliseconds. Cancel
				// matches it together with an intent equal under filterEquals, so the extras do
				// not matter.
				PendingIntent sender = PendingIntent.getBroadcast(context, (int) date.getTime(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				am.cancel(sender);

				Intent service = new Intent(context, RemindAddService.class);
				context.stopService(service);
			}
		} else {

			Date date = null;
			SimpleDateFormat alarmDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			ttime4.equals("无");

			// The at-event option compares the current minute string directly with the extra, so
			// dateString must be exactly in yyyy-MM-dd HH:mm form to ever match.
			if (ttime4.equals("事件发生时")) {
				Log.d("dateString", dateString + "");

				String fmt = sDateFormat.format(new Date());

				if (fmt.equals(dateString)) {
					Intent service = new Intent(context, PlayMusic.class);
					context.startService(service);

					SharedPreferences titlePrefs = context.getSharedPreferences("Remind_TitleNameUtil", Context.MODE_PRIVATE);
					String remindTitle = titlePrefs.getString(followUpID + "titlename", "");
					new CustomDialog(remindTitle, context, "随访提醒", 1, this, "enter", null, null, null).show();
					AppUtil.wakeScreen(context);
				}

			}
			if (ttime4.equals("15分钟前")) {
				Log.d("dateString", dateString + "");

				try {
					// A parse failure is ignored here, and date keeps whatever it held before.
					date = alarmDateFormat.parse(dateString);
				} catch (Exception e) {
				}

				// Both sides include the date: a target of 09:00 with a 15-minute lead fires only
				// at 08:45 on that same day, and only if the broadcast is handled within that
				// minute.
				long f = date.getTime() - 15 * 60 * 1000;
				String fmt = sDateFormat.format(new Date());
				String alarmTime = sDateFormat.format(f);
				if (fmt.equals(alarmTime)) {
					Intent service = new Intent(context, PlayMusic.class);
					context.startService(service);

					SharedPreferences titlePrefs = context.getSharedPreferences("Remind_TitleNameUtil", Context.MODE_PRIVATE);
					String remindTitle = titlePrefs.getString(followUpID + "titlename", "");
					new CustomDialog(remindTitle, context, "随访提醒", 1, this, "enter", null, null, null).show();
					AppUtil.wakeScreen(context);
				}
			}

			if (ttime4.equals("30分钟前")) {
				Log.d("dateString", dateString + "");

				try {
					date = alarmDateFormat.parse(dateString);
				} catch (Exception e) {
				}

				// A 30-minute lead: 09:00 gives 08:30.
				long f = date.getTime() - 30 * 60 * 1000;
				String fmt = sDateFormat.format(new Date());
				String alarmTime = sDateFormat.format(f);
				if (fmt.equals(alarmTime)) {
					Intent service = new Intent(context, PlayMusic.class);
					context.startService(service);

					SharedPreferences titlePrefs = context.getSharedPreferences("Remind_TitleNameUtil", Context.MODE_PRIVATE);
					String remindTitle = titlePrefs.getString(followUpID + "titlename", "");
					new CustomDialog(remindTitle, context, "随访提醒", 1, this, "enter", null, null, null).show();
					AppUtil.wakeScreen(context);
				}
			}

			if (ttime4.equals("1小时前")) {
				Log.d("dateString", dateString + "");

				try {
					date = alarmDateFormat.parse(dateString);
				} catch (Exception e) {
				}

				// A one-hour lead: 09:00 gives 08:00.
				long f = date.getTime() - 60 * 60 * 1000;
				String fmt = sDateFormat.format(new Date());
				String alarmTime = sDateFormat.format(f);
				if (fmt.equals(alarmTime)) {
					Intent service = new Intent(context, PlayMusic.class);
					context.startService(service);

					SharedPreferences titlePrefs = context.getSharedPreferences("Remind_TitleNameUtil", Context.MODE_PRIVATE);
					String remindTitle = titlePrefs.getString(followUpID + "titlename", "");
					new CustomDialog(remindTitle, context, "随访提醒", 1, this, "enter", null, null, null).show();
					AppUtil.wakeScreen(context);
				}
			}

			if (ttime4.equals("2小时前")) {
				Log.d("dateString", dateString + "");

				try {
					date = alarmDateFormat.parse(dateString);
				} catch (Exception e) {
				}

				// A two-hour lead: 09:00 gives 07:00.
				long f = date.getTime() - 120 * 60 * 1000;
				String fmt = sDateFormat.format(new Date());
				String alarmTime = sDateFormat.format(f);
				if (fmt.equals(alarmTime)) {
					Intent service = new Intent(context, PlayMusic.class);
					context.startService(service);

					SharedPreferences titlePrefs = context.getSharedPreferences("Remind_TitleNameUtil", Context.MODE_PRIVATE);
					String remindTitle = titlePrefs.getString(followUpID + "titlename", "");
					new CustomDialog(remindTitle, context, "随访提醒", 1, this, "enter", null, null, null).show();
					AppUtil.wakeScreen(context);
				}
			}

			if (ttime4.equals("1天前")) {
				Log.d("dateString", dateString + "");

				try {
					date = alarmDateFormat.parse(dateString);
				} catch (Exception e) {
				}

				// Subtracting 24 hours moves the alert to the previous day at the same time, and
				// the full-date comparison requires that day.
				long f = date.getTime() - 24 * 60 * 60 * 1000;
				String fmt = sDateFormat.format(new Date());
				String alarmTime = sDateFormat.format(f);
				if (fmt.equals(alarmTime)) {
					Intent service = new Intent(context, PlayMusic.class);
					context.startService(service);

					SharedPreferences titlePrefs = context.getSharedPreferences("Remind_TitleNameUtil", Context.MODE_PRIVATE);
					String remindTitle = titlePrefs.getString(followUpID + "titlename", "");
					new CustomDialog(remindTitle, context, "随访提醒", 1, this, "enter", null, null, null).show();
					AppUtil.wakeScreen(context);
				}
			}

		}
	}

}
