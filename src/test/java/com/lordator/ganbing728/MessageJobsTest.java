/*
 * Drives the patient's message and account screens end to end against the test server: questions
 * to the doctor, notifications, feedback, the account, the password and the about page. Static
 * helpers register a patient of project p1 and log in to the home screen. They then reach each
 * screen through its tab or side-menu row, so every test starts where a user would. The doctor's
 * answers, notices and replies are posted to the server before or during a test, and a refresh
 * fetches them. Setting server.message.down, or changing BaseActivity.serverUrl, makes a send
 * fail. The helpers are static so that MessageRulesTest can reuse them.
 */
package com.lordator.ganbing728;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.ganbing728.model.ChatMessage;
import com.lordator.ganbing728.model.OpinionItem;
import com.lordator.ganbing728.view.TwoPanelScrollView;

/** Jobs of questions, notifications, feedback and the account (issue 16), each from the app's own start. */
public class MessageJobsTest extends AppTest {

	/** Lets the main looper's clock run on so that a layout pass draws the lists. */
	static void frame() {
		// Callers read rows through getChildAt right after this, and a list has no children until
		// a layout pass has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Registers a patient of project p1 and returns the user id. */
	static String patient(String mobile) throws Exception {
		// The password here must match the one that home() logs in with.
		return newUser(mobile, "abc12345", "100101");
	}

	/** Logs the patient in and returns the home screen with its first refresh done. */
	static HomeActivity home(String mobile) throws Exception {
		// The flag is static on BaseActivity, so it is set again before each login rather than
		// left to whatever an earlier test stored.
		BaseActivity.refreshAllowed = true;
		HomeActivity home = (HomeActivity) login(mobile, "abc12345");
		settle();
		return home;
	}

	/** A touch on home's title-bar refresh button. */
	static void refresh(HomeActivity home) throws Exception {
		BaseActivity.refreshAllowed = true;
		// Only an ACTION_DOWN is dispatched, at 5,5 inside the button, with both down time and
		// event time set to now, so the refresh has to start on the down itself.
		long t = SystemClock.uptimeMillis();
		home.findViewById(R.id.home_case_history_three_btn_refresh).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		settle();
	}

	/** Opens a row of home's side menu and returns the screen it starts. */
	static Activity menu(HomeActivity home, int row) throws Exception {
		home.findViewById(row).performClick();
		// The click only records the intent, and next(home) starts the activity that home asked
		// for.
		return next(home);
	}

	/** Opens the questions tab of home and returns its screen once the first page is shown. */
	static QuestionsActivity questions(HomeActivity home) throws Exception {
		home.findViewById(R.id.home_content_rbtn_five).performClick();
		settle();
		// The tab's activity is not reached through an activity manager here; it is read back
		// through the adapter of the list in the tab host's current view.
		ListView list = (ListView) home.tabHost.getCurrentView().findViewById(R.id.home_questions_list);
		return ((QuestionListAdapter) list.getAdapter()).questionsActivity;
	}

	static void answer(String userId, String content) throws Exception {
		// The content is put into the form body without encoding, so callers pass text free of &
		// and =.
		post("op/QA/Answer/", "userID=" + userId + "&projectid=p1&name=王医生&content=" + content);
	}

	static String row(QuestionsActivity q, int i) {
		ChatMessage m = (ChatMessage) q.questions.get(i);
		// In the expected rows, type 1 is the patient's question and type 2 the doctor's answer; a
		// trailing ! marks a row whose send failed.
		return m.getType() + ":" + m.getContent() + (m.sendFailed ? "!" : "");
	}

	static void ask(QuestionsActivity q, String text) throws Exception {
		q.inputEdit.setText(text);
		q.findViewById(R.id.user_about_dialog_is_send).performClick();
		// Settling lets the send's result come back before the caller asserts on the row.
		settle();
	}

	static String lastQuestion() throws Exception {
		// This is the newest question the server stored, used to check what a send or a resend
		// delivered.
		return server.message.questions.get(server.message.questions.size() - 1).getString("Content");
	}

	/** A pull down at the top of the chat, as a finger does it. */
	static void pull(QuestionsActivity q) throws Exception {
		// setSelection only asks for a scroll, so the wait below drives frames until row 0 is laid
		// out at the top before the gesture starts.
		q.questionsListView.setSelection(0);
		waitUntil(() -> {
			frame();
			return q.questionsListView.getFirstVisiblePosition() == 0 && q.questionsListView.getChildCount() > 0;
		});
		long t = SystemClock.uptimeMillis();
		// The page index from before the gesture lets the wait below tell when the load has moved
		// it on.
		int page = q.pageIndex;
		q.questionsListView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// a finger moves before it lifts: without the move the list takes the pull for a tap and lays out its rows
		q.questionsListView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		q.questionsListView.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
		// the load reads the top row's place from its own thread: no layout may run on this one until it has
		for (int i = 0; i < 500 && q.pageIndex == page; i++) Thread.sleep(20);
		// If pageIndex has not changed after 500 rounds of 20 ms, ten seconds in all, the loop
		// stops anyway and the caller's waitUntil is what fails.
		settle();
	}

	static View lastRow(ListView list) {
		frame();
		// getChildAt covers laid-out rows only, so this is the newest message only while the list
		// is showing its end.
		return list.getChildAt(list.getChildCount() - 1);
	}

	@Test
	public void askTheDoctor() throws Exception {
		String mobile = newMobile();
		String id = patient(mobile);
		QuestionsActivity q = questions(home(mobile));
		q.inputEdit.setText("肝区隐痛怎么办");
		q.findViewById(R.id.user_about_dialog_is_send).performClick();
		// The row is checked straight after the click with no settle, so the question must appear
		// in the chat before the send finishes; the server is polled for it afterwards.
		assertEquals("1:肝区隐痛怎么办", row(q, 0));
		assertTrue(waitUntil(() -> server.message.questions.toString().contains("肝区隐痛怎么办")));

		answer(id, "多休息");
		// One answer plus ten more, together with the question, make twelve messages. A page holds
		// ten, so the refresh shows the ten newest, and the last answer lands at index 9.
		for (int i = 0; i < 10; i++) answer(id, "答" + i);
		q.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		assertTrue(waitUntil(() -> q.questions.size() == 10));
		assertEquals("2:答9", row(q, 9));
		pull(q);
		// The older page holds only the remaining two messages, so the list grows to 12 with the
		// question and the first answer on top.
		assertTrue(waitUntil(() -> q.questions.size() == 12));
		assertEquals("1:肝区隐痛怎么办", row(q, 0));
		assertEquals("2:多休息", row(q, 1));
		// The answering doctor's name appears in the rendered rows with a leading space.
		assertTrue(texts(q.questionsListView).contains(" 王医生"));

		server.message.down = true;
		// While down is set, the send fails and the row is kept as the thirteenth, at index 12.
		ask(q, "还要复查吗");
		server.message.down = false;
		assertEquals("1:还要复查吗!", row(q, 12));
		View mark = lastRow(q.questionsListView).findViewById(R.id.excalmatory_mark);
		assertEquals(View.VISIBLE, mark.getVisibility());
		// Tapping the failure mark resends the question; the ! clears once the server has taken
		// it.
		mark.performClick();
		assertTrue(waitUntil(() -> row(q, 12).equals("1:还要复查吗")));
		assertEquals("还要复查吗", lastQuestion());
	}

	@Test
	public void unreadAnswersCountOnTheQuestionsTabUntilRead() throws Exception {
		String mobile = newMobile();
		answer(patient(mobile), "请按时服药");
		HomeActivity home = home(mobile);
		// At login an answer not yet read shows the questions-tab badge.
		assertEquals(View.VISIBLE, home.fourNumberBadge.getVisibility());
		questions(home);
		home.fourNumberBadge.setVisibility(View.VISIBLE); // the tab hid it; the refresh is to decide again
		refresh(home);
		// Opening the tab marked the answer as read, so the next refresh keeps the badge hidden.
		assertEquals(View.INVISIBLE, home.fourNumberBadge.getVisibility());
	}

	static void announce(String userId, String title) throws Exception {
		// The notice type and body are fixed, and the title is appended to the form body without
		// encoding.
		post("op/Notification/Add/", "userID=" + userId + "&projectid=p1&messageType=复诊&body=请带好病历&title=" + title);
	}

	static TwoPanelScrollView notice(ListView list, int i) {
		frame();
		// Each row is a TwoPanelScrollView: its left view opens the notice and its right view
		// deletes it. The frame is run first because unlaid rows are not children yet.
		return (TwoPanelScrollView) list.getChildAt(i);
	}

	static String title(ListView list, int i) {
		return ((TextView) notice(list, i).findViewById(R.id.home_notification_tabhost_list_item_tv_content)).getText().toString();
	}

	static int dot(ListView list, int i) {
		// VISIBLE marks a notice that is still unread.
		return notice(list, i).findViewById(R.id.home_notification_diandian).getVisibility();
	}

	/** Opens the notification list from the menu and returns its list once loaded. */
	static ListView notifications(HomeActivity home) throws Exception {
		NotificationActivity n = (NotificationActivity) menu(home, R.id.verification_rl10);
		// Settling waits for the list to load before it is handed back.
		settle();
		return (ListView) n.findViewById(R.id.new_notification_lv);
	}

	@Test
	public void notifications() throws Exception {
		String mobile = newMobile();
		String id = patient(mobile);
		announce(id, "复诊通知");
		// The pause keeps the two notices' times apart, and the list then shows the later one
		// first.
		Thread.sleep(1000);
		announce(id, "化验结果");
		HomeActivity home = home(mobile);
		// Unread notices show the notifications badge right after login.
		assertEquals(View.VISIBLE, home.fiveNumberBadge.getVisibility());

		ListView list = notifications(home);
		assertEquals(2, list.getCount());
		assertEquals("化验结果", title(list, 0));
		assertEquals("复诊通知", title(list, 1));
		assertEquals(View.VISIBLE, dot(list, 1));
		// The left panel opens the detail screen, which shows the body indented by eight spaces
		// and marks the row read.
		notice(list, 1).getLeftView().performClick();
		Activity detail = next((Activity) list.getContext());
		assertEquals("复诊通知", text(detail, R.id.tv_notification_title));
		assertEquals("        请带好病历", text(detail, R.id.tv_notification_boby));
		assertEquals(View.INVISIBLE, dot(list, 1));

		// The right panel deletes at once, so the count drops to 1 and the other notice moves up
		// to index 0.
		notice(list, 0).getRightView().performClick();
		assertEquals(1, list.getCount());
		assertEquals("复诊通知", title(list, 0));
		// Reopening the list with no unread notice left hides the badge.
		notifications(home);
		assertEquals(View.INVISIBLE, home.fiveNumberBadge.getVisibility());
	}

	static String opinion(UserVerificationFeedbackActivity f, int i) {
		OpinionItem o = (OpinionItem) f.opinions.get(i);
		// getSubmitted holds a string, and only the exact value "false" marks the item unsent with
		// a trailing !. Sender 1 is the patient and 2 is the reply side in the expected rows.
		return o.getSenderType() + ":" + o.getMessage() + ("false".equals(o.getSubmitted()) ? "!" : "");
	}

	static void sendFeedback(UserVerificationFeedbackActivity f, String text) throws Exception {
		int size = f.opinions.size();
		f.feedbackInput.setText(text);
		f.findViewById(R.id.user_verification_feedback_btn_submit).performClick();
		// It waits for the list to grow by one, so it returns once the item has been added,
		// whether or not the send succeeded.
		assertTrue(waitUntil(() -> f.opinions.size() == size + 1));
	}

	static String lastOpinion() throws Exception {
		return server.message.opinions.get(server.message.opinions.size() - 1).getString("Message");
	}

	@Test
	public void feedback() throws Exception {
		String mobile = newMobile();
		// The reply is posted before login so the feedback badge has something unread to show.
		post("op/Opinion/Reply/", "userID=" + patient(mobile) + "&projectid=p1&message=欢迎提出建议");
		HomeActivity home = home(mobile);
		assertEquals(View.VISIBLE, home.feedbackBadge.getVisibility());

		UserVerificationFeedbackActivity f = (UserVerificationFeedbackActivity) menu(home, R.id.verification_rl6);
		// Two items load: a greeting that the test never posted, followed by the posted reply.
		assertTrue(waitUntil(() -> f.opinions.size() == 2));
		// the load's thread ends once it has handed its work to the screen
		assertTrue(waitUntil(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(e -> e.getClassName().equals(LoadOpinionsRunnable.class.getName()))));
		assertEquals("2:您好，谢谢使用肝病管家", opinion(f, 0));
		assertEquals("2:欢迎提出建议", opinion(f, 1));
		sendFeedback(f, "希望增加提醒");
		assertEquals("1:希望增加提醒", opinion(f, 2));
		View mine = lastRow(f.feedbackList).findViewById(R.id.user_verification_feedback_item_right_tv);
		// The patient's own item is laid out on the right half of the list.
		assertTrue(mine.getLeft() > f.feedbackList.getWidth() / 2);
		assertEquals("希望增加提醒", lastOpinion());

		server.message.down = true;
		// While down is set, the item is still added but stays unsent.
		sendFeedback(f, "字太小");
		server.message.down = false;
		assertEquals("1:字太小!", opinion(f, 3));
		View retry = lastRow(f.feedbackList).findViewById(R.id.user_verification_feedback_item_right_iv);
		// The retry icon resends the item; once sent it goes GONE and the server holds the text.
		retry.performClick();
		assertTrue(waitUntil(() -> opinion(f, 3).equals("1:字太小")));
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals("字太小", lastOpinion());
		// a request that cannot be made leaves the opinion unsent, to be sent again
		String url = BaseActivity.serverUrl;
		// A path with a space in it cannot be turned into a request. The URL is restored right
		// after the click so that later requests reach the server again.
		BaseActivity.serverUrl = url + "意见 反馈/";
		f.feedbackInput.setText("请加大字号");
		f.findViewById(R.id.user_verification_feedback_btn_submit).performClick();
		BaseActivity.serverUrl = url;
		assertTrue(waitUntil(() -> f.opinions.size() == 5));
		// The fifth item, at index 4, is the one whose request could not be made.
		assertEquals("1:请加大字号!", opinion(f, 4));

		home.feedbackBadge.setVisibility(View.VISIBLE); // the menu row hid it; the refresh is to decide again
		// With the reply read, the refresh hides the feedback badge again.
		refresh(home);
		assertEquals(View.INVISIBLE, home.feedbackBadge.getVisibility());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		// The id must name a TextView or a subclass of it, such as an EditText.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void myAccount() throws Exception {
		String mobile = newMobile();
		String id = patient(mobile);
		HomeActivity home = home(mobile);
		UserVerificationMyAccountActivity a = (UserVerificationMyAccountActivity) menu(home, R.id.verification_rl1);
		// The phone field is filled from the loaded user info, so seeing the mobile there means
		// the load has reached the screen.
		assertTrue(waitUntil(() -> text(a, R.id.user_verification_my_account_et5_phone).equals(mobile)));
		// The load thread must end before the hospital name is read, or the field may still be
		// blank.
		assertTrue(waitUntil(() -> LoginJobsTest.ended(LoadUserInfoRunnable.class)));
		// The hospital name comes from the profile stored on the server, not from anything typed.
		assertEquals(server.user.users.get(id).profile.get("HospitalName"), text(a, R.id.user_verification_my_account_et3_yljgmc));
		// the birthday row hides the keyboard that the name row showed
		android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) a.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		// Only ACTION_DOWN is sent to each row, so the keyboard must change on the touch-down.
		HomeJobsTest.touch(a.findViewById(R.id.user_verification_my_account_rl1), MotionEvent.ACTION_DOWN, 1, 1);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		HomeJobsTest.touch(a.findViewById(R.id.user_verification_my_account_ll21), MotionEvent.ACTION_DOWN, 1, 1);
		assertFalse(shadowOf(imm).isSoftInputVisible());

		type(a, R.id.user_verification_my_account_et1_name, "张三");
		type(a, R.id.user_verification_my_account_et21_birthday, "1970-05-06");
		type(a, R.id.user_verification_my_account_et4_zzys, "李医生");
		// Choosing the female button satisfies the sex check before saving.
		a.findViewById(R.id.user_verification_my_account_btn_sex_nv).performClick();
		// Saving uses the button that shares the refresh id. It opens a confirm dialog, and OK in
		// that dialog starts the save and closes the screen.
		a.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(waitUntil(a::isFinishing));
		// The save thread must end before the server's profile is read.
		assertTrue(waitUntil(() -> LoginJobsTest.ended(SaveUserInfoRunnable.class)));
		assertEquals("张三", server.user.users.get(id).profile.get("RealName"));

		Activity again = menu(home, R.id.verification_rl1);
		// A second opening loads the saved values back from the server; waiting on the doctor
		// field shows that the load is done.
		assertTrue(waitUntil(() -> text(again, R.id.user_verification_my_account_et4_zzys).equals("李医生")));
		assertEquals("张三", text(again, R.id.user_verification_my_account_et1_name));
		assertEquals("1970-05-06", text(again, R.id.user_verification_my_account_et21_birthday));
	}

	static void submitPassword(Activity p, String old, String password) {
		// Fills the old password, then puts the same new password into both the new and the
		// confirm field.
		type(p, R.id.change_password_et_phonenumber, old);
		type(p, R.id.change_password_et_yzm, password);
		type(p, R.id.change_password_et_newmm, password);
		p.findViewById(R.id.change_password_btn_tjmm).performClick();
	}

	@Test
	public void changePassword() throws Exception {
		String mobile = newMobile();
		patient(mobile);
		Activity p = menu(home(mobile), R.id.verification_rl2);
		submitPassword(p, "wrong123", "newpass99");
		// A wrong old password is refused by the server with a toast.
		assertTrue(waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(waitUntil(() -> LoginJobsTest.ended(ChangePasswordRunnable.class)));
		// Once the change thread has ended, the screen must still be open.
		assertFalse(p.isFinishing());
		submitPassword(p, "abc12345", "newpass99");
		assertTrue(waitUntil(p::isFinishing));
		// With the right old password the screen closes, and a fresh login with the new password
		// reaches the home screen.
		assertEquals(HomeActivity.class, login(mobile, "newpass99").getClass());
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception {
		String mobile = newMobile();
		patient(mobile);
		// The app is launched from MainActivity and followed two screens on, as a user starts it,
		// before the about page is opened.
		next(next(start(MainActivity.class, new Intent())));
		Activity about = menu(home(mobile), R.id.verification_rl7);
		assertEquals("肝病管家 V1.0", text(about, R.id.user_verification_about_tv));
	}

	@Test
	public void myInfo() throws Exception {
		String mobile = newMobile();
		patient(mobile);
		HomeActivity home = home(mobile);
		// viewMap looks up the form's views by field id.
		UserVerificationMyInfoActivity m = (UserVerificationMyInfoActivity) menu(home, R.id.verification_rl3);
		((EditText) m.viewMap.get("xingming")).setText("张三");
		((EditText) m.viewMap.get("tizhong")).setText("60");
		// The save shares the refresh button's id and closes the screen once it has saved.
		m.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		assertTrue(waitUntil(m::isFinishing));

		UserVerificationMyInfoActivity again = (UserVerificationMyInfoActivity) menu(home, R.id.verification_rl3);
		// Reopening the form shows the saved name and weight.
		assertEquals("张三", ((EditText) again.viewMap.get("xingming")).getText().toString());
		assertEquals("60", ((EditText) again.viewMap.get("tizhong")).getText().toString());
	}
}
