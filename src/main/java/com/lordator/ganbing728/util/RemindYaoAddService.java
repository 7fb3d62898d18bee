/*
 * Schedules medication reminders and holds the alarm helpers that RemindAddService also uses.
 * onStartCommand reads the repeat and lead-time labels stored for the medicine ID, builds an
 * alarmalertCallBroadcast intent for AlarmalertCallBroadcast, and calls schedule. Both schedule
 * and cancel derive the PendingIntent request code from the same "yyyy-MM-dd HH:mm" string. A
 * reminder can therefore only be cancelled with the exact request-code string it was scheduled
 * with.
 */
package com.lordator.ganbing728.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import java.text.SimpleDateFormat;

/**
 * 用药提醒服务: 按服药时间减去提前量设置闹钟, 到时发出 alarmalertCallBroadcast; 每天/每周的提醒重复
 */
public class RemindYaoAddService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String id = intent.getStringExtra("medichID");
			SharedPreferences prefs = getSharedPreferences("repeatstriString", MODE_PRIVATE);
			// Both labels live in the "repeatstriString" preferences, keyed by the medicine ID
			// plus a suffix. A missing entry reads as "无", which means no repeat and no lead time.
			String repeat = prefs.getString(id + "repeatstriString", "无");
			String offset = prefs.getString(id + "repeatstriString2", "无");
			Intent alarm = new Intent("alarmalertCallBroadcast").setClass(this, AlarmalertCallBroadcast.class);
			alarm.putExtra("medichID", id);
			alarm.putExtra("repeatstriString", repeat);
			alarm.putExtra("repeatstriString2", offset);
			alarm.putExtra("alaramDateYAO", intent.getStringExtra("dateTimeyao"));
			alarm.putExtra("requestCode", intent.getStringExtra("requestCode"));
			// Only "每天" and "每周" repeat, every 24 hours or every 7 days in milliseconds. Any other
			// label gives 0, which means a single alarm.
			long interval = "每天".equals(repeat) ? AlarmManager.INTERVAL_DAY
					: "每周".equals(repeat) ? AlarmManager.INTERVAL_DAY * 7 : 0;
			schedule(this, intent.getStringExtra("requestCode"), intent.getStringExtra("dateTimeyao"), offset, interval, alarm);
		}
		return START_NOT_STICKY;
	}

	/** 取消一条用药提醒的闹钟 */
	public static void cancel(Context context, String requestCode) {
		try {
			// The parsed time in milliseconds is cast to int, the same derivation schedule uses,
			// so this matches the alarm set with the same requestCode string.
			int code = (int) new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(requestCode).getTime();
			// The intent must have the same action and target class as at scheduling, because
			// PendingIntent matching ignores extras. A parse failure is only printed, and nothing
			// is cancelled.
			Intent alarm = new Intent("alarmalertCallBroadcast").setClass(context, AlarmalertCallBroadcast.class);
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context,
					code, alarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 提前量的分钟数 */
	static long offsetMinutes(String label) {
		// Any label not listed here, including "无" and null, gives 0 minutes.
		if ("15分钟前".equals(label)) return 15;
		if ("30分钟前".equals(label)) return 30;
		if ("1小时前".equals(label)) return 60;
		if ("2小时前".equals(label)) return 120;
		if ("1天前".equals(label)) return 24 * 60;
		return 0;
	}

	/**
	 * 设置闹钟: 请求码为闹钟ID("yyyy-MM-dd HH:mm")毫秒数的低32位, 与接收者取消时的一致; interval 为0时只提醒一次
	 */
	static void schedule(Context context, String requestCode, String dateTime, String offset, long interval, Intent alarm) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// A parse failure of either string drops into the catch below, and no alarm is set.
			int code = (int) format.parse(requestCode).getTime();
			// Example: a dateTime of 08:00 with "30分钟前" subtracts 30 * 60 * 1000 = 1,800,000 ms,
			// giving an alarm at 07:30.
			long at = format.parse(dateTime).getTime() - offsetMinutes(offset) * 60 * 1000;
			// 提醒在 at 所在的整分钟内响, 这一分钟已过去时才推到下一次
			while (interval > 0 && at + 60 * 1000 <= System.currentTimeMillis()) {
				// For a daily reminder whose 07:30 minute already ended today, one step moves it
				// to 07:30 tomorrow. A one-shot alarm keeps its time even if it has passed.
				at += interval;
			}
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// FLAG_UPDATE_CURRENT reuses the PendingIntent for this request code and replaces its
			// extras, so scheduling again replaces the earlier alarm instead of adding one.
			PendingIntent sender = PendingIntent.getBroadcast(context, code, alarm,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			if (interval > 0) {
				// A repeating alarm uses the same interval as the catch-up loop above.
				am.setRepeating(AlarmManager.RTC_WAKEUP, at, interval, sender);
			} else if (Build.VERSION.SDK_INT < 31 || am.canScheduleExactAlarms()) {
				am.setExact(AlarmManager.RTC_WAKEUP, at, sender);
			} else {
				am.set(AlarmManager.RTC_WAKEUP, at, sender);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
