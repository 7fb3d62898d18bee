/*
 * Receives medicine-reminder broadcasts and decides whether the current minute is the one to alert
 * on. The intent's extras give a repeat mode, a lead time and a target time in yyyy-MM-dd HH:mm
 * form. When the derived alert minute equals the current one, it starts the PlayMusic service,
 * shows a CustomDialog with the medicine name read from SharedPreferences, and wakes the screen.
 * Each dialog is handed this receiver and the name enter, and enter stops PlayMusic through the
 * context that onReceive last stored, so onReceive must have run first. Broadcasts with no repeat
 * mode, or arriving when BaseActivity is not ready, instead cancel the alarm named by the
 * requestCode extra and stop PlayMusic.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmalertCallBroadcast extends BroadcastReceiver {
	/**
	 * Set on every onReceive and read later by enter; it stays null until the first broadcast
	 * arrives, and enter then does nothing.
	 */
	private Context context;

	/**
	 * Formats epoch milliseconds as HH:mm in the default time zone; SimpleDateFormat accepts the
	 * boxed long as a Number. The daily and weekly branches use it so the date part is dropped
	 * before comparing.
	 */
	private String formatMillis(long millis) {
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
		return sf.format(millis);
	}

	/**
	 * Reparses a full yyyy-MM-dd HH:mm string and keeps only its hour and minute, so a value
	 * ending in 08:30 becomes 08:30. Input in any other shape throws ParseException, which the
	 * callers catch and print.
	 */
	private String toHourMinute(String dateString) throws ParseException {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = sf.parse(dateString);
		SimpleDateFormat sf1 = new SimpleDateFormat("HH:mm");
		return sf1.format(date);
	}

	/**
	 * Same HH:mm formatting for a Date; it is static, so it can be called without a receiver
	 * instance.
	 */
	public static String formatHourMinute(Date date) {
		SimpleDateFormat sf1 = new SimpleDateFormat("HH:mm");
		return sf1.format(date);
	}

	/**
	 * Stops PlayMusic with the stored context; its name is the string passed to every CustomDialog
	 * below, together with this receiver.
	 */
	public void enter() {
		if (context != null) {
			Intent intent = new Intent(context, PlayMusic.class);
			context.stopService(intent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		// The one-shot branch compares whole yyyy-MM-dd HH:mm strings with this formatter, so both
		// the day and the minute must match.
		SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		Date date = null;
		// Prefix of the preference key for the medicine name: an ID of 7 reads the key
		// 7MedicineUtil.
		String medichID = intent.getStringExtra("medichID");

		// repeatstriString picks the outer branch (无, 每天 or 每周) and repeatstriString2 picks the
		// lead time; values matching none of the tested strings show nothing.
		String repeatstriString2 = intent.getStringExtra("repeatstriString2");
		String repeatstriString = intent.getStringExtra("repeatstriString");

		// Target time in yyyy-MM-dd HH:mm form; every branch derives its alert minute from it.
		String alarmDate = intent.getStringExtra("alaramDateYAO");

		// When not ready, or for a cancel broadcast (no repeat extras), nothing is shown and the
		// alarm named by requestCode is cancelled
		// instead.
		if (BaseActivity.isReady() && repeatstriString != null) {
			SimpleDateFormat alarmDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			repeatstriString2.equals("无");

			// One-shot reminders: both the alert minute and the current time carry the date, so an
			// alert can only fire on that one day.
			if (repeatstriString.equals("无")) {
				if (repeatstriString2.equals("事件发生时")) {
					String currentTime = minuteFormat.format(new Date());
					// Fires only when the broadcast is handled during the target minute itself; a
					// delivery one minute late compares unequal and shows nothing.
					if (currentTime.equals(alarmDate)) {
						// An absent entry yields "", and the message then shows no name.
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						// PlayMusic keeps running after this until enter or the cancel path stops
						// it.
						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}
				if (repeatstriString2.equals("15分钟前")) {

					try {
						// A parse failure is ignored here, and date keeps whatever it held before.
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					// The alert minute is the target minus the lead. A target of 08:30 gives
					// 08:15, and the reminder shows only if the current yyyy-MM-dd HH:mm equals
					// that.
					long f = date.getTime() - 15 * 60 * 1000;
					String fmt = minuteFormat.format(new Date());
					String alarmTime = minuteFormat.format(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}

				if (repeatstriString2.equals("30分钟前")) {

					try {
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					// Same scheme with a 30-minute lead: 08:30 gives 08:00.
					long f = date.getTime() - 30 * 60 * 1000;
					String fmt = minuteFormat.format(new Date());
					String alarmTime = minuteFormat.format(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}

				if (repeatstriString2.equals("1小时前")) {

					try {
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					// A 60-minute lead: 08:30 gives 07:30.
					long f = date.getTime() - 60 * 60 * 1000;
					String fmt = minuteFormat.format(new Date());
					String alarmTime = minuteFormat.format(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}

				if (repeatstriString2.equals("2小时前")) {

					try {
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					// A 120-minute lead: 08:30 gives 06:30.
					long f = date.getTime() - 120 * 60 * 1000;
					String fmt = minuteFormat.format(new Date());
					String alarmTime = minuteFormat.format(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}

				if (repeatstriString2.equals("1天前")) {

					try {
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					// Subtracting 24 hours moves the alert to the previous day at the same time,
					// and the full-date comparison requires that day.
					long f = date.getTime() - 24 * 60 * 60 * 1000;
					String fmt = minuteFormat.format(new Date());
					String alarmTime = minuteFormat.format(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}

			}

			// Daily reminders compare only HH:mm, so the same target matches on any day the
			// broadcast arrives in the right minute.
			if (repeatstriString.equals("每天")) {

				if (repeatstriString2.equals("事件发生时")) {

					String currentTime = "";
					String medicineTime = "";
					try {
						// Both sides are reduced to HH:mm. A malformed alarmDate throws
						// ParseException, which is printed, and nothing is shown.
						currentTime = formatHourMinute(new Date());
						medicineTime = toHourMinute(alarmDate);
						if (currentTime.equals(medicineTime)) {
							SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
							String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

							Intent service = new Intent(context, PlayMusic.class);
							context.startService(service);
							new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
									null, null).show();
							AppUtil.wakeScreen(context);
						}

					} catch (ParseException e) {
						e.printStackTrace();
					}

				}

				if (repeatstriString2.equals("15分钟前")) {

					try {
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					// The lead is subtracted on the full timestamp and only then reduced to HH:mm,
					// so a target of 00:10 with a 15-minute lead becomes 23:55 across midnight.
					long f = date.getTime() - 15 * 60 * 1000;
					String fmt = formatHourMinute(new Date());
					String alarmTime = formatMillis(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}

				if (repeatstriString2.equals("30分钟前")) {

					try {
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					// Same arithmetic with 30 minutes: 08:30 compares as 08:00.
					long f = date.getTime() - 30 * 60 * 1000;
					String fmt = formatHourMinute(new Date());
					String alarmTime = formatMillis(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}

				if (repeatstriString2.equals("1小时前")) {

					try {
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					// Same arithmetic with one hour: 08:30 compares as 07:30.
					long f = date.getTime() - 60 * 60 * 1000;
					String fmt = formatHourMinute(new Date());
					String alarmTime = formatMillis(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}

				if (repeatstriString2.equals("2小时前")) {

					try {
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					// Same arithmetic with two hours: 08:30 compares as 06:30.
					long f = date.getTime() - 120 * 60 * 1000;
					String fmt = formatHourMinute(new Date());
					String alarmTime = formatMillis(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}

				if (repeatstriString2.equals("1天前")) {

					try {
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					// On a day without a clock change, subtracting 24 hours leaves HH:mm
					// unchanged, so a target of 08:30 still compares as 08:30 and this lead
					// matches at the target's own minute.
					long f = date.getTime() - 24 * 60 * 60 * 1000;
					String fmt = formatHourMinute(new Date());
					String alarmTime = formatMillis(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}
			}

			// Weekly reminders use the same HH:mm-only comparison as the daily ones; nothing here
			// checks the weekday, so a match depends only on when the broadcast is delivered.
			if (repeatstriString.equals("每周")) {

				if (repeatstriString2.equals("事件发生时")) {

					String currentTime = "";
					String medicineTime = "";
					try {
						currentTime = formatHourMinute(new Date());
						medicineTime = toHourMinute(alarmDate);
						if (currentTime.equals(medicineTime)) {
							SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
							String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

							Intent service = new Intent(context, PlayMusic.class);
							context.startService(service);
							new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
									null, null).show();
							AppUtil.wakeScreen(context);

						}

					} catch (ParseException e) {
						e.printStackTrace();
					}

				}

				if (repeatstriString2.equals("15分钟前")) {

					try {
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					// Same lead arithmetic and HH:mm comparison as the daily branch.
					long f = date.getTime() - 15 * 60 * 1000;
					String fmt = formatHourMinute(new Date());
					String alarmTime = formatMillis(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}

				if (repeatstriString2.equals("30分钟前")) {

					try {
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					long f = date.getTime() - 30 * 60 * 1000;
					String fmt = formatHourMinute(new Date());
					String alarmTime = formatMillis(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}

				if (repeatstriString2.equals("1小时前")) {

					try {
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					long f = date.getTime() - 60 * 60 * 1000;
					String fmt = formatHourMinute(new Date());
					String alarmTime = formatMillis(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}

				if (repeatstriString2.equals("2小时前")) {

					try {
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					long f = date.getTime() - 120 * 60 * 1000;
					String fmt = formatHourMinute(new Date());
					String alarmTime = formatMillis(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}

				if (repeatstriString2.equals("1天前")) {

					try {
						date = alarmDateFormat.parse(alarmDate);
					} catch (Exception e) {
					}

					// As in the daily branch, a 24-hour lead leaves the compared HH:mm equal to
					// the target's own.
					long f = date.getTime() - 24 * 60 * 60 * 1000;
					String fmt = formatHourMinute(new Date());
					String alarmTime = formatMillis(f);
					if (fmt.equals(alarmTime)) {
						SharedPreferences medicinePrefs = context.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
						String medicineName = medicinePrefs.getString(medichID + "MedicineUtil", "");

						Intent service = new Intent(context, PlayMusic.class);
						context.startService(service);
						new CustomDialog("您服用   " + medicineName + " 的时间到了", context, "用药提醒", 1, this, "enter", null,
								null, null).show();
						AppUtil.wakeScreen(context);
					}
				}
			}

		} else {
			// Cancellation path: without a requestCode extra, nothing happens.
			String timeString = intent.getStringExtra("requestCode");

			if (timeString != null) {
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

				try {
					date = minuteFormat.parse(timeString);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// The cast keeps the low 32 bits of the epoch milliseconds, so the same yyyy-MM-dd
				// HH:mm string always maps to the same request code.
				int requestCode = (int) date.getTime();

				Intent playMusic = new Intent(context, PlayMusic.class);

				// The PendingIntent is rebuilt from the received intent itself.
				// AlarmManager.cancel removes alarms whose PendingIntent has the same request code
				// and an intent equal under filterEquals, which ignores extras.
				PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				am.cancel(sender);

				// Also stops any sound that an earlier alert started.
				context.stopService(playMusic);

			}

		}
	}
}
