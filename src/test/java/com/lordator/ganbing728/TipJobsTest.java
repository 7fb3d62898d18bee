/*
 * Runs the health-tip grid, the self-assessment questionnaire, and the hospital page and search
 * from a logged-in patient's home tabs. Screens hosted in HomeActivity's TabHost are reached
 * through tab(). Rows are found by their texts among the laid-out children and tapped with tap(),
 * which prefers a row's own click listener. Server state is prepared through post() and the server
 * field (for example the tip download hold latch), and asynchronous downloads and uploads are
 * awaited with waitUntil.
 */
package com.lordator.ganbing728;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.lordator.ganbing728.bean.HealthTip;
import com.lordator.ganbing728.pdf.MuPDFActivity;
import com.lordator.ganbing728.stub.StubServer;
import com.lordator.ganbing728.threaddownload.DownloadTask;
import com.lordator.ganbing728.util.AppUtil;

/** The jobs of questionnaires, health tips and hospitals, each from the app's start. */
public class TipJobsTest extends AppTest {

	/** The activity shown in HomeActivity's current tab, found by a view of its layout. */
	static Activity tab(Activity home, int id) {
		// A view inflated by the tab's activity carries that activity as its context, so the found
		// view leads back to it; if the id is not in the current tab, findViewById returns null
		// and this throws.
		return (Activity) ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(id).getContext();
	}

	/** The row (of a list or grid laid out on screen) whose texts hold the text. */
	static View row(AbsListView list, String text) {
		// Only children currently laid out are searched, so the row must be on screen; on failure
		// the error lists every text the list shows.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		}
		throw new AssertionError(text + " not in " + texts(list));
	}

	/** Taps a row as a finger does: its own click listener, or else the list's item click. */
	static void tap(AbsListView list, String text) {
		View row = row(list, text);
		// Rows whose adapter sets a click listener ignore the list's item click, so that listener
		// is tried first; otherwise the item click gets the row's position and id 0.
		if (row.hasOnClickListeners()) row.performClick();
		else list.performItemClick(row, list.getPositionForView(row), 0);
		idle();
	}

	static HealthTip tip(String title) {
		// Linear search of the shared AppUtil.tipList by exact title, returning null when no tip
		// matches.
		for (Object tip : AppUtil.tipList) if (((HealthTip) tip).getTitle().equals(title)) return (HealthTip) tip;
		return null;
	}

	@Test
	public void healthTipsListDownloadOpenDelete() throws Exception {
		// The new tip, sent with a unique ID, is expected first among the four tiles.
		String id = "tx" + System.nanoTime();
		post("op/AddTip/", "ID=" + id + "&ProjectID=p1&Title=新的提示&Order=0&File=rest.pdf&Image=rest.png&UpdateDate=2014-03-10+08:00:00");
		Activity home = loggedInPatient();
		home.findViewById(R.id.home_content_rbtn_four).performClick();
		settle();
		HealthTipsActivity tips = (HealthTipsActivity) tab(home, R.id.gridview);
		GridView grid = (GridView) tips.findViewById(R.id.gridview);
		assertTrue(waitUntil(() -> texts(grid).size() == 4));
		assertEquals(Arrays.asList("新的提示", "饮食指导", "休息与运动", "按时服药"), texts(grid));

		// a tap downloads, the next pauses (the stand-in holds the file meanwhile), the next resumes to the end
		server.tip.hold = new CountDownLatch(1);
		// The progress bar is taken before the taps so its final value can be read once the
		// download ends.
		View bar = row(grid, "饮食指导").findViewById(R.id.progressbar);
		tap(grid, "饮食指导");
		// Waiting until the single DownloadTask has started ensures that the second tap pauses a
		// running download rather than racing its start.
		assertTrue(waitUntil(() -> tips.downloadTasks.size() == 1
				&& ((DownloadTask) tips.downloadTasks.values().iterator().next()).isStarted()));
		tap(grid, "饮食指导");
		// Releasing the latch and clearing hold lets the held file finish and leaves later
		// requests unheld; the sleep and idle let the paused task settle before Orders is checked
		// to still be 0.
		server.tip.hold.countDown();
		server.tip.hold = null;
		Thread.sleep(500);
		idle();
		assertEquals("0", tip("饮食指导").getOrders());
		tap(grid, "饮食指导");
		assertTrue(waitUntil(() -> "1".equals(tip("饮食指导").getOrders())));
		idle();
		// The bar's private progress field is read by reflection and must have reached 100.
		assertEquals(100, (int) ReflectionHelpers.getField(bar, "progress"));
		// the taps share one listener of the data connection
		Object listeners = ReflectionHelpers.getField(shadowOf((TelephonyManager) tips.getSystemService(Context.TELEPHONY_SERVICE)), "phoneStateRegistrations");
		assertEquals(1, ((java.util.Map) listeners).size());

		tap(grid, "饮食指导");
		// Once downloaded, a tap opens MuPDFActivity on the saved file, whose path ends in the
		// tip's title and whose length is above zero.
		Intent open = shadowOf(tips).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getData().toString().endsWith("/饮食指导.pdf"));
		assertTrue(new File(open.getData().toString()).length() > 0);

		// deleted by a long press, it downloads again
		View tile = row(grid, "饮食指导");
		// The long-press listener is called directly with the tile's position, and the dialog's
		// btn_ok confirms the delete, which resets Orders to 0.
		grid.getOnItemLongClickListener().onItemLongClick(grid, tile, grid.getPositionForView(tile), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(waitUntil(() -> "0".equals(tip("饮食指导").getOrders())));
		tap(grid, "饮食指导");
		assertTrue(waitUntil(() -> "1".equals(tip("饮食指导").getOrders())));

		// a tip the stand-in withdraws leaves at the next refresh
		post("op/DeleteTip/", "id=" + id);
		// DeleteTip removes the tip on the server, and the refresh button must then drop it from
		// the grid.
		tips.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		assertTrue(waitUntil(() -> texts(grid).size() == 3));
		assertEquals(Arrays.asList("饮食指导", "休息与运动", "按时服药"), texts(grid));
	}

	/** Ticks the options of the question shown on the answer screen. */
	static void answer(Activity answer, String... options) {
		idle();
		// Questions are children of answer_question, and only the visible one is answered; its
		// second child is the ListView whose options are tapped by text.
		ViewGroup questions = (ViewGroup) answer.findViewById(R.id.answer_question);
		for (int i = 0; i < questions.getChildCount(); i++) {
			if (questions.getChildAt(i).getVisibility() != View.VISIBLE) continue;
			for (String option : options) tap((ListView) ((ViewGroup) questions.getChildAt(i)).getChildAt(1), option);
		}
	}

	@Test
	public void selfAssessmentFromTheGrid() throws Exception {
		Activity home = loggedInPatient();
		home.findViewById(R.id.home_content_rbtn_second).performClick();
		settle();
		Activity records = tab(home, R.id.home_case_history_grid_view);
		GridView grid = (GridView) records.findViewById(R.id.home_case_history_grid_view);
		assertTrue(waitUntil(() -> texts(grid).contains("自我评估")));
		tap(grid, "自我评估");
		Activity list = next(records);
		// The start button is found among the touchables by its text, wherever it sits in the
		// layout.
		for (View v : list.getWindow().getDecorView().getTouchables()) {
			if (texts(v).contains("开始评估")) v.performClick();
		}
		Activity answer = next(list);
		// The title counts three questions; each answer() call ticks options on the shown one
		// before next or commit.
		assertTrue(waitUntil(() -> texts(answer.getWindow().getDecorView()).contains("自我评估(1/3)")));
		answer(answer, "没有");
		answer.findViewById(R.id.next_btn).performClick();
		answer(answer, "一般");
		answer.findViewById(R.id.next_btn).performClick();
		answer(answer, "腹胀", "都没有");
		answer.findViewById(R.id.commit_btn).performClick();
		// The commit completes asynchronously, so the test waits until the score screen has been
		// started.
		assertTrue(waitUntil(() -> shadowOf(answer).peekNextStartedActivity() != null));
		Activity score = next(answer);
		assertEquals(Arrays.asList("10分", "状况良好", "请继续保持良好的生活习惯。"),
				texts(score.getWindow().getDecorView()).subList(1, 4));
		// The uploaded Data must hold the score and the third answer as q3-a<n>^text entries, each
		// ending in a comma.
		String uploaded = server.record.records(BaseActivity.loginUserId, "p1").get(0).getString("Data");
		assertTrue(uploaded, uploaded.contains("score=\"10\"") && uploaded.contains("q3-a1^腹胀,q3-a3^都没有,"));

		score.findViewById(R.id.home_case_history_three_btn_back).performClick();
		Activity again = next(score);
		// The list screen must show today's assessment and a next date 28 days on, formatted
		// yyyy-MM-dd.
		String today = BaseActivity.currentTime().substring(0, 10);
		Calendar in28 = Calendar.getInstance();
		in28.add(Calendar.DATE, 28);
		String nextDate = new SimpleDateFormat("yyyy-MM-dd").format(in28.getTime());
		assertTrue(waitUntil(() -> texts(again.getWindow().getDecorView()).containsAll(
				Arrays.asList("下次评估时间：" + nextDate, today, "状况良好", "10分"))));
		tap((ListView) again.findViewById(R.id.judge_list), "状况良好");
		Activity detail = next(again);
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("评估时间：" + today, "10分",
				"1.最近一周是否感到乏力？", "没有", "2.最近一周食欲如何？", "一般", "3.最近一周有哪些不适？", "腹胀,都没有")));
	}

	@Test
	public void hospitalPageTab() throws Exception {
		Activity home = loggedInPatient();
		home.findViewById(R.id.home_content_rbtn_third).performClick();
		settle();
		Activity page = tab(home, R.id.webview);
		// The third tab loads a bundled asset, and the asset's bytes are decoded as GBK to check
		// its heading text.
		assertEquals("file:///android_asset/index.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(new String(StubServer.readAll(page.getAssets().open("index.html")), "GBK").contains("医院风采"));
	}

	/** Types the words in the search box, presses the keyboard's search key and waits for the stand-in's answer. */
	static void search(HospitalSearch search, String words) throws Exception {
		EditText box = (EditText) search.findViewById(R.id.hospital_search_et);
		// The box gets focus both in the view and in the activity's shadow before
		// IME_ACTION_SEARCH is sent.
		box.requestFocus();
		shadowOf(search).setCurrentFocus(box);
		box.setText(words);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
	}

	/** Opens the hospital search from my account's hospital field. */
	static HospitalSearch openSearch(Activity account) throws Exception {
		account.findViewById(R.id.user_verification_my_account_et3_yljgmc).performClick();
		return (HospitalSearch) next(account);
	}

	/** Hands the search's result back to the screen that asked for it. */
	static void giveResult(Activity caller, Activity search) {
		// getNextStartedActivityForResult consumes the caller's pending request, whose intent
		// supplies the request code for the search's result.
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
	}

	@Test
	public void hospitalSearchAndPick() throws Exception {
		Activity home = loggedInPatient();
		home.findViewById(R.id.verification_rl1).performClick();
		Activity account = next(home);
		settle();
		HospitalSearch search = openSearch(account);
		search(search, "医院");
		ListView results = (ListView) search.findViewById(R.id.one_list_view);
		// Results must appear in this order, and tapping one sets it as the search's result.
		assertEquals(Arrays.asList("第一人民医院", "中心医院", "市传染病医院"), texts(results));
		tap(results, "中心医院");
		giveResult(account, search);
		assertEquals("中心医院", ((EditText) account.findViewById(R.id.user_verification_my_account_et3_yljgmc)).getText().toString());

		// Reopening shows the picked hospital in the history list above the clear entry; clearing
		// leaves only that entry in the next search.
		HospitalSearch again = openSearch(account);
		ListView history = (ListView) again.findViewById(R.id.two_list_view);
		assertEquals(Arrays.asList("中心医院", "清空历史记录"), texts(history));
		tap(history, "清空历史记录");
		assertEquals(Arrays.asList("清空历史记录"), texts(openSearch(account).findViewById(R.id.two_list_view)));
	}
}
