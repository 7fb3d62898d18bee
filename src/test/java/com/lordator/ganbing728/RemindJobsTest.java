/*
 * Drives the visit and medicine reminder screens end to end from a logged-in patient's home
 * screen. Each test opens a list, adds or edits through the add screens and their pickers, then
 * checks three places: the list's texts, the local store (FollowupStore or RemindDao) and what the
 * server holds as read through visits() or meds(). Alarm tests read the application's AlarmManager
 * shadow and fire the due alarm. They then expect an alert dialog and a playing MediaPlayer
 * captured by sound(). The static helpers are shared with RemindRulesTest, and back() must follow
 * every child screen so the parent receives its result before the next step.
 */
package com.lordator.ganbing728;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.lordator.ganbing728.database.FollowupStore;
import com.lordator.ganbing728.database.RemindDao;
import com.lordator.ganbing728.model.RemindRecord;
import com.lordator.ganbing728.model.RemindListItem;

public class RemindJobsTest extends AppTest {

	@Test
	public void visitReminderIsAddedEditedDeletedAndFetched() throws Exception {
		Activity home = loggedInPatient();
		RemindActivity list = open(home, R.id.verification_rl4);
		// Row 2 of the remind-before picker is the 15分钟前 choice, so the new reminder must show
		// that label next to its subject, be the first FollowupStore record and be the first entry
		// of the server's data.
		addVisit(list, "复查肝功能", later(2), 2);
		assertTrue(texts(list.getWindow().getDecorView()).containsAll(List.of("复查肝功能", "15分钟前")));
		assertEquals("复查肝功能", ((RemindListItem) new FollowupStore(list).queryAll().get(0)).getTitle());
		assertEquals("复查肝功能", visits("data").getJSONObject(0).getString("Subject"));

		// Tapping the first row opens the editor on that reminder; the edited subject must replace
		// the old one both in the list and in the server's single record at index 0.
		row(list, R.id.remind_lv, 0).performClick();
		RemindAddActivity edit = (RemindAddActivity) next(list);
		edit.findViewById(R.id.user_verification_remind_add_rl1).performClick();
		((EditText) edit.findViewById(R.id.user_verification_remind_add_et1)).setText("复查B超");
		edit.findViewById(R.id.remind_add_btn_sumbit).performClick();
		settle();
		back(list, edit);
		assertTrue(texts(list.getWindow().getDecorView()).contains("复查B超"));
		assertEquals("复查B超", visits("data").getJSONObject(0).getString("Subject"));

		// The ID is read before deletion, because the server afterwards lists the removed record
		// under delete rather than data.
		String id = visits("data").getJSONObject(0).getString("ID");
		// A long press opens a confirmation dialog whose positive button deletes the reminder both
		// locally and on the server.
		row(list, R.id.remind_lv, 0).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(0, new FollowupStore(list).queryAll().size());
		assertEquals(id, visits("delete").getJSONObject(0).getString("ID"));

		// A reminder sent to the server as from another device must appear once the list is opened
		// again, with its visit time and remind-before label exactly as sent.
		RemindRulesTest.syn("VisitRemind", new JSONObject().put("Subject", "门诊随访").put("VisitTime", "2030-01-02 09:30").put("RemindTime", "1天前")
				.put("Contents", "带病历"));
		list = open(home, R.id.verification_rl4);
		assertTrue(texts(list.getWindow().getDecorView()).containsAll(List.of("门诊随访", "2030-01-02 09:30", "1天前")));
	}

	@Test
	public void visitAlarmRingsAndDeleteCancelsIt() throws Exception {
		RemindActivity list = open(loggedInPatient(), R.id.verification_rl4);
		// Called before later(0) so that the visit minute and the trigger computed from it fall in
		// the same clock minute.
		RemindRulesTest.minuteStart();
		Calendar at = later(0);
		// With a 15-minute lead and the visit at now plus 15 minutes rounded down to the minute,
		// the trigger is the start of the current minute; for example, now 10:20:35 gives a visit
		// at 10:35:00 and an alarm at 10:20:00.
		addVisit(list, "复查肝功能", at, 2);
		// Installed before the alarm fires, so the player that the alert creates is captured.
		MediaPlayer[] player = sound();
		runServices();
		ShadowAlarmManager alarms = alarms();
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(at.getTimeInMillis() - 15 * 60000, alarm.getTriggerAtMs());
		// After firing, idle and runServices run whatever the alarm started before the alert
		// title, subject and sound are checked.
		alarms.fireAlarm(alarm);
		idle();
		runServices();
		List<String> alert = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(alert.containsAll(List.of("随访提醒", "复查肝功能")));
		assertTrue(player[0].isPlaying());

		// Deleting the reminder must also cancel its alarm, leaving none scheduled.
		row(list, R.id.remind_lv, 0).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void medicineReminderIsAddedEditedSwitchedDeletedAndFetched() throws Exception {
		Activity home = loggedInPatient();
		RemindYaoActivity list = open(home, R.id.verification_rl5);
		// Drug row 0 and repeat row 1 give 恩替卡韦片 repeated 每天, a day ahead with a 15-minute lead;
		// the record sent to the server carries Status 1.
		addMedicine(list, 0, 1, later(1), 2);
		assertTrue(texts(list.getWindow().getDecorView()).containsAll(List.of("15分钟前", "恩替卡韦片")));
		JSONObject sent = meds("data").getJSONObject(0);
		assertEquals("恩替卡韦片|每天|1", sent.getString("Drug") + "|" + sent.getString("RepeatTime") + "|" + sent.getString("Status"));

		// Only the repeat is edited: row 2 of the repeat picker is 每周, which must reach both the
		// server and the local RemindDao.
		row(list, R.id.user_verification_remind_yao_lv, 0).performClick();
		RemindYaoAddActivity edit = (RemindYaoAddActivity) next(list);
		edit.findViewById(R.id.user_verification_remind_yao_add_rl3).performClick();
		Activity repeat = next(edit);
		row(repeat, R.id.select_time_list, 2).performClick();
		repeat.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		back(edit, repeat);
		edit.findViewById(R.id.user_verification_remind_yao_add_btn_sumbit).performClick();
		settle();
		back(list, edit);
		assertEquals("每周", meds("data").getJSONObject(0).getString("RepeatTime"));
		assertEquals("每周", ((RemindRecord) new RemindDao(list).queryAll().get(0)).getRepeatTime());

		// The row's switch button flips Status between 1 and 0 in RemindDao on each tap; the row
		// is rebuilt through row() each time, so the tap acts on the adapter's current item.
		row(list, R.id.user_verification_remind_yao_lv, 0).findViewById(R.id.select_item_btn).performClick();
		assertEquals("0", ((RemindRecord) new RemindDao(list).queryAll().get(0)).getStatus());
		row(list, R.id.user_verification_remind_yao_lv, 0).findViewById(R.id.select_item_btn).performClick();
		assertEquals("1", ((RemindRecord) new RemindDao(list).queryAll().get(0)).getStatus());

		// Taken from the record sent at creation; the ID is unchanged by the edit, so it must
		// match the record the server later lists under delete.
		String id = sent.getString("ID");
		row(list, R.id.user_verification_remind_yao_lv, 0).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(0, new RemindDao(list).queryAll().size());
		// The screen's reminderList adapter must drop the row as well, not only the store.
		assertEquals(0, list.reminderList.getCount());
		assertEquals(id, meds("delete").getJSONObject(0).getString("ID"));

		RemindRulesTest.syn("MedRemind", new JSONObject().put("BeginDate", "2030-01-02").put("MedTime", "08:00").put("RemindTime", "30分钟前")
				.put("Drug", "拉米夫定片").put("RepeatTime", "每天").put("Contents", ""));
		list = open(home, R.id.verification_rl5);
		assertTrue(texts(list.getWindow().getDecorView()).containsAll(List.of("30分钟前", "拉米夫定片")));
	}

	@Test
	public void medicineAlarmRingsDailyAndStopsWhenSwitchedOffOrDeleted() throws Exception {
		RemindYaoActivity list = open(loggedInPatient(), R.id.verification_rl5);
		RemindRulesTest.minuteStart();
		Calendar at = later(0);
		// Drug row 2 is 拉米夫定片 and repeat row 1 is daily, so the alarm must repeat every
		// INTERVAL_DAY and trigger 15 minutes before the visit minute.
		addMedicine(list, 2, 1, at, 2);
		MediaPlayer[] player = sound();
		runServices();
		ShadowAlarmManager alarms = alarms();
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(at.getTimeInMillis() - 15 * 60000, alarm.getTriggerAtMs());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		alarms.fireAlarm(alarm);
		idle();
		runServices();
		List<String> alert = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(alert.containsAll(List.of("用药提醒", "您服用   拉米夫定片 的时间到了")));
		assertTrue(player[0].isPlaying());

		// Switching off cancels the alarm at once; switching back on followed by runServices
		// leaves exactly one alarm, and deleting then removes it.
		row(list, R.id.user_verification_remind_yao_lv, 0).findViewById(R.id.select_item_btn).performClick();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		row(list, R.id.user_verification_remind_yao_lv, 0).findViewById(R.id.select_item_btn).performClick();
		runServices();
		assertEquals(1, alarms.getScheduledAlarms().size());
		row(list, R.id.user_verification_remind_yao_lv, 0).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void drugPickersReturnTheCheckedDrugsToTheDiary() throws Exception {
		loggedInPatient();
		// These static lists are cleared so that drugs ticked in an earlier test do not show up in
		// this diary.
		BaseActivity.emergencyDrugItemList.clear();
		BaseActivity.drugItemList.clear();
		CaseHistoryFiveAddTwoActivity diary = start(CaseHistoryFiveAddTwoActivity.class, new Intent());
		diary.emergencyText.performClick();
		Activity emergency = next(diary);
		settle();
		assertEquals(8 + 1, ((ListView) emergency.findViewById(R.id.emergency_medicine_list)).getAdapter().getCount());
		// Rows 0 and 2 are ticked before the add button, and the diary text lists their names in
		// that order, each followed by a space.
		row(emergency, R.id.emergency_medicine_list, 0).performClick();
		row(emergency, R.id.emergency_medicine_list, 2).performClick();
		emergency.findViewById(R.id.emergency_medicine_add_yao).performClick();
		back(diary, emergency);
		assertEquals("恩替卡韦片 拉米夫定片 ", diary.emergencyText.getText().toString());

		diary.commandText.performClick();
		Activity control = next(diary);
		settle();
		// The control picker takes a single row and returns it through its confirm button in the
		// same way.
		row(control, R.id.use_drug_control_list, 1).performClick();
		control.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		back(diary, control);
		assertEquals("富马酸替诺福韦二吡呋酯片 ", diary.commandText.getText().toString());
	}

	@Test
	public void reminderSavedOfflineIsUploadedWhenTheNetworkComesBack() throws Exception {
		Activity home = loggedInPatient();
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept for restoring later; clearing all networks and the
		// active info makes the app see no connection.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
		RemindActivity list = open(home, R.id.verification_rl4);
		// Saved while offline, the reminder is listed from the local store, while the server's
		// data stays empty.
		addVisit(list, "离线随访", later(3), 3);
		assertTrue(texts(list.getWindow().getDecorView()).contains("离线随访"));
		assertEquals(0, visits("data").length());

		// Restoring the network and broadcasting CONNECTIVITY_ACTION starts the upload. It arrives
		// asynchronously, so the check polls and treats a failed read as not yet done.
		shadowOf(cm).setActiveNetworkInfo(network);
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		runServices();
		assertTrue(waitUntil(() -> {
			try {
				return visits("data").length() == 1;
			} catch (Exception e) {
				return false;
			}
		}));
		assertEquals("离线随访", visits("data").getJSONObject(0).getString("Subject"));
	}

	/** Adds a medicine reminder: the drug and repeat are rows of their pickers, offset a row of the remind-before picker. */
	static void addMedicine(RemindYaoActivity list, int drug, int repeat, Calendar at, int offset) throws Exception {
		list.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		RemindYaoAddActivity add = (RemindYaoAddActivity) next(list);
		// Each picker is opened from its row, answered and handed back with back() before the next
		// row is touched, since every choice comes back as that screen's result.
		add.findViewById(R.id.user_verification_remind_yao_add_rl1).performClick();
		Activity drugs = next(add);
		settle();
		row(drugs, R.id.select_yao_list, drug).performClick();
		// The drug and repeat pickers return their choice through this button, while the
		// remind-before picker finishes on a row click alone.
		drugs.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		back(add, drugs);
		add.findViewById(R.id.user_verification_remind_yao_add_rl3).performClick();
		Activity repeats = next(add);
		row(repeats, R.id.select_time_list, repeat).performClick();
		repeats.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		back(add, repeats);
		// Both rows get the same Calendar; pick() sets a date or a time depending on which picker
		// the row opens.
		pick(add, R.id.user_verification_remind_yao_add_rl8, at);
		pick(add, R.id.user_verification_remind_yao_add_rl2, at);
		add.findViewById(R.id.user_verification_remind_yao_add_rl9).performClick();
		Activity offsets = next(add);
		row(offsets, R.id.remind_add_time_lv, offset).performClick();
		back(add, offsets);
		// settle runs what the submit left pending before the list receives the add screen's
		// result.
		add.findViewById(R.id.user_verification_remind_yao_add_btn_sumbit).performClick();
		settle();
		back(list, add);
	}

	/** The stand-in's medicine reminders of the user and project: "data" or "delete". */
	static JSONArray meds(String key) throws Exception {
		// The server's answer holds arrays under data and delete; getJSONArray throws a
		// JSONException if the key is absent.
		return new JSONObject(post("MedRemind/Index/", "Userid=" + BaseActivity.loginUserId + "&projectid=" + BaseActivity.selectedProjectId))
				.getJSONArray(key);
	}

	/** Hands on the sound the app plays: the stand-in media accepts any source. */
	static MediaPlayer[] sound() {
		// A one-element array lets the create-listener lambda store the player for the caller to
		// read after the alert; it stays null until a MediaPlayer is created and then holds the
		// last one created.
		MediaPlayer[] player = new MediaPlayer[1];
		// A 1000 ms duration and no preparation delay for every source let prepare succeed,
		// whatever file the app asks for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
		return player;
	}

	static ShadowAlarmManager alarms() {
		// The application's AlarmManager is shared by every screen and service, so alarms set
		// anywhere in the app appear on this one shadow.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** Taps a row of the home screen's settings menu and returns the loaded screen. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity home, int row) throws Exception {
		// The unchecked cast fails only when the caller assigns the activity returned by next() to
		// a different type.
		home.findViewById(row).performClick();
		Activity a = next(home);
		settle();
		return (T) a;
	}

	/** Now plus the days and 15 minutes, in whole minutes. */
	static Calendar later(int days) {
		Calendar at = Calendar.getInstance();
		// Seconds and milliseconds are zeroed because the pickers set only hours and minutes; for
		// example, days 2 at 10:20:35 gives 10:35:00 two days on, which matches the trigger times
		// exactly.
		at.add(Calendar.MINUTE, 15);
		at.add(Calendar.DAY_OF_MONTH, days);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		return at;
	}

	/** Adds a visit reminder on the list's add screen; offset is the row of the remind-before picker. */
	static void addVisit(RemindActivity list, String subject, Calendar at, int offset) throws Exception {
		list.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		RemindAddActivity add = (RemindAddActivity) next(list);
		((EditText) add.findViewById(R.id.user_verification_remind_add_et1)).setText(subject);
		// Rows rl5 and rl2 get the same Calendar; pick() sets the date on one and the time on the
		// other.
		pick(add, R.id.user_verification_remind_add_rl5, at);
		pick(add, R.id.user_verification_remind_add_rl2, at);
		// The remind-before picker finishes on the row click, so back() follows it directly.
		add.findViewById(R.id.user_verification_remind_add_rl3).performClick();
		Activity offsets = next(add);
		row(offsets, R.id.remind_add_time_lv, offset).performClick();
		back(add, offsets);
		((EditText) add.findViewById(R.id.user_verification_remind_add_et4)).setText("空腹");
		add.findViewById(R.id.remind_add_btn_sumbit).performClick();
		settle();
		back(list, add);
	}

	/** The stand-in's visit reminders of the user and project: "data" or "delete". */
	static JSONArray visits(String key) throws Exception {
		// Same request as meds() but on the VisitRemind path; it throws if the key is missing from
		// the answer.
		return new JSONObject(post("VisitRemind/Index/", "Userid=" + BaseActivity.loginUserId + "&projectid=" + BaseActivity.selectedProjectId))
				.getJSONArray(key);
	}

	/** The row view of a list, as its adapter draws it. */
	static View row(Activity a, int list, int position) {
		ListView lv = (ListView) a.findViewById(list);
		// getView with no convertView builds a fresh row that is not attached to the list. A click
		// on it therefore reaches only listeners the adapter set on that view, never the list's
		// item-click listener.
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Opens the date or time picker of a row, sets it to `at` and confirms. */
	static void pick(Activity a, int row, Calendar at) {
		a.findViewById(row).performClick();
		// Both pickers live in the one dialog; the DatePicker's visibility shows which one the row
		// asked for, and only that one is set.
		Dialog d = ShadowDialog.getLatestDialog();
		DatePicker date = (DatePicker) d.findViewById(R.id.datepicker);
		TimePicker time = (TimePicker) d.findViewById(R.id.timepicker);
		if (date.getVisibility() == View.VISIBLE) date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		else {
			time.setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
			time.setCurrentMinute(at.get(Calendar.MINUTE));
		}
		// btn_ok confirms the dialog, and idle runs what the confirm posted before the caller
		// continues.
		d.findViewById(R.id.btn_ok).performClick();
		idle();
	}

	/** Hands the result `child` finished with back to `parent`, as the system does, and lets it load. */
	static void back(Activity parent, Activity child) throws Exception {
		idle();
		// Fails early when the child did not finish, for example after a submit refused by
		// validation.
		assertTrue(child.isFinishing());
		// receiveResult matches the child's launching intent against the intents the parent
		// started for result to find the request code, then delivers the child's result code and
		// data.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}
}
