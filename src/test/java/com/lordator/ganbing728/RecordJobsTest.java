/*
 * Drives the case-history records through the home screen's records tab. It covers the item grid,
 * the add and edit forms, delete, refresh, saving while offline, photos, the diary and its chart,
 * item pages and the drug pickers. Helpers log in a new patient and open the tab through
 * HomeActivity's private activityManager. They then tap a grid item and start the requested screen
 * under an ActivityController, so a test can pause and resume it later. Records are put on the
 * test server through User/SetData/ and read back through serverRecords. The static fields home
 * and userId are set by recordsTab and patient, so patient must run before anything reads userId.
 */
package com.lordator.ganbing728;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.ganbing728.model.CaseHistoryItem;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.model.DataPoint;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.view.ChartView;

public class RecordJobsTest extends AppTest {
	/**
	 * Both are set afresh in each test, home by recordsTab and userId by patient, and later
	 * helpers read them.
	 */
	static HomeActivity home;
	static String userId;

	/** A new patient of project p1; returns the mobile, the id in userId. */
	static String patient() throws Exception {
		String mobile = newMobile();
		// The password here must match the one recordsTab logs in with.
		userId = newUser(mobile, "123456", "100101");
		return mobile;
	}

	/** Logs in (a new user of project p1 unless given) and opens the records tab of the home screen. */
	static CaseHistoryActivity recordsTab(String mobile) throws Exception {
		BaseActivity.refreshAllowed = true;
		home = (HomeActivity) login(mobile, "123456");
		settle();
		// The second radio button opens the records tab. Its activity is kept under tab id
		// "second" by the LocalActivityManager, read here through the private field by reflection.
		home.findViewById(R.id.home_content_rbtn_second).performClick();
		idle();
		Field f = HomeActivity.class.getDeclaredField("activityManager");
		f.setAccessible(true);
		CaseHistoryActivity records = (CaseHistoryActivity) ((LocalActivityManager) f.get(home)).getActivity("second");
		settle();
		return records;
	}

	/** Taps the grid item of this name; returns the screen it opens. */
	static ActivityController<?> tapItem(CaseHistoryActivity records, String name) throws Exception {
		GridView grid = (GridView) records.findViewById(R.id.home_case_history_grid_view);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Every item whose name matches is clicked, and open then starts the last intent that
			// was asked for.
			if (name.equals(((CaseHistoryItem) grid.getAdapter().getItem(i)).getName())) grid.performItemClick(null, i, i);
		}
		return open(records);
	}

	/** Starts the activity that `from` asked for last, kept under its controller for the later lifecycle steps. */
	@SuppressWarnings("unchecked")
	static ActivityController<?> open(Activity from) throws Exception {
		idle();
		// getNextStartedActivity takes the recorded intent off the queue, so each call of open
		// starts a later request.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, leaving the screen shown.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The record list of 肝功能检查 from the records tab. */
	static ActivityController<?> liverList(String mobile) throws Exception {
		return tapItem(recordsTab(mobile), "肝功能检查");
	}

	/** Opens the add form from the record list, the list pausing as under it. */
	static CaseHistoryThreeInfoAddActivity addForm(ActivityController<?> list) throws Exception {
		((Activity) list.get()).findViewById(R.id.home_case_history_four_add).performClick();
		CaseHistoryThreeInfoAddActivity form = (CaseHistoryThreeInfoAddActivity) next((Activity) list.get());
		// The list is paused after the form starts, so a later resume brings it back as if
		// returning from the form.
		list.pause();
		return form;
	}

	static EditText edit(CaseHistoryThreeInfoAddActivity form, String id) {
		// viewsById maps the item's field ids to the form's views.
		return (EditText) form.viewsById.get(id);
	}

	/** Taps save; returns once the form has closed (or failed to). */
	static void save(CaseHistoryThreeInfoAddActivity form) throws Exception {
		form.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		// The wait's result is ignored: after a refused save the form stays open and the caller
		// asserts on that.
		waitUntil(() -> form.isFinishing());
		settle();
	}

	/** Rows of the list dialog that a view opens (by touch or click), tapped by their text. */
	static void tapRows(Dialog dialog, String... names) {
		ListView list = (ListView) dialog.findViewById(R.id.list);
		// The dialog's list is measured and laid out by hand at 1000 by 2000 so its rows become
		// children; rows below that height would not be tapped.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 2000);
		for (String name : names) {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (texts(list.getChildAt(i)).contains(name)) list.getChildAt(i).performClick();
			}
		}
	}

	/** Touches a choice field, picks these options and confirms. */
	static void choose(View field, String... names) {
		// The field opens its dialog on a touch-down at 1,1 rather than on a click.
		field.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		tapRows(dialog, names);
		dialog.findViewById(R.id.btn_ok).performClick();
		idle();
	}

	static void pickDate(View field, int year, int month, int day) {
		field.performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, month - 1, day);
		dialog.findViewById(R.id.btn_ok).performClick();
		idle();
	}

	/** A photo from the gallery: the form's choice dialog, the gallery's result, then the crop's. */
	static void galleryPhoto(CaseHistoryThreeInfoAddActivity form) throws Exception {
		form.addPhotoButton.performClick();
		idle();
		// Picking the gallery row from the choice dialog must request ACTION_GET_CONTENT.
		tapRows(ShadowDialog.getLatestDialog(), "相册");
		idle();
		Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		// The gallery result points at a real JPEG of a 20 by 20 red bitmap, written to the form's
		// cache directory.
		File file = File.createTempFile("pic", ".jpg", form.getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// After the gallery result the form asks for a crop, and the crop result carries the
		// bitmap under "data".
		Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		idle();
	}

	/** A record of 肝功能检查 stored on the stand-in for the user, as if uploaded from elsewhere. */
	static String storeRecord(String userId, String dataType, String id, String alt, String... img) throws Exception {
		// The XML holds a check-date field and the ALT value, plus one image only when img is
		// given.
		String xml = "<item id=\"ganggongneng\"><field id=\"jcrq\" title=\"检查日期\" unit=\"\">2024-01-05</field>"
				+ "<field id=\"alt\" title=\"谷丙转氨酶\" unit=\"U/L\">" + alt + "</field>"
				+ (img.length == 0 ? "" : "<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\"><img>" + img[0] + "</img></images>") + "</item>";
		// dataType is passed through unchanged: the tests send A for a new record and D with an
		// existing id to remove it.
		JSONObject o = new JSONObject().put("ID", id).put("UserID", userId).put("ConfigType", "ganggongneng").put("ProjectID", "p1")
				.put("DataType", dataType).put("CreateDate", "2024-01-05 08:00:00").put("Data", xml);
		// The one-element JSON array is URL-encoded as the value of data in the form body.
		post("User/SetData/", "data=" + URLEncoder.encode(new JSONArray().put(o).toString(), "UTF-8"));
		return id;
	}

	static List<JSONObject> serverRecords(String userId) {
		return server.record.records(userId, "p1");
	}

	static String listText(ActivityController<?> list) {
		idle();
		// The view is idled first so that pending loads reach the list before its text is read.
		return texts(((Activity) list.get()).findViewById(R.id.home_case_history_four_list)).toString();
	}

	@Test
	public void gridShowsProjectItems() throws Exception {
		// a records screen that ends takes its receiver with it
		ActivityController<CaseHistoryActivity> ended = Robolectric.buildActivity(CaseHistoryActivity.class).setup().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("case_history_initData")).contains(ended.get().dataReceiver));
		CaseHistoryActivity records = recordsTab(patient());
		GridView grid = (GridView) records.findViewById(R.id.home_case_history_grid_view);
		// The eight items of project p1's config, in grid order.
		assertEquals(Arrays.asList("基本信息", "肝功能检查", "检查项目", "日记", "自我评估", "用药记录", "随访提醒", "用药提醒"), texts(grid));
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Index 1 of getCompoundDrawables is the top drawable, the icon above each tile's
			// text.
			assertNotNull(((TextView) grid.getChildAt(i).findViewById(R.id.home_case_history_item_tv)).getCompoundDrawables()[1]);
		}
	}

	@Test
	public void addRecordWithPhoto() throws Exception {
		ActivityController<?> list = liverList(patient());
		CaseHistoryThreeInfoAddActivity form = addForm(list);
		pickDate((View) form.viewsById.get("jcrq"), 2024, 3, 5);
		edit(form, "alt").setText("35");
		edit(form, "jcyy").setText("市人民医院");
		choose((View) form.viewsById.get("kongfu"), "是");
		choose((View) form.viewsById.get("zhengzhuang"), "乏力");
		edit(form, "fali_ts").setText("3");
		// The note holds <, > and &, so escaping is checked on the way up and on the way back.
		edit(form, "beizhu").setText("饭后 <2小时> & 复查");
		galleryPhoto(form);
		galleryPhoto(form);
		save(form);
		assertTrue(form.isFinishing());
		String data = serverRecords(userId).get(0).getString("Data");
		for (String field : new String[] { "<field id=\"jcrq\" title=\"检查日期\" unit=\"\">2024-03-05</field>",
				"<field id=\"alt\" title=\"谷丙转氨酶\" unit=\"U/L\">35</field>", ">市人民医院</field>", "<field id=\"kongfu\" title=\"是否空腹\" unit=\"\">是</field>",
				">乏力,</field>", "<field id=\"fali_ts\" title=\"乏力天数\" unit=\"天\">3</field>", "<img>" + server.url() + "upload/" }) {
			// A multi-choice value is stored with a trailing comma, and images point under the
			// server's upload path.
			assertTrue(field + " in " + data, data.contains(field));
		}
		// both photos are uploaded; the note reads back as typed
		assertEquals(3, data.split("<img>").length);
		CaseHistoryRecord back = new CaseHistoryRecord();
		// parseDataXml turns the stored XML back into the record's data, and toFieldMap reads the
		// note back unescaped.
		back.setJsonData(HttpUtil.parseDataXml(data, back, null));
		assertEquals("饭后 <2小时> & 复查", AppUtil.toFieldMap(back).get("beizhu"));
		list.resume();
		// On resume the list reloads and shows the new row as title：value.
		assertTrue(listText(list).contains("谷丙转氨酶：35"));
	}

	@Test
	public void editThenDeleteRecord() throws Exception {
		String mobile = patient();
		// The id is made from r- and the mobile, so it belongs to this test alone.
		String id = storeRecord(userId, "A", "r-" + mobile, "35");
		ActivityController<?> list = liverList(mobile);
		ListView rows = (ListView) ((Activity) list.get()).findViewById(R.id.home_case_history_four_list);
		rows.performItemClick(null, 0, 0);
		CaseHistoryThreeInfoAddActivity form = (CaseHistoryThreeInfoAddActivity) next((Activity) list.get());
		list.pause();
		assertEquals("35", edit(form, "alt").getText().toString());
		edit(form, "alt").setText("38");
		save(form);
		JSONObject stored = serverRecords(userId).get(0);
		assertEquals(id, stored.getString("ID"));
		// An edit keeps the record's ID and uploads it with DataType E.
		assertEquals("E", stored.getString("DataType"));
		assertTrue(stored.getString("Data").contains(">38</field>"));
		list.resume();
		assertTrue(listText(list).contains("谷丙转氨酶：38"));

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		// A long press asks before deleting, and the positive button confirms.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitUntil(() -> rows.getAdapter().getCount() == 0));
		assertTrue(serverRecords(userId).isEmpty());
		// The server drops the record and lists its ID under delete when the data is fetched.
		assertTrue(post("User/GetData/", "userid=" + userId + "&Project=p1").contains("\"delete\":[{\"ID\":\"" + id + "\"}]"));
	}

	@Test
	public void refreshPullsRecordsAndDeletions() throws Exception {
		String mobile = patient();
		ActivityController<?> list = liverList(mobile);
		// A new patient's list starts empty.
		assertEquals(0, ((ListView) ((Activity) list.get()).findViewById(R.id.home_case_history_four_list)).getAdapter().getCount());
		String id = storeRecord(userId, "A", "r-" + mobile, "42");
		((Activity) list.get()).findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		assertTrue(waitUntil(() -> listText(list).contains("谷丙转氨酶：42")));
		// A D record with the same id removes the row on the next refresh.
		storeRecord(userId, "D", id, "42");
		((Activity) list.get()).findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		assertTrue(waitUntil(() -> !listText(list).contains("谷丙转氨酶")));
	}

	@Test
	public void requiredFieldStopsSave() throws Exception {
		CaseHistoryThreeInfoAddActivity form = addForm(liverList(patient()));
		edit(form, "alt").setText("35");
		form.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		idle();
		// With no check date the save is refused by a toast naming the field; the form stays open
		// and nothing is uploaded.
		assertEquals("请输入检查日期", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertTrue(serverRecords(userId).isEmpty());
	}

	@Test
	public void offlineSaveUploadsWhenNetworkReturns() throws Exception {
		CaseHistoryThreeInfoAddActivity form = addForm(liverList(patient()));
		pickDate((View) form.viewsById.get("jcrq"), 2024, 4, 1);
		edit(form, "alt").setText("30");
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo active = ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// The active network, Wi-Fi and mobile are all cleared, so every connectivity check finds
		// no network.
		cm.setActiveNetworkInfo(null);
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		save(form);
		// Saving offline still closes the form, yet nothing reaches the server.
		assertTrue(form.isFinishing());
		assertTrue(serverRecords(userId).isEmpty());
		cm.setActiveNetworkInfo(active);
		// After the network is restored and CONNECTIVITY_ACTION is broadcast, the kept record is
		// uploaded without any further tap.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(serve(() -> serverRecords(userId).size() == 1));
		assertTrue(serverRecords(userId).get(0).getString("Data").contains(">30</field>"));
	}

	@Test
	public void recordPhotoOpensFullScreen() throws Exception {
		String mobile = patient();
		Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// A 30 by 40 JPEG is uploaded through the app's own upload call, and the msg it returns is
		// the image URL stored with the record.
		String url = new JSONObject(com.lordator.ganbing728.util.HttpUtil.uploadImage(server.url() + "common/uploadimage/?token=YOUR_API_TOKEN",
				new org.apache.http.entity.mime.content.ByteArrayBody(jpeg.toByteArray(), "jpg"))).getString("msg");
		storeRecord(userId, "A", "r-" + mobile, "35", url);
		ActivityController<?> list = liverList(mobile);
		ListView rows = (ListView) ((Activity) list.get()).findViewById(R.id.home_case_history_four_list);
		idle();
		((android.view.ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
		ShowPhoto photo = (ShowPhoto) next((Activity) list.get());
		assertEquals(url, photo.getIntent().getStringExtra("imageUrl"));
		android.widget.ImageView image = (android.widget.ImageView) ((android.view.ViewGroup) ((android.view.ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// The photo screen receives the URL as imageUrl and is expected to fill its image once the
		// download ends.
		assertTrue(waitUntil(() -> image.getDrawable() != null));
	}

	/** Opens the drug list `from` asked for (by result), ticks this drug, confirms, and hands the result back. */
	static void pickDrug(Activity from, int listId, String drug, int confirmId) throws Exception {
		idle();
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		@SuppressWarnings("unchecked")
		Activity picker = start((Class<? extends Activity>) Class.forName(asked.intent.getComponent().getClassName()), asked.intent);
		ListView list = (ListView) picker.findViewById(listId);
		assertTrue(waitUntil(() -> texts(list).contains(drug)));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(drug)) list.getChildAt(i).performClick();
		}
		picker.findViewById(confirmId).performClick();
		// The picker's result code and intent are handed back to from as the result of that same
		// request.
		shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void diaryEntryUploadedAndCharted() throws Exception {
		// the pickers keep their checked drugs for the process: start from the catalogue
		BaseActivity.emergencyDrugItemList.clear();
		BaseActivity.drugItemList.clear();
		// without a cached item the diary screen opens with no chart
		BaseActivity.selectedCaseHistory = null;
		// line_layout holds the chart views, so no children means no chart.
		assertEquals(0, ((android.view.ViewGroup) start(CaseHistoryFiveActivity.class, new Intent()).findViewById(R.id.line_layout)).getChildCount());
		CaseHistoryActivity records = recordsTab(patient());
		ActivityController<?> diary = tapItem(records, "日记");
		((Activity) diary.get()).findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		CaseHistoryFiveAddOneActivity one = (CaseHistoryFiveAddOneActivity) next((Activity) diary.get());
		one.dateText.performClick();
		idle();
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from zero, so 2 is the third month.
		picker.updateDate(2024, 2, 5);
		picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
		// The frequency becomes the rj_cx count of 3.
		one.frequencyText.setText("3");
		one.findViewById(R.id.five_add_next).performClick();
		CaseHistoryFiveAddTwoActivity two = (CaseHistoryFiveAddTwoActivity) next(one);
		two.commandText.performClick();
		pickDrug(two, R.id.use_drug_control_list, "恩替卡韦片", R.id.home_case_history_three_btn_refresh);
		two.emergencyText.performClick();
		pickDrug(two, R.id.emergency_medicine_list, "拉米夫定片", R.id.emergency_medicine_add_yao);
		// a failed post keeps the entry for later and says so
		BaseActivity.serverUrl = "http://127.0.0.1:1/";
		two.findViewById(R.id.five_add_submit).performClick();
		BaseActivity.serverUrl = server.url();
		assertTrue(waitUntil(() -> !two.progressDialog.isShowing()));
		assertEquals("提交失败，数据已保存到本地", ShadowToast.getTextOfLatestToast());
		// The failed post leaves one local sync record of type 1 and says so in the toast.
		assertEquals(1, two.syncRecordDao.getRecordsByType(1).size());
		// so does a reply cut short
		server.route("cut/User/SetData/", r -> "{\"result\":\"1\",");
		BaseActivity.serverUrl = server.url() + "cut/";
		two.findViewById(R.id.five_add_submit).performClick();
		BaseActivity.serverUrl = server.url();
		assertTrue(waitUntil(() -> !two.progressDialog.isShowing()));
		// The cut-short reply adds a second local record.
		assertEquals(2, two.syncRecordDao.getRecordsByType(1).size());
		two.findViewById(R.id.five_add_submit).performClick();
		// The third submit goes through and closes the screen.
		assertTrue(waitUntil(() -> two.isFinishing()));
		String data = serverRecords(userId).get(0).getString("Data");
		for (String field : new String[] { ">2024-03-05</field>", "<field id=\"rj_cx\" title=\"喘息次数\" unit=\"次\">3</field>",
				"<field id=\"rj_kz\" title=\"控制用药\" unit=\"\">恩替卡韦片 </field>", "<field id=\"rj_jj\" title=\"急救用药\" unit=\"\">拉米夫定片 </field>" }) {
			// Each picked drug is stored followed by a space.
			assertTrue(field + " in " + data, data.contains(field));
		}
		// Refreshing the records tab fetches the entry, so reopening the diary draws a single
		// chart.
		records.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		settle();
		ActivityController<?> again = tapItem(records, "日记");
		android.view.ViewGroup line = (android.view.ViewGroup) ((Activity) again.get()).findViewById(R.id.line_layout);
		assertTrue(waitUntil(() -> line.getChildCount() == 1));
		DataPoint[] points = (DataPoint[]) ((ChartView) line.getChildAt(0)).getSrcData().get(0);
		assertEquals("2024-03-05", points[0].date);
		// The first point of the first series carries the entry's date and its count of 3.
		assertEquals(3, points[0].value);
	}

	@Test
	public void itemPagesShowRecords() throws Exception {
		String mobile = patient();
		JSONObject o = new JSONObject().put("ID", "y-" + mobile).put("UserID", userId).put("ConfigType", "yongyaojilu").put("ProjectID", "p1")
				.put("DataType", "A").put("CreateDate", "2024-01-05 08:00:00").put("Data", "<item id=\"yongyaojilu\"><field id=\"yy_rq\" title=\"用药日期\" unit=\"\">2024-01-05</field><field id=\"yy_yp\" title=\"药品\" unit=\"\">恩替卡韦片</field></item>");
		// A yongyaojilu record is stored directly on the server before the page opens.
		post("User/SetData/", "data=" + URLEncoder.encode(new JSONArray().put(o).toString(), "UTF-8"));
		CaseHistorySixActivityWebview page = (CaseHistorySixActivityWebview) tapItem(recordsTab(mobile), "用药记录").get();
		assertEquals(Arrays.asList("用药记录"), texts(page.findViewById(R.id.title_font)));
		String url = shadowOf(page.webView).getLastLoadedUrl();
		// The page loads the server's item page for the project and patient, and that page lists
		// the drug.
		assertEquals(server.url() + "item/yongyaojilu?ProjectID=p1&PatientID=" + userId, url);
		assertTrue(new String(com.lordator.ganbing728.stub.StubServer.readAll(new java.net.URL(url).openStream()), "UTF-8").contains("药品: 恩替卡韦片"));
		page.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		// On this page the refresh-id button asks for the item's list screen.
		ActivityController<?> shown = open(page);
		CaseHistorySixActivity history = (CaseHistorySixActivity) shown.get();
		ListView list = (ListView) history.findViewById(R.id.Six_list);
		assertTrue(waitUntil(() -> texts(list).containsAll(Arrays.asList("2024.01.05", "恩替卡韦片"))));
		assertEquals("用药记录", ((TextView) history.findViewById(R.id.title_font)).getText().toString());
		// the screen's image threads end with it
		shown.destroy();
		// The private executor is read by reflection, and after destroy it must be shut down.
		Field executor = CaseHistorySixActivity.class.getDeclaredField("executor");
		executor.setAccessible(true);
		assertTrue(((java.util.concurrent.ExecutorService) executor.get(history)).isShutdown());
	}

	@Test
	public void childGridAndTreatDrugPicker() throws Exception {
		CaseHistoryThreeActivity item = (CaseHistoryThreeActivity) tapItem(recordsTab(patient()), "检查项目").get();
		GridView children = (GridView) item.findViewById(R.id.home_case_history_three_grid_view);
		assertEquals(Arrays.asList("B超", "血常规"), texts(children));
		// 检查项目 has two children, and index 1 opens 血常规.
		children.performItemClick(null, 1, 1);
		ActivityController<?> list = open(item);
		assertEquals("血常规", ((TextView) ((Activity) list.get()).findViewById(R.id.title_font)).getText().toString());
		CaseHistoryThreeInfoAddActivity form = addForm(list);
		choose((View) form.viewsById.get("xcg_fy"), "是");
		edit(form, "xcg_yw").performClick();
		// Clicking xcg_yw asks for the drug picker with request code 8.
		assertEquals(8, shadowOf(form).peekNextStartedActivityForResult().requestCode);
		pickDrug(form, R.id.treat_yao_list, "恩替卡韦片", R.id.home_case_history_three_btn_refresh);
		// The ticked drug name is written back into xcg_yw.
		assertEquals("恩替卡韦片", edit(form, "xcg_yw").getText().toString());
	}
}
