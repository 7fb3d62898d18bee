/*
 * Checks reminder timing and sync rules without going through the screens. The services
 * RemindAddService and RemindYaoAddService are started directly with prepared SharedPreferences
 * and extras, and alarm broadcasts go straight to AlarmalertCallTimePickBroadcast and
 * AlarmalertCallBroadcast. Records are pushed through syn() as from another device before the
 * lists are opened with RemindJobsTest's helpers. Expected times are built from minute-precision
 * strings via MINUTE, so time-sensitive tests call minuteStart() first to keep their computations
 * in one minute.
 */
package com.lordator.ganbing728;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.ganbing728.database.FollowupStore;
import com.lordator.ganbing728.database.RemindDao;
import com.lordator.ganbing728.model.RemindListItem;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.AlarmalertCallBroadcast;
import com.lordator.ganbing728.util.AlarmalertCallTimePickBroadcast;
import com.lordator.ganbing728.util.RemindAddService;
import com.lordator.ganbing728.util.RemindYaoAddService;

public class RemindRulesTest extends AppTest {
	/**
	 * Minute-precision pattern for every date-time string these tests pass as an extra or compute
	 * an expected trigger from.
	 */
	static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Test
	public void remindBeforeChoiceSetsWhenTheVisitAlarmIsDue() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Labels and minute leads are paired by index; 无 and 事件发生时 both ring at the visit time,
		// and 1天前 rings 24 × 60 minutes before.
		String[] labels = { "无", "事件发生时", "15分钟前", "30分钟前", "1小时前", "2小时前", "1天前" };
		long[] minutes = { 0, 0, 15, 30, 60, 120, 24 * 60 };
		long visit = MINUTE.parse("2030-01-02 09:30").getTime();
		for (int i = 0; i < labels.length; i++) {
			// The label is stored under a key built from the same followUpID the service intent
			// carries, v plus the index.
			app.getSharedPreferences("ttime4", 0).edit().putString("v" + i + "ttime4", labels[i]).commit();
			// Each start gets its own requestCodeFollowUp string, and the size check below
			// confirms seven separate alarms rather than one replacing another.
			Robolectric.buildService(RemindAddService.class, new Intent(app, RemindAddService.class).putExtra("followUpID", "v" + i)
					.putExtra("requestCodeFollowUp", "2026-01-01 08:0" + i).putExtra("dateTime", "2030-01-02 09:30")).create().startCommand(0, 1);
		}
		List<ScheduledAlarm> alarms = RemindJobsTest.alarms().getScheduledAlarms();
		assertEquals(labels.length, alarms.size());
		for (ScheduledAlarm alarm : alarms) {
			// Each alarm is matched to its label through the followUpID in its PendingIntent's
			// saved intent; for example, v4 (1小时前) must trigger 60 × 60000 ms before the visit.
			int i = Integer.parseInt(shadowOf(alarm.operation).getSavedIntent().getStringExtra("followUpID").substring(1));
			assertEquals(labels[i], visit - minutes[i] * 60000, alarm.getTriggerAtMs());
		}

		// the alert shows in the minute that is due, not in the one after
		minuteStart();
		// visitAlarm always sends followUpID v3, so the title for the alert is stored under
		// v3titlename.
		BaseActivity.visitRemindActive = true;
		app.getSharedPreferences("Remind_TitleNameUtil", 0).edit().putString("v3titlename", "复查").commit();
		// A visit 30 minutes away with a 30-minute lead is due now and shows one dialog. At 31
		// minutes it is due in the next minute, and 无 is never due, so the count stays at one.
		visitAlarm(app, 30, "30分钟前");
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		visitAlarm(app, 31, "30分钟前");
		visitAlarm(app, 0, "无");
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void dailyAndWeeklyRemindersRepeatAtTheirTime() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		minuteStart();
		// begin lies three days back and two hours later in the day, on a whole minute.
		Calendar begin = Calendar.getInstance();
		begin.add(Calendar.DAY_OF_MONTH, -3);
		begin.add(Calendar.HOUR_OF_DAY, 2);
		begin.set(Calendar.SECOND, 0);
		begin.set(Calendar.MILLISECOND, 0);
		String[] repeats = { "无", "每天", "每周" };
		long day = AlarmManager.INTERVAL_DAY;
		long[] intervals = { 0, day, 7 * day };
		// Expected next triggers are as follows. The one-time alarm keeps begin even though it has
		// passed, the daily one moves to begin plus 3 days (today, two hours on), and the weekly
		// one to begin plus 7 days (four days ahead).
		long[] next = { begin.getTimeInMillis(), begin.getTimeInMillis() + 3 * day, begin.getTimeInMillis() + 7 * day };
		for (int i = 0; i < repeats.length; i++) {
			// The repeat label is stored under a key built from the medichID the matching service
			// intent carries.
			app.getSharedPreferences("repeatstriString", 0).edit().putString("m" + i + "repeatstriString", repeats[i]).commit();
			Robolectric.buildService(RemindYaoAddService.class, new Intent(app, RemindYaoAddService.class).putExtra("medichID", "m" + i)
					.putExtra("requestCode", "2026-01-01 08:0" + i).putExtra("dateTimeyao", MINUTE.format(begin.getTime()))).create().startCommand(0, 1);
		}
		// Each scheduled alarm is mapped back to its index through the medichID in its saved
		// intent.
		for (ScheduledAlarm alarm : RemindJobsTest.alarms().getScheduledAlarms()) {
			int i = Integer.parseInt(shadowOf(alarm.operation).getSavedIntent().getStringExtra("medichID").substring(1));
			assertEquals(repeats[i], intervals[i], alarm.getIntervalMs());
			assertEquals(repeats[i], next[i], alarm.getTriggerAtMs());
		}

		// a daily or weekly reminder begun days ago rings at its time of day; a one-time one only on its date
		BaseActivity.setReady(true);
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DAY_OF_MONTH, -3);
		// The three broadcasts share one alarm date, three days back at the current minute, and
		// the same requestCode; they differ only in repeatstriString.
		for (String repeat : repeats) {
			app.sendBroadcast(new Intent(app, AlarmalertCallBroadcast.class).putExtra("medichID", "m").putExtra("repeatstriString", repeat)
					.putExtra("repeatstriString2", "事件发生时").putExtra("alaramDateYAO", MINUTE.format(now.getTime())).putExtra("requestCode", "2026-01-01 08:00"));
			idle();
		}
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void listsAreInDateAndTimeOrder() throws Exception {
		Activity home = loggedInPatient();
		// Index 2 is earliest, half an hour before index 1 on the same day, and index 0 is later
		// still, so both lists must read 2, 1, 0.
		String[] when = { "2030-03-01 08:00", "2030-01-01 09:00", "2030-01-01 08:30" };
		for (int i = 0; i < when.length; i++) {
			syn("VisitRemind", new JSONObject().put("Subject", "随访" + i).put("VisitTime", when[i]).put("Contents", "").put("RemindTime", "无"));
			// The medicine record splits the same string into BeginDate (first 10 characters) and
			// MedTime (from character 11).
			syn("MedRemind", new JSONObject().put("BeginDate", when[i].substring(0, 10)).put("MedTime", when[i].substring(11)).put("Drug", "药" + i)
					.put("RemindTime", "无").put("RepeatTime", "无").put("Contents", ""));
		}
		RemindActivity visits = RemindJobsTest.open(home, R.id.verification_rl4);
		RemindYaoActivity meds = RemindJobsTest.open(home, R.id.verification_rl5);
		for (int i = 0; i < 3; i++) {
			String expected = new String[] { "2", "1", "0" }[i];
			assertEquals("随访" + expected, ((TextView) RemindJobsTest.row(visits, R.id.remind_lv, i).findViewById(R.id.remind_item_title)).getText().toString());
			assertEquals("药" + expected, ((TextView) RemindJobsTest.row(meds, R.id.user_verification_remind_yao_lv, i).findViewById(R.id.tv_select_medicine)).getText().toString());
		}
	}

	@Test
	public void localStoresFollowTheServerAndKeepOtherProjects() throws Exception {
		Activity home = loggedInPatient();
		FollowupStore visitStore = new FollowupStore(home);
		RemindDao medStore = new RemindDao(home);
		// A record of project p2 is saved only locally; it must survive the server's edits and
		// deletions, yet never show in this project's list.
		RemindListItem other = new RemindListItem();
		other.setId("other");
		other.setSubject("别的项目");
		other.setProjectId("p2");
		other.setStatus("1");
		visitStore.saveRemindRecord(other);
		JSONObject visit = new JSONObject().put("Subject", "随访").put("VisitTime", "2030-01-01 08:00").put("Contents", "").put("RemindTime", "无");
		JSONObject med = new JSONObject().put("BeginDate", "2030-01-01").put("MedTime", "08:00").put("Drug", "恩替卡韦片").put("RemindTime", "无")
				.put("RepeatTime", "无").put("Contents", "");
		syn("VisitRemind", visit);
		syn("MedRemind", med);
		// Opening both lists takes in the added records before the edits are sent.
		RemindJobsTest.open(home, R.id.verification_rl4);
		RemindJobsTest.open(home, R.id.verification_rl5);
		// put changes fields on the same JSONObject, so the ID from the first syn is kept and only
		// Datatype E and the new subject or drug differ.
		syn("VisitRemind", visit.put("Datatype", "E").put("Subject", "随访改"));
		syn("MedRemind", med.put("Datatype", "E").put("Drug", "拉米夫定片"));
		RemindActivity visits = RemindJobsTest.open(home, R.id.verification_rl4);
		RemindYaoActivity meds = RemindJobsTest.open(home, R.id.verification_rl5);
		// Two visit records remain, the edited one and the p2 one, while the medicine store holds
		// the single edited record.
		assertEquals(2, visitStore.queryAll().size());
		assertEquals("随访改", ((RemindListItem) visitStore.queryAll().get(0)).getTitle());
		assertEquals(1, medStore.queryAll().size());
		assertEquals("拉米夫定片", ((com.lordator.ganbing728.model.RemindRecord) medStore.queryAll().get(0)).getDrug());
		assertFalse(texts(visits.getWindow().getDecorView()).contains("别的项目"));
		assertTrue(texts(meds.getWindow().getDecorView()).contains("拉米夫定片"));

		// Datatype D removes the synced records locally, while the p2 record stays.
		syn("VisitRemind", visit.put("Datatype", "D"));
		syn("MedRemind", med.put("Datatype", "D"));
		RemindJobsTest.open(home, R.id.verification_rl4);
		RemindJobsTest.open(home, R.id.verification_rl5);
		assertEquals(1, visitStore.queryAll().size());
		assertEquals("别的项目", ((RemindListItem) visitStore.queryAll().get(0)).getTitle());
		assertEquals(0, medStore.queryAll().size());
	}

	@Test
	public void editorsRefuseIncompleteOrPastReminders() throws Exception {
		Activity home = loggedInPatient();
		RemindActivity visits = RemindJobsTest.open(home, R.id.verification_rl4);
		visits.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		RemindAddActivity add = (RemindAddActivity) next(visits);
		// Submitting with nothing filled in is refused with a toast.
		add.findViewById(R.id.remind_add_btn_sumbit).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.user_verification_remind_add_et1)).setText("复查");
		Calendar past = Calendar.getInstance();
		past.add(Calendar.MINUTE, -5);
		// With the subject filled, a time five minutes ago is refused as expired, and the editor
		// stays open.
		RemindJobsTest.pick(add, R.id.user_verification_remind_add_rl2, past);
		add.findViewById(R.id.remind_add_btn_sumbit).performClick();
		assertEquals("时间过期", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		RemindYaoActivity meds = RemindJobsTest.open(home, R.id.verification_rl5);
		meds.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		RemindYaoAddActivity addMed = (RemindYaoAddActivity) next(meds);
		addMed.findViewById(R.id.user_verification_remind_yao_add_btn_sumbit).performClick();
		assertEquals("请选择药物！", ShadowToast.getTextOfLatestToast());
		assertFalse(addMed.isFinishing());
		// the remind-before picker opened without a current choice starts at the first one
		assertEquals("无", start(RemindAddTimeActivity.class, new Intent()).selectedRemind);
		settle();
		// No record reached the local stores or the server, so every refused submit left nothing
		// behind.
		assertEquals(0, new FollowupStore(home).queryAll().size() + new RemindDao(home).queryAll().size());
		assertEquals(0, RemindJobsTest.visits("data").length() + RemindJobsTest.meds("data").length());
	}

	@Test
	public void aReminderWhoseDayDoesNotParseIsListedWithoutAnAlarm() throws Exception {
		Activity home = loggedInPatient();
		RemindListItem visit = new RemindListItem();
		visit.setId("v-slash");
		visit.setSubject("复查");
		// Slash-separated days, unlike the dashed days every other record here uses, are written
		// straight into the local stores.
		visit.setVisitDate("2030/01/02");
		visit.setVisitTime("08:00");
		visit.setProjectId(BaseActivity.selectedProjectId);
		visit.setStatus("1");
		new FollowupStore(home).saveRemindRecord(visit);
		com.lordator.ganbing728.model.RemindRecord med = new com.lordator.ganbing728.model.RemindRecord();
		med.setId("m-slash");
		med.setBeginDate("2030/01/02");
		med.setMedTime("08:00");
		med.setDrug("拉米夫定片");
		med.setProjectId(BaseActivity.selectedProjectId);
		med.setStatus("1");
		new RemindDao(home).insert(med);
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// With the network gone, the lists can only be filled from the local stores.
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The AppUtil caches are emptied so that the first opening starts without cached lists.
		AppUtil.visitReminds.clear();
		AppUtil.medicineReminds.clear();
		// the first offline load, then a reload that keeps the list
		for (int i = 0; i < 2; i++) {
			assertTrue(texts(RemindJobsTest.open(home, R.id.verification_rl4).getWindow().getDecorView()).contains("复查"));
			assertTrue(texts(RemindJobsTest.open(home, R.id.verification_rl5).getWindow().getDecorView()).contains("拉米夫定片"));
		}
		// Back online, the medicine list must still show the record, and no alarm may be scheduled
		// for either unparseable day.
		shadowOf(cm).setActiveNetworkInfo(network);
		assertTrue(texts(RemindJobsTest.open(home, R.id.verification_rl5).getWindow().getDecorView()).contains("拉米夫定片"));
		runServices();
		assertTrue(RemindJobsTest.alarms().getScheduledAlarms().isEmpty());
	}

	/**
	 * Appended after nanoTime so that two IDs made in close succession still differ.
	 */
	static int synced = 0;

	/** A reminder of the logged-in user sent to the stand-in as from another device; the first send adds it, later ones carry its Datatype. */
	static void syn(String kind, JSONObject item) throws Exception {
		// Only a new item gets an ID and Datatype A; a reused JSONObject keeps both, so a later
		// syn with Datatype set to E or D refers to the same record.
		if (!item.has("ID")) item.put("ID", kind + System.nanoTime() + (++synced)).put("Datatype", "A");
		// Every send restamps UpdateDate with the current time and ties the record to the
		// logged-in user and the selected project.
		item.put("CreateDate", "2026-01-01 08:00:00").put("UpdateDate", BaseActivity.currentTime()).put("CreateUser", BaseActivity.loginUserId)
				.put("ProjectID", BaseActivity.selectedProjectId).put("Status", "1").put("Alarm", "2026-01-01 08:00");
		// The single-item array is URL-encoded as UTF-8, so its Chinese text survives the form
		// body.
		post(kind + "/Syn/", "Data=" + java.net.URLEncoder.encode(new JSONArray().put(item).toString(), "UTF-8"));
	}

	/** Fires the visit alarm for a visit `minutes` from now with the remind-before choice. */
	static void visitAlarm(Context app, int minutes, String offset) {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, minutes);
		// followUpID v3 matches the v3titlename preference the calling test stores, alaramDate is
		// the visit minute, and requestCodeFollowUp is fixed.
		app.sendBroadcast(new Intent(app, AlarmalertCallTimePickBroadcast.class).putExtra("followUpID", "v3").putExtra("ttime4", offset)
				.putExtra("alaramDate", MINUTE.format(at.getTime())).putExtra("requestCodeFollowUp", "2026-01-01 08:03"));
		idle();
	}

	/** Waits out a minute's last seconds, so what a test computes from now stays in one minute. */
	static void minuteStart() throws InterruptedException {
		// Sleeping 21 s from any second past 40 lands between seconds 2 and 20 of the next minute;
		// for example, 10:20:45 becomes 10:21:06.
		if (Calendar.getInstance().get(Calendar.SECOND) > 40) Thread.sleep(21000);
	}
}
