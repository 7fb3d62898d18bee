/*
 * Checks the rules under the message and account screens, reusing MessageJobsTest's static helpers
 * to register a patient, log in and reach each screen. Each test first sets up state on the
 * server, then drives the screen and reads the resulting lists, badges, toasts and dialogs. The
 * validation tests type values into the fields, press submit or save through tap(), and read each
 * refusal from the toast it returns.
 */
package com.lordator.ganbing728;

import static com.lordator.ganbing728.MessageJobsTest.announce;
import static com.lordator.ganbing728.MessageJobsTest.answer;
import static com.lordator.ganbing728.MessageJobsTest.dot;
import static com.lordator.ganbing728.MessageJobsTest.home;
import static com.lordator.ganbing728.MessageJobsTest.menu;
import static com.lordator.ganbing728.MessageJobsTest.notice;
import static com.lordator.ganbing728.MessageJobsTest.notifications;
import static com.lordator.ganbing728.MessageJobsTest.patient;
import static com.lordator.ganbing728.MessageJobsTest.pull;
import static com.lordator.ganbing728.MessageJobsTest.questions;
import static com.lordator.ganbing728.MessageJobsTest.refresh;
import static com.lordator.ganbing728.MessageJobsTest.row;
import static com.lordator.ganbing728.MessageJobsTest.text;
import static com.lordator.ganbing728.MessageJobsTest.title;
import static com.lordator.ganbing728.MessageJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lordator.ganbing728.util.AppUtil;

/** Rules the jobs of issue 16 rest on: paging and order of the chat, read and unread counts, the account and password checks. */
public class MessageRulesTest extends AppTest {

	@Test
	public void chatPagesLoadOlderRowsAboveAndRefreshStartsAgainAtTheNewestPage() throws Exception {
		String mobile = newMobile();
		String id = patient(mobile);
		// This posts twenty-five answers, from 答10 to 答34. The first page holds the ten newest,
		// 答25 to 答34, with the oldest at the top.
		for (int i = 10; i < 35; i++) answer(id, "答" + i);
		QuestionsActivity q = questions(home(mobile));
		assertEquals(10, q.questions.size());
		assertEquals("2:答25", row(q, 0));
		assertEquals("2:答34", row(q, 9));
		// The pull puts the ten before them, 答15 to 答24, on top, so 答25 moves from index 0 to
		// index 10.
		pull(q);
		assertTrue(waitUntil(() -> q.questions.size() == 20));
		assertEquals("2:答15", row(q, 0));
		assertEquals("2:答25", row(q, 10));

		// Refresh drops the loaded pages and starts again at the newest ten. The next pull
		// therefore loads the same older page, not one further back.
		q.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		assertTrue(waitUntil(() -> q.questions.size() == 10));
		assertEquals("2:答25", row(q, 0));
		pull(q);
		assertTrue(waitUntil(() -> q.questions.size() == 20));
		assertEquals("2:答15", row(q, 0));
	}

	@Test
	public void storedUnreadNotificationsKeepTheBadgeAndOpenedOnesStayRead() throws Exception {
		String mobile = newMobile();
		String id = patient(mobile);
		announce(id, "复诊通知");
		HomeActivity home = home(mobile);
		notifications(home);
		home.fiveNumberBadge.setVisibility(View.INVISIBLE); // the list showed it; the refresh is to decide again
		refresh(home);
		// Only opening the list leaves the notice unread, so the refresh turns the badge back on.
		assertEquals(View.VISIBLE, home.fiveNumberBadge.getVisibility());

		ListView list = notifications(home);
		// Opening the notice marks it read, and the pause places the second notice's time after
		// it.
		notice(list, 0).getLeftView().performClick();
		Thread.sleep(1000);
		announce(id, "化验结果");
		list = notifications(home);
		// After reloading, the list is newest first: the new notice is unread and the opened one
		// is still read.
		assertEquals("化验结果", title(list, 0));
		assertEquals(View.VISIBLE, dot(list, 0));
		assertEquals("复诊通知", title(list, 1));
		assertEquals(View.INVISIBLE, dot(list, 1));
		notice(list, 0).getLeftView().performClick();
		// With both notices opened, the refresh hides the badge.
		refresh(home);
		assertEquals(View.INVISIBLE, home.fiveNumberBadge.getVisibility());
	}

	@Test
	public void aPushedNotificationLoadsEachTimeAndAFailedLoadClosesTheDialog() throws Exception {
		String mobile = newMobile();
		String id = patient(mobile);
		home(mobile);
		for (String title : new String[] { "复诊通知", "化验结果" }) {
			Thread.sleep(1000);
			announce(id, title);
			String notice = server.message.notifications.get(server.message.notifications.size() - 1).getString("ID");
			// activity_flag 1 with a notice ID starts the detail screen the way a push does. Each
			// start loads its notice again, so the second round shows the second title.
			Activity shown = start(NotificationRigthItemActivity.class, new Intent().putExtra("activity_flag", 1).putExtra("ID", notice));
			settle();
			assertEquals(title, text(shown, R.id.tv_notification_title));
		}
		// a reply that is refused, or is no JSON, closes the dialog
		String key = BaseActivity.apiToken, url = BaseActivity.serverUrl;
		// The bad token is only needed while the start sends its request; it is restored before
		// anything else runs.
		BaseActivity.apiToken = "expired";
		start(NotificationRigthItemActivity.class, new Intent().putExtra("activity_flag", 1));
		BaseActivity.apiToken = key;
		settle();
		// The server's refusal message is toasted, and no loading dialog stays open.
		assertEquals("token无效", ShadowToast.getTextOfLatestToast());
		assertFalse(AppUtil.isDialogShowing());
		// This route answers with plain text instead of JSON and is reached through a prefixed
		// base URL.
		server.route("down/Notification/MyNotification/", r -> "服务器维护中");
		BaseActivity.serverUrl = url + "down/";
		start(NotificationRigthItemActivity.class, new Intent().putExtra("activity_flag", 1));
		BaseActivity.serverUrl = url;
		settle();
		assertFalse(AppUtil.isDialogShowing());
	}

	/** Taps the button and returns the toast it gave, or null with none. */
	static String tap(Activity a, int button) {
		// Resetting first means a toast left over from an earlier tap is never returned.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void passwordChecksRefuseWithTheirMessagesAndSendNothing() throws Exception {
		// The screen is started directly, with no login, because none of these checks may reach
		// the server.
		Activity p = start(UserVerificationChangePasswordActivity.class, new Intent());
		// Each row holds the old, new and confirm values plus the expected toast. A 7- or
		// 17-character new password is refused, while 9 characters pass; a 7-character confirm is
		// refused only after the new one has passed.
		String[][] cases = {
				{ "", "newpass99", "newpass99", "请输入旧密码！" },
				{ "abc12345", "", "newpass99", "请输入新密码！" },
				{ "abc12345", "new pass99", "new pass99", "新密码不能有空格！" },
				{ "abc12345", "newpass99", "", "请输入确认密码！" },
				{ "abc12345", "newpass99", "newpass 99", "确认密码不能有空格！" },
				{ "abc12345", "newpass", "newpass", "新密码长度不对！" },
				{ "abc12345", "newpass99newpass9", "newpass99", "新密码长度不对！" },
				{ "abc12345", "newpass99", "newpass", "确认密码长度不对！" },
				{ "abc12345", "newpass99", "newpass98", "两次密码输入不一致！" } };
		for (String[] c : cases) {
			type(p, R.id.change_password_et_phonenumber, c[0]);
			type(p, R.id.change_password_et_yzm, c[1]);
			type(p, R.id.change_password_et_newmm, c[2]);
			assertEquals(c[3], tap(p, R.id.change_password_btn_tjmm));
		}
		// No dialog was ever shown, so no refusal got as far as a confirm or loading dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void accountChecksRefuseWithTheirMessagesBeforeAskingToSave() throws Exception {
		String mobile = newMobile();
		patient(mobile);
		Activity a = menu(home(mobile), R.id.verification_rl1);
		assertTrue(waitUntil(() -> text(a, R.id.user_verification_my_account_et5_phone).equals(mobile)));
		settle();
		// The dialog from the account load is kept so that the end of the refusals can show no new
		// dialog opened.
		Dialog loading = ShadowDialog.getLatestDialog();
		int save = R.id.home_case_history_three_btn_refresh;
		// A name made of one space counts as empty.
		type(a, R.id.user_verification_my_account_et1_name, " ");
		assertEquals("请输入姓名！", tap(a, save));
		type(a, R.id.user_verification_my_account_et1_name, "张三");
		assertEquals("请输入生日！", tap(a, save));
		type(a, R.id.user_verification_my_account_et21_birthday, "1970-05-06");
		type(a, R.id.user_verification_my_account_et3_yljgmc, "");
		assertEquals("请输入医疗机构名称！", tap(a, save));
		type(a, R.id.user_verification_my_account_et3_yljgmc, "第一医院");
		assertEquals("请输入主治医生！", tap(a, save));
		type(a, R.id.user_verification_my_account_et4_zzys, "李医生");
		type(a, R.id.user_verification_my_account_et5_phone, "");
		assertEquals("请输入手机！", tap(a, save));
		// A ten-digit number is refused as a phone number.
		type(a, R.id.user_verification_my_account_et5_phone, "1380000000");
		assertEquals("请确认输入的手机号！", tap(a, save));
		type(a, R.id.user_verification_my_account_et5_phone, mobile);
		assertEquals("请输入性别！", tap(a, save));
		// Tapping the male button twice leaves no sex chosen, so each tap toggles the choice.
		tap(a, R.id.user_verification_my_account_btn_sex_nan);
		tap(a, R.id.user_verification_my_account_btn_sex_nan);
		assertEquals("请输入性别！", tap(a, save));
		// Every refusal stopped before a dialog, since the latest one is still the loading dialog.
		assertSame(loading, ShadowDialog.getLatestDialog());

		tap(a, R.id.user_verification_my_account_btn_sex_nan);
		// A third tap chooses male again, so the save raises no toast and opens the confirm dialog
		// instead.
		assertNull(tap(a, save));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认要修改信息吗？"));
	}
}
