/*
 * End-to-end tests of the home screen. Each test registers a fresh patient on the StubServer, logs
 * in through the login screen, and drives HomeActivity through its tabs, chart pages, settings
 * menu, project switching, offline upload, version check or logout. Each check covers both the UI
 * and the state of the server or local store. The helpers at the end remember each user's phone
 * number for login, build record XML and JSON, post records, and fake clicks, touches, flings and
 * network state. Tests call quiet between steps so that earlier background work does not act
 * midway.
 */
package com.lordator.ganbing728;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.ganbing728.database.ExamDao;
import com.lordator.ganbing728.database.SyncStore;
import com.lordator.ganbing728.model.SyncRecord;

/** The jobs of the home screen (issue 13), each from a login against the stand-in. */
public class HomeJobsTest extends AppTest {

	@Test
	public void homeShowsTheProjectAndItsFiveTabs() throws Exception {
		// One department gives a single project, so login lands directly on that project's home
		// screen.
		HomeActivity home = home(newUser(newMobile(), "123456", "100101"));
		assertEquals("慢性乙肝管理", ((TextView) home.findViewById(R.id.verification_tv_Qiehuan_info)).getText().toString());
		assertEquals(View.VISIBLE, home.tabRadioGroup.getVisibility());
		int[] radios = { R.id.home_content_rbtn_first, R.id.home_content_rbtn_second, R.id.home_content_rbtn_third,
				R.id.home_content_rbtn_four, R.id.home_content_rbtn_five };
		Class<?>[] screens = { CaseHistoryOneActivity.class, CaseHistoryActivity.class, HospitalStyleActivity.class,
				HealthTipsActivity.class, QuestionsActivity.class };
		// Walking from the last tab back, each click moves away from the tab that was current
		// before it.
		for (int i = 4; i >= 0; i--) {
			home.findViewById(radios[i]).performClick();
			idle();
			assertEquals(i, home.tabHost.getCurrentTab());
			Activity tab = tabs(home).getActivity(home.tabHost.getCurrentTabTag());
			assertEquals(screens[i], tab.getClass());
			// The tab's decor view must be the view the TabHost shows, which proves the tab hosts
			// that activity.
			assertSame(tab.getWindow().getDecorView(), home.tabHost.getCurrentView());
		}
		// a home screen's image threads end with it
		org.robolectric.android.controller.ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).setup();
		java.util.concurrent.ExecutorService images = ReflectionHelpers.getField(again.get(), "imageExecutor");
		again.destroy();
		assertTrue(images.isShutdown());
	}

	@Test
	public void refreshBringsDataAndUnreadBadges() throws Exception {
		String id = newUser(newMobile(), "123456", "100101");
		// A ganggongneng record with alt and ast values is kept on the server before login, so the
		// first refresh downloads it.
		record(id, "p1", "ganggongneng", "jcrq", "2024-01-05", "alt", "35", "ast", "30");
		HomeActivity home = home(id);
		// The first refresh must store the record locally, write the p1.xml file and fill the
		// static medicineList. All three badges start hidden because nothing is unread.
		assertEquals(1, new ExamDao(home).countByUser(id));
		assertTrue(new File(home.getFilesDir(), "p1.xml").exists());
		assertFalse(BaseActivity.medicineList.isEmpty());
		assertEquals(View.INVISIBLE, home.fourNumberBadge.getVisibility());
		assertEquals(View.INVISIBLE, home.feedbackBadge.getVisibility());
		assertEquals(View.INVISIBLE, home.fiveNumberBadge.getVisibility());

		Thread.sleep(1100);
		post("op/QA/Answer/", "userID=" + id + "&projectid=p1&content=按时复查");
		post("op/Opinion/Reply/", "userID=" + id + "&projectid=p1&message=已收到");
		post("op/Notification/Add/", "userID=" + id + "&projectid=p1&title=停诊&body=周五停诊");
		// A bare ACTION_DOWN on the refresh button starts a refresh. serve then runs the services
		// it starts until all three badges are visible.
		touch(home.findViewById(R.id.home_case_history_three_btn_refresh), MotionEvent.ACTION_DOWN, 0, 0);
		assertTrue(serve(() -> home.fourNumberBadge.getVisibility() == View.VISIBLE
				&& home.feedbackBadge.getVisibility() == View.VISIBLE && home.fiveNumberBadge.getVisibility() == View.VISIBLE));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aChartPageShowsWholeInThePager() throws Exception {
		String id = newUser(newMobile(), "123456", "100101");
		record(id, "p1", "ganggongneng", "jcrq", "2024-01-05", "alt", "35", "ast", "30");
		HomeActivity home = home(id);
		// View 11 is the chart image of the current page. Its bottom edge must not pass the
		// pager's bottom edge, so the chart is not clipped.
		View chart = home.chartPager.findViewById(11);
		int[] at = new int[2], pager = new int[2];
		chart.getLocationInWindow(at);
		home.chartPager.getLocationInWindow(pager);
		assertTrue(at[1] + chart.getHeight() <= pager[1] + home.chartPager.getHeight());
	}

	@Test
	public void recordsGiveChartPagesThatSwipeAndOpenTheirRecords() throws Exception {
		String id = newUser(newMobile(), "123456", "100101");
		record(id, "p1", "ganggongneng", "jcrq", "2024-01-05", "alt", "35", "ast", "30");
		record(id, "p1", "ganggongneng", "jcrq", "2024-02-05", "alt", "45", "ast", "38");
		record(id, "p1", "xuechanggui", "xcg_rq", "2024-02-06", "xxb", "150");
		HomeActivity home = home(id);
		// Two ganggongneng records and one xuechanggui record give two chart pages, one per form,
		// and the first page shows its unit text.
		assertEquals(2, home.chartPager.getAdapter().getCount());
		assertTrue(texts(home.chartPager).contains("单位：U/L"));
		assertNotNull(((android.widget.ImageView) home.chartPager.findViewById(11)).getDrawable());
		assertEquals("肝功能", home.pageTitleText.getText().toString());
		assertEquals(2, home.pageIndicator.getChildCount());
		// The current page's dot uses bluedian and the others use gray. dot reads which drawable
		// resource each dot was made from.
		assertEquals(R.drawable.bluedian, dot(home, 0));

		// Moving to page 1 without animation must update the title and move the blue dot.
		home.chartPager.setCurrentItem(1, false);
		idle();
		assertEquals("血小板", home.pageTitleText.getText().toString());
		assertEquals(R.drawable.gray, dot(home, 0));
		assertEquals(R.drawable.bluedian, dot(home, 1));

		// The detail button of the current page opens CaseHistoryThreeInfoActivity for that page's
		// form. Before the start, it sets the statics currentForm and caseHistoryMode, the latter
		// to "2".
		home.chartTabView().findViewById(R.id.btn_detail).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(CaseHistoryThreeInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("xuechanggui", BaseActivity.currentForm.getFormId());
		assertEquals("2", BaseActivity.caseHistoryMode);
		assertNotNull(start(CaseHistoryThreeInfoActivity.class, detail));
	}

	@Test
	public void settingsMenuOpensByButtonAndFlingAndEachRowOpensItsScreen() throws Exception {
		HomeActivity home = home(newUser(newMobile(), "123456", "100101"));
		assertFalse(home.flipperView.isListShown());
		// The back button opens the menu on a bare touch down, as the refresh button starts a
		// refresh.
		touch(home.findViewById(R.id.home_case_history_three_btn_back), MotionEvent.ACTION_DOWN, 0, 0);
		idle();
		assertTrue(home.flipperView.isListShown());
		// A right-to-left fling closes the menu, and a left-to-right fling opens it again.
		fling(home, 300, 50);
		assertFalse(home.flipperView.isListShown());
		fling(home, 50, 300);
		assertTrue(home.flipperView.isListShown());

		// Rows and screens are paired by index. next starts each recorded screen, so its creation
		// is checked too.
		int[] rows = { R.id.verification_rl1, R.id.verification_rl2, R.id.verification_rl3, R.id.verification_rl4,
				R.id.verification_rl5, R.id.verification_rl10, R.id.verification_rl6, R.id.verification_rl7, R.id.verification_rl11 };
		Class<?>[] screens = { UserVerificationMyAccountActivity.class, UserVerificationChangePasswordActivity.class,
				UserVerificationMyInfoActivity.class, RemindActivity.class, RemindYaoActivity.class, NotificationActivity.class,
				UserVerificationFeedbackActivity.class, UserVerificationAboutActivity.class, UserVerificationQiehuanActivity.class };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			Activity screen = next(home);
			assertEquals(screens[i], screen.getClass());
		}
	}

	@Test
	public void pickingTheOtherProjectMovesTheHomeScreenToIt() throws Exception {
		// Two departments give two projects, so login shows the project list instead of charts.
		// Only p2 has a record.
		String id = newUser(newMobile(), "123456", "100101", "100102");
		record(id, "p2", "ganggongneng", "jcrq", "2024-03-01", "alt", "52", "ast", "41");
		HomeActivity home = (HomeActivity) login(mobileOf(id), "123456");
		settle();
		// no project chosen yet: the project list fills tab "zero"
		assertEquals(5, home.tabHost.getCurrentTab());
		assertEquals(View.GONE, home.tabRadioGroup.getVisibility());
		UserVerificationQiehuanActivity list = (UserVerificationQiehuanActivity) tabs(home).getActivity("zero");
		assertTrue(waitUntil(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() == 2));
		click(list.listView, "慢性丙肝管理");
		// Picking the second project must draw its charts, show p2's unit text, and save
		// Projects_ID.
		assertTrue(serve(() -> home.chartPager.getParent() != null));
		assertEquals(0, home.tabHost.getCurrentTab());
		assertEquals(View.VISIBLE, home.tabRadioGroup.getVisibility());
		assertEquals("慢性丙肝管理", home.projectNameText.getText().toString());
		assertEquals("p2", home.preferences.getString("Projects_ID", null));
		assertTrue(texts(home.chartPager).contains("单位：U/L"));

		// and back to the first project from the menu
		quiet();
		home.findViewById(R.id.verification_rl11).performClick();
		UserVerificationQiehuanActivity menuList = (UserVerificationQiehuanActivity) next(home);
		// The pause and resume calls mimic the home screen going behind the list and returning.
		// The check after resume expects the switch to p1 to take effect.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
		assertTrue(waitUntil(() -> menuList.listView.getAdapter() != null && menuList.listView.getAdapter().getCount() == 2));
		click(menuList.listView, "慢性乙肝管理");
		assertTrue(menuList.isFinishing());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		assertTrue(serve(() -> "p1".equals(BaseActivity.selectedProjectId) && home.chartPager.getParent() != null));
		assertEquals("慢性乙肝管理", home.projectNameText.getText().toString());
		// p1 has no record, so no unit text appears after the switch.
		assertFalse(texts(home.chartPager).contains("单位：U/L"));
	}

	@Test
	public void recordSavedOfflineIsUploadedWhenTheNetworkComesBack() throws Exception {
		String id = newUser(newMobile(), "123456", "100101");
		HomeActivity home = home(id);
		// quiet ends the first refresh's work before the network is turned off.
		quiet();
		network(false);
		// The record is queued locally, as a screen saving offline does. The connectivity
		// broadcast must not upload it while the network is down.
		JSONObject o = queue(home, recordJson(id, "p1", "ganggongneng", "jcrq", "2024-04-01", "alt", "60", "ast", "44"));
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// 20 rounds of serve, about 0.4 s, give the app time to act before the server is checked.
		serve(() -> false, 20);
		assertTrue(server.record.records(id, "p1").isEmpty());

		network(true);
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// With the network back, the same broadcast uploads the record under its own ID, and the
		// type-1 queue then empties.
		assertTrue(serve(() -> !server.record.records(id, "p1").isEmpty()));
		assertEquals(o.getString("ID"), server.record.records(id, "p1").get(0).getString("ID"));
		assertTrue(waitUntil(() -> new SyncStore(home).getRecordsByType(1).isEmpty()));

		// a photo that cannot be read keeps its record and file queued; the records after it still go
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File photo = new File(home.getFilesDir(), "photo.jpg");
		java.nio.file.Files.write(photo.toPath(), "no picture".getBytes());
		queue(home, recordJson(id, "p1", "ganggongneng", "jcrq", "2024-04-02").put("Data", "<item id=\"ganggongneng\">"
				+ "<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\"><img>" + photo + "</img></images></item>"));
		queue(home, recordJson(id, "p1", "ganggongneng", "jcrq", "2024-04-03", "alt", "50"));
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Only the record without a photo reaches the server, making two records in total. The
		// photo record stays queued, and its file is kept.
		assertTrue(serve(() -> server.record.records(id, "p1").size() == 2));
		quiet();
		assertEquals(1, new SyncStore(home).getRecordsByType(1).size());
		assertTrue(photo.exists());
	}

	/** Queues the record for upload, as a screen that saved it offline does. */
	static JSONObject queue(Activity activity, JSONObject o) throws Exception {
		SyncRecord queued = new SyncRecord();
		// Data holds a one-element JSON array with the record, and the record's own ID becomes the
		// queue entry's record ID.
		queued.setData(new JSONArray().put(o).toString());
		queued.setStatus("1");
		queued.setOperateType("A");
		queued.setProjectId("p1");
		queued.setRecordId(o.getString("ID"));
		new SyncStore(activity).insert(queued);
		return o;
	}

	@Test
	public void updateCheckFromTheMenuOffersANewerVersionOrSaysNoneIsNeeded() throws Exception {
		HomeActivity home = home(newUser(newMobile(), "123456", "100101"));
		// When the app's version code equals the server's, the check must report with a toast that
		// no update is needed.
		BaseActivity.appVersionCode = 1;
		server.user.versionCode = 1;
		home.findViewById(R.id.verification_rl8).performClick();
		assertTrue(waitUntil(() -> "当前已是最新版本，无需更新".equals(ShadowToast.getTextOfLatestToast())));

		// A higher version, with a name and a download URL, must produce a dialog offering version
		// 2.0.
		server.user.versionCode = 2;
		server.user.versionName = "2.0";
		server.user.versionUrl = server.url() + "download/app.apk";
		home.findViewById(R.id.verification_rl8).performClick();
		assertTrue(waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("有新版本2.0可供更新")));
		// the check's thread loops until its looper quits; the host's frames may never reach that looper, and
		// its reset would then wait there for ever
		Looper check = ((Handler) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mHandler")).getLooper();
		check.quit();
		// Joining after quit waits until the check's thread has really ended.
		check.getThread().join();
	}

	@Test
	public void logoutGoesBackToLoginAndTurnsAutoLoginOff() throws Exception {
		HomeActivity home = home(newUser(newMobile(), "123456", "100101"));
		// Login set login24 to "true". Logout must set it to "false" and remove the stored ID.
		assertEquals("true", home.preferences.getString("login24", null));
		home.findViewById(R.id.verification_rl9).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_ok).performClick();
		Activity login = next(home);
		assertEquals(LoginActivity.class, login.getClass());
		assertTrue(home.isFinishing());
		assertEquals("false", home.preferences.getString("login24", null));
		assertEquals(null, home.preferences.getString("ID", null));
		// started again, the app stays on the login screen
		Activity again = start(LoginActivity.class, new Intent());
		settle();
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void instructionsPageAfterAProjectIsPickedLeadsToTheHomeScreen() throws Exception {
		String id = newUser(newMobile(), "123456", "100101", "100102");
		HomeActivity home = (HomeActivity) login(mobileOf(id), "123456");
		settle();
		// an accepted update offer leaves the instructions to be shown again
		home.preferences.edit().putString("shuoming", "0").commit();
		UserVerificationQiehuanActivity list = (UserVerificationQiehuanActivity) tabs(home).getActivity("zero");
		assertTrue(waitUntil(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() == 2));
		click(list.listView, "慢性乙肝管理");
		HomeInfoActivity info = (HomeInfoActivity) next(list);
		assertEquals(View.VISIBLE, info.findViewById(R.id.home_info_shuoming).getVisibility());
		info.findViewById(R.id.home_info_btn).performClick();
		assertTrue(info.isFinishing());
		assertEquals("1", home.preferences.getString("shuoming", null));
		assertTrue(serve(() -> home.chartPager.getParent() != null));
		assertEquals(0, home.tabHost.getCurrentTab());
		assertEquals("慢性乙肝管理", home.projectNameText.getText().toString());
		// opened with extras that name no origin, its button still closes it
		HomeInfoActivity bare = start(HomeInfoActivity.class, new Intent().putExtra("from", "menu"));
		bare.findViewById(R.id.home_info_btn).performClick();
		assertTrue(bare.isFinishing());
	}

	// ---- helpers

	static String mobileOf(String userId) {
		// Only users made through this class's newUser are known here; any other ID gives null.
		return phones.get(userId);
	}

	static final java.util.Map<String, String> phones = new java.util.HashMap<String, String>();

	/** A new patient of these departments, remembered with its phone number. */
	static String newUser(String mobile, String password, String... codeNos) throws Exception {
		// Hides AppTest.newUser so that every user made here can later be logged in by ID.
		String id = AppTest.newUser(mobile, password, codeNos);
		phones.put(id, mobile);
		return id;
	}

	/** Logs the user (one project) in and waits until the home screen's first refresh has drawn its chart pages. */
	static HomeActivity home(String userId) throws Exception {
		HomeActivity home = (HomeActivity) login(mobileOf(userId), "123456");
		// The chart pager gains a parent once the first refresh has drawn the charts.
		assertTrue(serve(() -> home.chartPager.getParent() != null));
		return home;
	}

	/** Runs what the app has started and lets its background work end. */
	static void quiet() throws Exception {
		// Ten rounds of serve, a half-second sleep, then settle: services started earlier run, and
		// AsyncTasks end, before the test goes on.
		serve(() -> false, 10);
		Thread.sleep(500);
		settle();
	}

	static LocalActivityManager tabs(HomeActivity home) throws Exception {
		// activityManager is private, so it is read by reflection.
		Field f = HomeActivity.class.getDeclaredField("activityManager");
		f.setAccessible(true);
		return (LocalActivityManager) f.get(home);
	}

	static JSONObject recordJson(String userId, String project, String form, String... fields) throws Exception {
		StringBuilder xml = new StringBuilder("<item id=\"" + form + "\">");
		// fields holds id and value pairs, and an odd count throws at fields[i + 1]. Each field
		// uses its id as its title and has an empty unit.
		for (int i = 0; i < fields.length; i += 2) {
			xml.append("<field id=\"" + fields[i] + "\" title=\"" + fields[i] + "\" unit=\"\">" + fields[i + 1] + "</field>");
		}
		xml.append("</item>");
		// Every call gets a fresh random ID, so an upload can be matched to its record by that ID.
		return new JSONObject().put("ID", UUID.randomUUID().toString()).put("UserID", userId).put("ConfigType", form)
				.put("ProjectID", project).put("DataType", "A").put("CreateDate", "2024-01-01 00:00:00")
				.put("UpdateDate", "2024-01-01 00:00:00").put("Data", xml.toString());
	}

	/** A record of the user kept by the stand-in: form, then field id and value pairs. */
	static void record(String userId, String project, String form, String... fields) throws Exception {
		JSONArray data = new JSONArray().put(recordJson(userId, project, form, fields));
		// The JSON array is URL-encoded because it goes into a form body.
		post("User/SetData/", "userid=" + userId + "&projectid=" + project + "&data=" + URLEncoder.encode(data.toString(), "UTF-8"));
	}

	static int dot(HomeActivity home, int i) {
		// getCreatedFromResId gives the drawable resource that the dot's background was loaded
		// from.
		return shadowOf(home.pageIndicator.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	static void click(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter, because off-screen rows have no view in the
			// list. The first row whose texts contain the text is clicked.
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, i);
				idle();
				return;
			}
		}
		// When no row matches, the test fails with the text as the message.
		throw new AssertionError(text);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Equal down and event times with meta state 0 make a single-point event at x and y.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A quick horizontal swipe over the home screen. */
	static void fling(HomeActivity home, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// The events go straight to the activity's onTouchEvent, covering 20 ms in total at y 200.
		home.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		home.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		home.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
		idle();
	}

	/** Robolectric's network state: off (no network at all) or on (mobile data connected). */
	static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Off is a disconnected mobile network with no active network. On is a connected mobile
		// network that is also set as active.
		NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, on, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// Clearing first removes Robolectric's default networks, so only this one exists.
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
		shadowOf(cm).setActiveNetworkInfo(on ? info : null);
	}
}
