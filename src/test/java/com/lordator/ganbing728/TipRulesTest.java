/*
 * Drives the questionnaire, health-tip and hospital screens under Robolectric against `server` and
 * checks the rules they keep: how scores and sent answers come out for single and multiple choice,
 * paging back and forth, one stored row after a pull, failed replies, tip order and deletion, and
 * hospital search. The helpers sheet, commit, pull and tipsAfter set the shared BaseActivity
 * statics (selected item, project, login user), start a screen and wait on its asynchronous work
 * with waitUntil. Those statics must therefore be set before a screen starts. Answers, taps and
 * searches go through TipJobsTest, and sent records are read back from server.record by user and
 * project.
 */
package com.lordator.ganbing728;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.ganbing728.bean.HealthTip;
import com.lordator.ganbing728.database.ExamDao;
import com.lordator.ganbing728.model.CaseHistoryItem;
import com.lordator.ganbing728.model.DepartmentEntity;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

/** The rules the jobs of questionnaires, health tips and hospitals rest on. */
public class TipRulesTest extends AppTest {

	/** The answer screen of the self-assessment item, as the record grid opens it, for the user `userId`. */
	static JudgeAnswerActivity sheet(String userId) throws Exception {
		// The statics are set before start so that the opened screen sees them. Each test passes
		// its own user id, so the records it later reads from server.record (by user and project
		// "p1") stay apart from other tests' records.
		CaseHistoryItem item = new CaseHistoryItem();
		item.setId("wenjuan");
		item.setTemplate("template5");
		item.setApiUrl(server.url() + "Investigate/GetInvestigate/");
		BaseActivity.selectedCaseHistory = item;
		BaseActivity.selectedProjectId = "p1";
		BaseActivity.loginUserId = userId;
		JudgeAnswerActivity sheet = start(JudgeAnswerActivity.class, new Intent());
		// The title showing page 1 of 3 is the sign that the questionnaire has loaded; every test
		// below assumes exactly three pages.
		assertTrue(waitUntil(() -> ((TextView) sheet.findViewById(R.id.title_font)).getText().toString().equals("自我评估(1/3)")));
		return sheet;
	}

	/** Submits the last page and returns the score screen's intent. */
	static Intent commit(JudgeAnswerActivity sheet) throws Exception {
		sheet.findViewById(R.id.commit_btn).performClick();
		// The intent is only peeked while polling, then taken with getNextStartedActivity, so a
		// later call sees the next started screen and not this one.
		assertTrue(waitUntil(() -> shadowOf(sheet).peekNextStartedActivity() != null));
		return shadowOf(sheet).getNextStartedActivity();
	}

	@Test
	public void theScoreOnABandsLimitGivesThatBand() throws Exception {
		JudgeAnswerActivity sheet = sheet("judge-band");
		TipJobsTest.answer(sheet, "偶尔");
		sheet.findViewById(R.id.next_btn).performClick();
		TipJobsTest.answer(sheet, "很差");
		sheet.findViewById(R.id.next_btn).performClick();
		TipJobsTest.answer(sheet, "都没有");
		Intent result = commit(sheet);
		assertEquals(6, result.getIntExtra("resultScore", -1));
		assertEquals("状况良好", result.getStringExtra("IntegralName"));
	}

	@Test
	public void singleChoiceKeepsTheLastTapMultipleChoiceAddsEveryTick() throws Exception {
		JudgeAnswerActivity sheet = sheet("judge-choice");
		// Pressing next with nothing ticked must toast 请选择答案 and leave the sheet on page 1.
		sheet.findViewById(R.id.next_btn).performClick();
		assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
		assertEquals("自我评估(1/3)", ((TextView) sheet.findViewById(R.id.title_font)).getText().toString());
		// On the single-choice first page 偶尔 and then 没有 are tapped; only the last tap may count.
		TipJobsTest.answer(sheet, "偶尔", "没有");
		sheet.findViewById(R.id.next_btn).performClick();
		TipJobsTest.answer(sheet, "很差");
		sheet.findViewById(R.id.next_btn).performClick();
		// On the multiple-choice third page 恶心 is tapped twice, so it ends unticked, leaving 腹胀
		// and 都没有; with 没有 and 很差 those are expected to total 8.
		TipJobsTest.answer(sheet, "腹胀", "恶心", "都没有", "恶心");
		Intent result = commit(sheet);
		assertEquals(8, result.getIntExtra("resultScore", -1));
		String data = server.record.records("judge-choice", "p1").get(0).getString("Data");
		// Each field is sent as id^text. A multiple answer puts a comma after every option, the
		// last included, e.g. q3-a1^腹胀,q3-a3^都没有,.
		assertTrue(data, data.contains(">q1-a3^没有</field>") && data.contains(">q3-a1^腹胀,q3-a3^都没有,</field>"));
	}

	@Test
	public void aPageLeftAndChangedCountsOnce() throws Exception {
		JudgeAnswerActivity sheet = sheet("judge-back");
		TipJobsTest.answer(sheet, "没有");
		sheet.findViewById(R.id.next_btn).performClick();
		TipJobsTest.answer(sheet, "一般");
		// The first page was answered 没有 and the second 一般. Going back and changing the first page
		// to 偶尔 must replace the old answer, so the total of 8 counts page 1 once.
		sheet.findViewById(R.id.previous_btn).performClick();
		TipJobsTest.answer(sheet, "偶尔");
		sheet.findViewById(R.id.next_btn).performClick();
		// Next is pressed twice with no new tap between, because page 2 keeps 一般 from before.
		sheet.findViewById(R.id.next_btn).performClick();
		TipJobsTest.answer(sheet, "都没有");
		assertEquals(8, commit(sheet).getIntExtra("resultScore", -1));
	}

	@Test
	public void anAssessmentPulledBackFromTheStandInStaysOneRow() throws Exception {
		String mobile = newMobile();
		String userId = newUser(mobile, "123456", "100101");
		// A record of another config type is posted first, so that the user's pulls have something
		// besides the assessment to bring down.
		post("User/SetData/", "data=" + java.net.URLEncoder.encode("[{\"ID\":\"earlier\",\"UserID\":\"" + userId
				+ "\",\"ConfigType\":\"jibenxinxi\",\"ProjectID\":\"p1\",\"DataType\":\"A\",\"Data\":\"<item/>\"}]", "UTF-8"));
		JudgeAnswerActivity sheet = sheet(userId);
		// This pull runs before any answer, so the pull after the commit is the one that meets the
		// sent assessment.
		pull(sheet);
		TipJobsTest.answer(sheet, "没有");
		sheet.findViewById(R.id.next_btn).performClick();
		TipJobsTest.answer(sheet, "一般");
		sheet.findViewById(R.id.next_btn).performClick();
		TipJobsTest.answer(sheet, "都没有");
		commit(sheet);
		// The second pull brings the just-committed assessment back from the server. The count of
		// 1 for wenjuan requires that copy and the local row to end up as a single row.
		pull(sheet);
		assertEquals(1, new ExamDao(sheet).queryByConfigType("wenjuan", null).size());
	}

	@Test
	@Config(qualifiers = "w470dp-h200dp")
	public void aQuestionTallerThanTheScreenSendsTheTickedOption() throws Exception {
		JudgeAnswerActivity sheet = sheet("judge-short");
		// The first question's option list is the second child of its view. On the 200dp-high
		// screen fewer than three options fit, so setSelection(2) brings the third option, 没有
		// (sent as q1-a3), into view before it is tapped.
		ListView first = (ListView) ((ViewGroup) ((ViewGroup) sheet.findViewById(R.id.answer_question)).getChildAt(0)).getChildAt(1);
		assertTrue(first.getChildCount() < 3);
		first.setSelection(2);
		TipJobsTest.answer(sheet, "没有");
		sheet.findViewById(R.id.next_btn).performClick();
		TipJobsTest.answer(sheet, "很差");
		sheet.findViewById(R.id.next_btn).performClick();
		TipJobsTest.answer(sheet, "腹胀");
		// 没有, 很差 and 腹胀 alone are expected to total 4.
		assertEquals(4, commit(sheet).getIntExtra("resultScore", -1));
		String data = server.record.records("judge-short", "p1").get(0).getString("Data");
		assertTrue(data, data.contains(">q1-a3^没有</field>") && data.contains(">q3-a1^腹胀,</field>"));
	}

	@Test
	public void aSheetOrRecordThatCannotBeShownOrSentClosesTheDialogAndGoesBack() throws Exception {
		JudgeAnswerActivity sheet = sheet("judge-fail");
		// a reply that is no sheet closes the dialog
		BaseActivity.selectedCaseHistory.setApiUrl(server.url() + "Avatar/patient.png");
		// A second sheet is started while the item points at a PNG image, whose reply cannot be
		// read as a questionnaire. The test then waits only for the loading dialog to close.
		start(JudgeAnswerActivity.class, new Intent());
		assertTrue(waitUntil(() -> !AppUtil.isDialogShowing()));
		// a reply that is no JSON keeps the form for a later upload
		server.route("down/User/SetData/", r -> "服务器维护中");
		TipJobsTest.answer(sheet, "没有");
		sheet.findViewById(R.id.next_btn).performClick();
		TipJobsTest.answer(sheet, "一般");
		sheet.findViewById(R.id.next_btn).performClick();
		TipJobsTest.answer(sheet, "都没有");
		String url = BaseActivity.serverUrl;
		// serverUrl is swapped only around the commit and restored in finally, so that a failing
		// wait does not leave later requests going to down/.
		BaseActivity.serverUrl = server.url() + "down/";
		try {
			sheet.findViewById(R.id.commit_btn).performClick();
			assertTrue(waitUntil(() -> !AppUtil.isDialogShowing()));
		} finally {
			BaseActivity.serverUrl = url;
		}
		// After the failed upload the submitted request must be the first type-1 record in
		// localStore, kept for a later upload, and the sheet must stay open.
		assertEquals(sheet.submitRequest.getId(), sheet.localStore.getRecordsByType(1).get(0).getId());
		assertFalse(sheet.isFinishing());

		// a detail without a record, and a sheet opened offline, still go back
		AppUtil.currentData = null;
		// With AppUtil.currentData cleared the detail screen has no record, yet its back button
		// must still finish it.
		Activity detail = start(JudgeContentDetailActivity.class, new Intent());
		detail.findViewById(R.id.home_case_history_three_btn_back).performClick();
		assertTrue(detail.isFinishing());
		ConnectivityManager cm = (ConnectivityManager) sheet.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved before all networks are cleared and is set back at the end,
		// so later tests run online.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
		JudgeAnswerActivity offline = start(JudgeAnswerActivity.class, new Intent());
		// On the offline sheet next is pressed before back, to show that back still finishes it
		// after that step.
		offline.findViewById(R.id.next_btn).performClick();
		offline.findViewById(R.id.home_case_history_three_btn_back).performClick();
		assertTrue(offline.isFinishing());
		shadowOf(cm).setActiveNetworkInfo(network);
	}

	/** The app's pull of the user's records from the stand-in, to its end. */
	static void pull(Activity context) throws Exception {
		// The flag is a one-element array so that the lambda can write it. The status is ignored,
		// so the pull counts as ended whether it worked or not.
		boolean[] done = { false };
		HttpUtil.pullDataAsync(context, null, status -> done[0] = true);
		assertTrue(waitUntil(() -> done[0]));
	}

	/** The titles the tips grid shows once the screen has handled this reply of the stand-in. */
	static List<String> tipsAfter(HealthTipsActivity tips, String reply) throws Exception {
		// The reply is handed straight to handleTipsResponse with no download, and idle() runs
		// pending main-looper work before the grid adapter is read.
		tips.handleTipsResponse(reply);
		idle();
		List<String> titles = new ArrayList<String>();
		GridView grid = (GridView) tips.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) titles.add(((HealthTip) grid.getAdapter().getItem(i)).getTitle());
		return titles;
	}

	/**
	 * Each tip's id is also its title, so the titles tipsAfter returns name the tips directly.
	 */
	static String tip(String id, String order, String file, String date) {
		return "{\"ID\":\"" + id + "\",\"Order\":\"" + order + "\",\"Title\":\"" + id + "\",\"FileUrl\":\"" + file
				+ "\",\"TitleImage\":\"\",\"UpdateDate\":\"" + date + "\"}";
	}

	@Test
	public void tipsFollowTheirNumberAndLeaveWhenDeleted() throws Exception {
		BaseActivity.selectedProjectId = "p9";
		HealthTipsActivity tips = start(HealthTipsActivity.class, new Intent());
		// Orders 10, 2 and 9 must show as b, c, a, which is ascending by numeric value; sorted as
		// text, "10" would come first and give a, b, c.
		assertEquals(Arrays.asList("b", "c", "a"), tipsAfter(tips, "{\"result\":\"1\",\"data\":[" + tip("a", "10", "fa", "2014-01-01 00:00:00")
				+ "," + tip("b", "2", "fb", "2014-01-02 00:00:00") + "," + tip("c", "9", "fc", "2014-01-03 00:00:00") + "],\"delete\":[]}"));
		// A reply holding only a delete list removes c and leaves b and a in their order.
		assertEquals(Arrays.asList("b", "a"), tipsAfter(tips, "{\"result\":\"1\",\"data\":[],\"delete\":[{\"ID\":\"c\"}]}"));
		// A result of 0 leaves the grid as it was and shows the reply's msg as a toast.
		assertEquals(Arrays.asList("b", "a"), tipsAfter(tips, "{\"result\":\"0\",\"msg\":\"token无效\"}"));
		assertEquals("token无效", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aClosedTipsScreenLeavesNoReceiverBehind() throws Exception {
		// setup() followed by destroy() runs the full life cycle; afterwards no RefreshReceiver
		// may remain registered on the application.
		Robolectric.buildActivity(HealthTipsActivity.class).setup().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(w -> w.broadcastReceiver instanceof RefreshReceiver));
	}

	@Test
	public void anUpdatedTipStaysDownloadedUnlessItsFileChanged() throws Exception {
		BaseActivity.selectedProjectId = "p9";
		HealthTipsActivity tips = start(HealthTipsActivity.class, new Intent());
		tipsAfter(tips, "{\"result\":\"1\",\"data\":[" + tip("a", "1", "fa", "2014-01-01 00:00:00") + ","
				+ tip("b", "2", "fb", "2014-01-01 00:00:00") + "],\"delete\":[]}");
		// Both tips are marked with Orders "1" in the tip store before the second reply updates
		// them.
		tips.tipStore.updateOrders("a", "1");
		tips.tipStore.updateOrders("b", "1");
		// Both tips get a newer UpdateDate, but only b's file changes (fb to fb2). a keeps its
		// mark of 1 and b drops to 0, so only a changed file clears it.
		tipsAfter(tips, "{\"result\":\"1\",\"data\":[" + tip("a", "1", "fa", "2014-02-01 00:00:00") + ","
				+ tip("b", "2", "fb2", "2014-02-01 00:00:00") + "],\"delete\":[]}");
		assertEquals("1", ((HealthTip) AppUtil.tipList.get(0)).getOrders());
		assertEquals("0", ((HealthTip) AppUtil.tipList.get(1)).getOrders());
	}

	@Test
	public void aSearchShowsOnlyMatchingHospitalsOrSaysThereAreNone() throws Exception {
		HospitalSearch search = start(HospitalSearch.class, new Intent());
		// The query with a trailing space must still match, and match only 第一人民医院.
		TipJobsTest.search(search, "人民 ");
		ListView results = (ListView) search.findViewById(R.id.one_list_view);
		assertEquals(Arrays.asList("第一人民医院"), texts(results));
		// A query that matches nothing must empty the list, not keep the earlier result, and toast
		// 没有相关医院信息...
		TipJobsTest.search(search, "儿童医院");
		assertEquals(new ArrayList<String>(), texts(results));
		assertEquals("没有相关医院信息...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSearchThatFailsEmptiesTheResults() throws Exception {
		HospitalSearch search = start(HospitalSearch.class, new Intent());
		TipJobsTest.search(search, "医院");
		ListView results = (ListView) search.findViewById(R.id.one_list_view);
		assertEquals(3, texts(results).size());
		BaseActivity.serverUrl = "http://127.0.0.1:1/";
		try {
			TipJobsTest.search(search, "中心");
		} finally {
			BaseActivity.serverUrl = server.url();
		}
		// The failed search must clear the 3 earlier results rather than keep them on screen.
		assertEquals(new ArrayList<String>(), texts(results));
		// a reply whose second hospital lacks a field leaves it empty too
		TipJobsTest.search(search, "医院");
		// The second hospital has only an ID. The whole list must come back empty, not just lack
		// that hospital.
		server.route("cut/Hospital/GetTopHospital/", r -> "{\"result\":\"1\",\"data\":["
				+ "{\"ID\":\"h1\",\"HospitalName\":\"第一人民医院\",\"Cooperation\":\"1\"},{\"ID\":\"h2\"}]}");
		BaseActivity.serverUrl = server.url() + "cut/";
		try {
			TipJobsTest.search(search, "中心");
		} finally {
			BaseActivity.serverUrl = server.url();
		}
		assertEquals(new ArrayList<String>(), texts(results));
	}

	@Test
	public void aHospitalPickedForRegistrationBringsItsDepartments() throws Exception {
		RegisterSetHospitalActivity register = start(RegisterSetHospitalActivity.class, new Intent());
		register.findViewById(R.id.register_set_hospital_tv_yiyuanmingcheng).performClick();
		// Tapping the hospital field starts HospitalSearch, which next takes from the registration
		// screen's started intents.
		HospitalSearch search = (HospitalSearch) next(register);
		TipJobsTest.search(search, "中心");
		TipJobsTest.tap((ListView) search.findViewById(R.id.one_list_view), "中心医院");
		// Once the pick is handed back, the registration screen must show the name, and its
		// departments arrive asynchronously, hence the waitUntil on topDepartments.
		TipJobsTest.giveResult(register, search);
		assertEquals("中心医院", ((TextView) register.findViewById(R.id.register_set_hospital_tv_yiyuanmingcheng)).getText().toString());
		assertTrue(waitUntil(() -> register.topDepartments != null && register.topDepartments.size() == 1));
		assertEquals("消化内科", ((DepartmentEntity) register.topDepartments.get(0)).getName());
	}
}
