/*
 * Checks the rules the home screen rests on: which chart pages the records give, how the pager
 * wraps, non-200 HTTP replies, a refused data pull, project form requests, chart redraws, row
 * swipes and the unread badges. Each test builds a user, records and the home screen through the
 * HomeJobsTest and AppTest helpers, which talk to the test server in `server`. Several tests
 * change static fields of BaseActivity that every later test reads. Those that change the URL or
 * the token put them back in finally blocks.
 */
package com.lordator.ganbing728;

import static com.lordator.ganbing728.HomeJobsTest.home;
import static com.lordator.ganbing728.HomeJobsTest.record;
import static com.lordator.ganbing728.HomeJobsTest.serve;
import static com.lordator.ganbing728.HomeJobsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lordator.ganbing728.database.MessageDao;
import com.lordator.ganbing728.model.MessageRecord;
import com.lordator.ganbing728.net.ApiClient;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.view.ChartView;
import com.lordator.ganbing728.view.TwoPanelScrollView;

/** The rules the home screen's jobs rest on: which chart pages records give, their wrap-around, the unread badges. */
public class HomeRulesTest extends AppTest {

	/** The visible texts of chart page i. */
	static List<String> page(HomeActivity home, int i) {
		// The page object is cast to View so that texts can walk its children. Pages are indexed
		// as in home.pageViews.
		return texts((View) home.pageViews.get(i));
	}

	@Test
	public void eachChartSettingGivesOnePageDrawnOnlyFromRecordsOfTheProject() throws Exception {
		String id = HomeJobsTest.newUser(newMobile(), "123456", "100101");
		// One record under p1 and one under p2, each with its own form name and date field,
		// followed by name/value pairs.
		record(id, "p1", "ganggongneng", "jcrq", "2024-01-05", "alt", "35", "ast", "30");
		record(id, "p2", "xuechanggui", "xcg_rq", "2024-01-06", "xxb", "150");
		HomeActivity home = home(id);
		// The two pages come from the two cached chart settings, not from the two records, as the
		// second page's emptiness below shows.
		assertEquals(2, home.pageViews.size());
		assertEquals("肝功能", BaseActivity.cachedList.get(0).title);
		assertEquals("血小板", BaseActivity.cachedList.get(1).title);
		assertTrue(page(home, 0).contains("单位：U/L"));
		// another project's record draws nothing: the setting still gets its page, an empty one
		assertTrue(page(home, 1).isEmpty());
	}

	@Test
	public void chartPagesWrapAroundAfterADragButNotAfterAFling() throws Exception {
		String id = HomeJobsTest.newUser(newMobile(), "123456", "100101");
		record(id, "p1", "ganggongneng", "jcrq", "2024-01-05", "alt", "35", "ast", "30");
		HomeActivity home = home(id);
		PageChangeListener pages = new PageChangeListener(home);

		// 1 is the dragging state and 0 is idle. Starting on the last page, a drag that goes
		// straight to idle wraps round to page 0. From page 0 it wraps back to page 1, and the
		// title follows each time.
		home.chartPager.setCurrentItem(1, false);
		pages.onPageScrollStateChanged(1);
		pages.onPageScrollStateChanged(0);
		assertEquals(0, home.chartPager.getCurrentItem());
		assertEquals("肝功能", home.pageTitleText.getText().toString());

		pages.onPageScrollStateChanged(1);
		pages.onPageScrollStateChanged(0);
		assertEquals(1, home.chartPager.getCurrentItem());
		assertEquals("血小板", home.pageTitleText.getText().toString());

		// a release that settles on its own keeps the page it reached
		pages.onPageScrollStateChanged(1);
		// State 2 is settling, so this order is a fling. The listener leaves it alone.
		pages.onPageScrollStateChanged(2);
		pages.onPageScrollStateChanged(0);
		assertEquals(1, home.chartPager.getCurrentItem());
	}

	@Test
	public void repliesOtherThan200LeaveThePooledConnectionsFree() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String bad = server.url() + "no/such/";
		List<NameValuePair> none = new ArrayList<NameValuePair>();
		for (int i = 0; i < 2; i++) {
			// Every helper returns an empty string on a non-200 reply, so the joined result is
			// empty. Running the calls twice makes the second round use whatever connections the
			// first round left in the pool.
			assertEquals("", HttpUtil.httpGet(bad, app) + HttpUtil.httpPost(bad, none, app)
					+ new HttpUtil().httpGet2(bad, app) + new HttpUtil().httpPost2(bad, none, app)
					+ ApiClient.postQuestion(bad, "d", "u", "c", "1", "p1"));
		}
		// After the failed calls, a normal request on the same helpers still returns the body with
		// result 1.
		assertTrue(HttpUtil.httpGet(server.url() + "User/GetData/?appname=ganbing728&token=YOUR_API_TOKEN", app).contains("\"result\":1"));
	}

	@Test
	public void aPullTheServerRefusesClosesTheLoadingDialogAndFallsBackToLocalData() throws Exception {
		Activity screen = start(HomeInfoActivity.class, new Intent());
		// The dialog is opened first so that the test can see pullData close it.
		AppUtil.showDialogWithMessage(screen, R.string.load_data, false);
		// The server refuses this token. The finally block restores the usual one so that later
		// tests can log in.
		BaseActivity.apiToken = "expired";
		try {
			HttpUtil.pullData(screen, HomeActivity.class.getName());
			assertTrue(waitUntil(() -> !AppUtil.isDialogShowing()));
		} finally {
			BaseActivity.apiToken = "YOUR_API_TOKEN";
		}
		// Even after the refusal, the success broadcast is sent, which lets listening screens go
		// on with what they already store.
		assertTrue(shadowOf(screen.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.aishist.pull.data.success".equals(i.getAction())));
	}

	@Test
	public void projectFormsAreAskedForSinceTheDateOfThatProject() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The project saved in the login preferences wins over the selected p2, because
		// initXmlData resets selectedProjectId from it.
		app.getSharedPreferences("login", 0).edit().putString("Projects_ID", "p1").commit();
		// p1's forms came after the stand-in's file last changed: it has nothing newer to send
		app.getSharedPreferences("p1", 0).edit().putString("XMLDisease", "2099-01-01 00:00:00").commit();
		BaseActivity.selectedProjectId = "p2";
		HttpUtil.initXmlData(app);
		// settle lets the background request finish before the checks.
		settle();
		assertEquals("p1", BaseActivity.selectedProjectId);
		assertFalse(new File(app.getFilesDir(), "p1.xml").exists());
	}

	@Test
	public void chartRedrawsAddNoMoreTextViewsToItsContainer() {
		Context app = RuntimeEnvironment.getApplication();
		ChartView chart = new ChartView(app);
		// The container starts with no children. Drawing twice must leave exactly one, so a redraw
		// must not add another text view.
		chart.container = new LinearLayout(app);
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		chart.draw(canvas);
		assertEquals(1, chart.container.getChildCount());
	}

	@Test
	public void aSwipedRowSnapsByTheDistanceFromWhereTheFingerWentDown() {
		Context app = RuntimeEnvironment.getApplication();
		TwoPanelScrollView row = new TwoPanelScrollView(app);
		View left = new View(app);
		left.setClickable(true);
		row.setLeftView(left);
		row.setRightView(new View(app));
		row.setRightWidth(100);
		// The row is measured and laid out at 320×50 so that both panels have sizes before any
		// touch.
		row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		row.layout(0, 0, 320, 50);
		assertEquals(100, row.getRightWidth());
		// 60 px to the left, more than half the right panel: it opens
		float[] xs = { 200, 185, 170, 140 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		long t = SystemClock.uptimeMillis();
		// All events share the down time t and come 10 ms apart. y stays at 20, inside the 50 px
		// height.
		for (int i = 0; i < 4; i++) row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], 20, 0));
		assertTrue(row.isRightShown());
	}

	@Test
	public void badgesCountOnlyWhatIsUnread() throws Exception {
		String id = HomeJobsTest.newUser(newMobile(), "123456", "100101");
		HomeActivity home = home(id);
		// an answer older than the last read date of the questions does not count
		post("op/QA/Answer/", "userID=" + id + "&projectid=p1&content=按时复查");
		home.getSharedPreferences("p1LASTQUST", 0).edit().putString("QusetDisease", "2099-01-01 00:00:00").commit();
		// the server has no new notification, but a stored one is still unread
		MessageRecord message = new MessageRecord();
		message.setAsId("m1");
		message.setTitle("复查提醒");
		// A notification flag of "0" marks the stored message as unread. updateReadFlag later sets
		// it to "1".
		message.setNotificationFlag("0");
		new MessageDao(home).insert(message);
		HomeJobsTest.quiet();
		// A down event on the refresh button starts the refresh. The badge must then turn visible
		// from the stored message alone.
		touch(home.findViewById(R.id.home_case_history_three_btn_refresh), MotionEvent.ACTION_DOWN, 0, 0);
		assertTrue(serve(() -> home.fiveNumberBadge.getVisibility() == View.VISIBLE));
		HomeJobsTest.quiet();
		assertEquals(View.INVISIBLE, home.fourNumberBadge.getVisibility());

		// reading the notifications clears their badge
		home.sendBroadcast(new Intent("xiaoxi").putExtra("clear", true));
		HomeJobsTest.quiet();
		assertEquals(View.INVISIBLE, home.fiveNumberBadge.getVisibility());

		// once read, the stored notification shows no badge at the next refresh
		new MessageDao(home).updateReadFlag("m1", "1");
		// The badge is forced visible first, so only this refresh can hide it. That shows the read
		// flag is honoured, and rules out a badge that was never shown.
		home.fiveNumberBadge.setVisibility(View.VISIBLE);
		touch(home.findViewById(R.id.home_case_history_three_btn_refresh), MotionEvent.ACTION_DOWN, 0, 0);
		assertTrue(serve(() -> home.fiveNumberBadge.getVisibility() == View.INVISIBLE));
		assertFalse(home.fourNumberBadge.getVisibility() == View.VISIBLE);
	}
}
