/*
 * Tests the record rules through static state shared in BaseActivity. XmlParser fills the page and
 * report lists from a project definition. The add form reads the current form and record from the
 * same statics, and ExamDao and HttpUtil scope rows by the selected project and the logged-in
 * user. Each test sets those statics itself before acting, and the form helper parses before it
 * starts the activity. A click triggers each save, and the test then checks the latest toast or
 * dialog. Sync is checked by storing rows on the server, pulling, and counting local rows.
 */
package com.lordator.ganbing728;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.ganbing728.database.ExamDao;
import com.lordator.ganbing728.model.AnswerDetail;
import com.lordator.ganbing728.model.CaseForm;
import com.lordator.ganbing728.model.CaseHistoryItem;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.model.ChartSetting;
import com.lordator.ganbing728.model.Department;
import com.lordator.ganbing728.model.FormField;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.XmlParser;

public class RecordRulesTest extends AppTest {
	/**
	 * One report and two pages. The table page biao holds a date, a number bounded 0 to 40, a
	 * number whose unit lists two choices, and a radio whose 是 option nests a required text field.
	 * The template2 page zu holds the sub-table zu1. The report plots n against rq, whose x
	 * carries a |date suffix.
	 */
	static final String XML = "<project><reports><item title=\"数值\" unit=\"U/L\" report_type=\"line\" modelid=\"biao\" x=\"rq|date\" y=\"n\"/></reports>"
			+ "<item id=\"biao\" title=\"表\" image=\"\" APIUrl=\"\" template=\"template0\"><data>"
			+ "<item><field id=\"rq\" title=\"日期\" type=\"date\" unit=\"\" required=\"False\"/></item>"
			+ "<item><field id=\"n\" title=\"数值\" type=\"number\" unit=\"U/L\" required=\"False\" ControlMin=\"0\" ControlMax=\"40\"/></item>"
			+ "<item><field id=\"w\" title=\"剂量\" type=\"number\" unit=\"mg,g\" required=\"False\"/></item>"
			+ "<item><field id=\"s\" title=\"选择\" type=\"radio\" unit=\"\" required=\"False\">"
			+ "<selectitem id=\"s1\" title=\"是\" value=\"是\" parentid=\"s\"><data><item><field id=\"c\" title=\"子项\" type=\"text\" unit=\"\" required=\"True\"/></item></data></selectitem>"
			+ "<selectitem id=\"s2\" title=\"否\" value=\"否\" parentid=\"s\"/></field></item>"
			+ "</data><list><item title=\"数值\" x=\"rq\" y=\"n\"/></list></item>"
			+ "<item id=\"zu\" title=\"组\" image=\"\" APIUrl=\"\" template=\"template2\"><item id=\"zu1\" title=\"子表\" template=\"template0\"><data>"
			+ "<item><field id=\"z\" title=\"值\" type=\"text\" unit=\"\" required=\"False\"/></item></data></item></item></project>";

	@Test
	public void projectXmlParse() {
		// parseXml returns only a success flag and puts its results into BaseActivity.pageList and
		// reportList, so the assertions read those statics.
		assertTrue(XmlParser.parseXml(XML));
		assertEquals(2, BaseActivity.pageList.size());
		CaseHistoryItem page = (CaseHistoryItem) BaseActivity.pageList.get(0);
		assertEquals("template0", page.getTemplateId());
		// The page's config type is expected to be rq, the first field id and the part of the
		// report's x before the bar.
		assertEquals("rq", page.getConfigType());
		List<FormField> fields = page.getFields();
		assertEquals(Arrays.asList("rq", "n", "w", "s"), Arrays.asList(fields.get(0).getId(), fields.get(1).getId(), fields.get(2).getId(), fields.get(3).getId()));
		// ControlMin and ControlMax come back as strings, not numbers.
		assertEquals("40", fields.get(1).getMax());
		assertEquals("0", fields.get(1).getMin());
		// A radio's options are Department objects whose children are the nested fields, so each
		// option carries its own sub-form.
		Department yes = (Department) fields.get(3).getOptions().get(0);
		assertEquals("s", yes.getParentId());
		assertEquals("c", ((FormField) yes.getChildren().get(0)).getId());
		assertEquals("子表", ((CaseForm) ((CaseHistoryItem) BaseActivity.pageList.get(1)).getChildren().get(0)).getName());
		ChartSetting report = (ChartSetting) BaseActivity.reportList.get(0);
		assertEquals("biao", report.getDataConfigType());
		assertEquals("line", report.getChartType());

		// a data item without its field fails the whole parse: no page at all
		assertFalse(XmlParser.parseXml(XML.replace("<item><field id=\"z\" title=\"值\" type=\"text\" unit=\"\" required=\"False\"/></item>", "<item/>")));
		// A failed parse leaves pageList empty rather than keeping the pages of the previous
		// successful parse.
		assertTrue(BaseActivity.pageList.isEmpty());
	}

	@Test
	public void storedRecordXmlParse() {
		// Field values are element text with &lt; escaped, and an images element listing one
		// remote and one local path sits between two fields.
		String xml = "<item id=\"biao\"><field id=\"rq\" title=\"日期\" unit=\"\">2024-01-05</field><field id=\"n\" title=\"数值\" unit=\"U/L\">a&lt;b</field>"
				+ "<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\"><img>http://h/a.jpg</img><img>/mnt/sdcard/YST/b.jpg</img></images>"
				+ "<field id=\"z\" title=\"备注\" unit=\"\">后记</field></item>";
		ChartSetting dateKey = new ChartSetting();
		// The key is upper case, RQ|date, yet the lookup still finds field rq.
		dateKey.setConfigType("RQ|date");
		CaseHistoryRecord record = new CaseHistoryRecord();
		// parseDataXml fills record in place with its item id, date and images. It returns the
		// answers in document order without the images, so the note is at index 2.
		List details = HttpUtil.parseDataXml(xml, record, Arrays.asList(dateKey));
		assertEquals("biao", record.getItemId());
		assertEquals("2024-01-05", record.getRecordDate());
		// The escaped a&lt;b reads back as a<b.
		assertEquals("a<b", ((AnswerDetail) details.get(1)).getValue());
		assertEquals("U/L", ((AnswerDetail) details.get(1)).getUnit());
		assertEquals(Arrays.asList("http://h/a.jpg", "/mnt/sdcard/YST/b.jpg"), record.getImages());
		assertEquals("后记", ((AnswerDetail) details.get(2)).getValue());

		// without a date key (or with one naming no field) the record has no date
		CaseHistoryRecord undated = new CaseHistoryRecord();
		HttpUtil.parseDataXml(xml, undated, null);
		assertNull(undated.getRecordDate());
	}

	/** The form of the first page of xml, as the grid's template0 branch opens it: to add, or to edit a saved record. */
	static CaseHistoryThreeInfoAddActivity form(String xml, CaseHistoryRecord saved) {
		// pageList.get(0) assumes this parse succeeded; a failed parse leaves the list empty.
		XmlParser.parseXml(xml);
		BaseActivity.currentForm = (CaseForm) BaseActivity.pageList.get(0);
		// A null record opens the form to add; a saved one opens it for editing.
		BaseActivity.currentRecord = saved;
		return start(CaseHistoryThreeInfoAddActivity.class, new Intent());
	}

	/** Required: a scientific number, a pair and a number without unit; option 是 opens a required select, two scientific numbers
	 * and a text area, option 否 a required date and scientific number. */
	static final String CHECKS = "<project><item id=\"biao\" title=\"表\" image=\"\" APIUrl=\"\" template=\"template0\"><data>"
			+ "<item><field id=\"e\" title=\"病毒量\" type=\"edouble\" unit=\"IU/ml\" required=\"True\"/></item>"
			+ "<item><field id=\"bp\" title=\"血压\" type=\"double\" unit=\"mmHg\" required=\"True\"><selectitem id=\"ss\" title=\"收缩压\"/><selectitem id=\"sz\" title=\"舒张压\"/></field></item>"
			+ "<item><field id=\"k\" title=\"次数\" type=\"number\" unit=\"\" required=\"True\" ControlMax=\"10\"/></item>"
			+ "<item><field id=\"s\" title=\"选择\" type=\"radio\" unit=\"\" required=\"False\"><selectitem id=\"s1\" title=\"是\" value=\"是\" parentid=\"s\"><data>"
			+ "<item><field id=\"x\" title=\"程度\" type=\"select\" unit=\"\" required=\"True\"><selectitem id=\"x1\" title=\"轻\" value=\"轻\" parentid=\"x\"/></field></item>"
			+ "<item><field id=\"e1\" title=\"前值\" type=\"edouble\" unit=\"\" required=\"False\"/></item><item><field id=\"e2\" title=\"后值\" type=\"edouble\" unit=\"\" required=\"False\"/></item>"
			+ "<item><field id=\"t\" title=\"说明\" type=\"areatext\" unit=\"\" required=\"False\"/></item></data></selectitem>"
			+ "<selectitem id=\"s2\" title=\"否\" value=\"否\" parentid=\"s\"><data><item><field id=\"d\" title=\"日期\" type=\"date\" unit=\"\" required=\"True\"/></item>"
			+ "<item><field id=\"h\" title=\"复查值\" type=\"edouble\" unit=\"\" required=\"True\"/></item></data></selectitem></field></item></data></item></project>";

	static void save(CaseHistoryThreeInfoAddActivity form) {
		// Resetting first makes the latest toast belong to this save.
		ShadowToast.reset();
		form.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		idle();
	}

	@Test
	public void formChecks() throws Exception {
		CaseHistoryThreeInfoAddActivity form = form(XML, null);
		save(form);
		// With nothing entered, the save answers with the tips string.
		assertEquals(form.getString(R.string.tips), ShadowToast.getTextOfLatestToast());

		// a number whose unit offers a choice needs the unit
		EditText dose = (EditText) form.viewsById.get("w");
		dose.setText("5");
		save(form);
		// The message uses the field title 剂量, not the id w.
		assertEquals("请选择剂量的单位", ShadowToast.getTextOfLatestToast());
		((TextView) dose.getTag(R.id.et_text_spiner_unit)).setText("mg");

		// a value past ControlMax asks before saving, and nothing is saved yet
		((EditText) form.viewsById.get("n")).setText("50");
		ShadowDialog.reset();
		save(form);
		// The dialog text is gathered from every text under its decor view; n holds 50 against
		// ControlMax 40.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("您的数值,检查已超过正常值范围"));
		// The form stays open while the dialog waits, so the record has not been saved.
		assertFalse(form.isFinishing());

		// a saved 是 opens its group; a child without a saved value shows empty boxes, a text area child an input
		CaseHistoryRecord saved = new CaseHistoryRecord();
		// The parsed answers go into the record's JSON data, so the form gets both the record and
		// its values to restore.
		saved.setJsonData(HttpUtil.parseDataXml("<item id=\"biao\"><field id=\"s\" title=\"选择\" unit=\"\">是</field>"
				+ "<field id=\"e1\" title=\"前值\" unit=\"\">3.5E7</field></item>", saved, null));
		form = form(CHECKS, saved);
		// An edouble shows input boxes around a fixed dot and E, so 3.5E7 shows as 3, ., 5, E, 7,
		// while the unsaved e2 shows only the dot and E.
		assertEquals("[3, ., 5, E, 7]", texts((View) ((View) form.viewsById.get("e1")).getParent()).toString());
		assertEquals("[., E]", texts((View) ((View) form.viewsById.get("e2")).getParent()).toString());
		assertTrue(form.viewsById.get("t") instanceof EditText);

		// each required field asks in turn, the open group's select too; the closed group's fields ask nothing
		save(form);
		assertEquals("请输入病毒量", ShadowToast.getTextOfLatestToast());
		// The three boxes of the edouble sit under its parent view, so each is looked up there by
		// id and set to 1.
		View e = (View) ((View) form.viewsById.get("e")).getParent();
		for (int id : new int[] { R.id.et_text_first_value, R.id.et_text_ge_second_value, R.id.et_text_zs_thrid_value }) {
			((TextView) e.findViewById(id)).setText("1");
		}
		save(form);
		assertEquals("请输入收缩压", ShadowToast.getTextOfLatestToast());
		((TextView) ((View) form.viewsById.get("bp")).findViewById(1)).setText("120");
		((TextView) ((View) form.viewsById.get("bp")).findViewById(2)).setText("80");
		// The pair's two inputs have view ids 1 and 2 inside the bp view.
		save(form);
		assertEquals("请输入次数", ShadowToast.getTextOfLatestToast());
		((TextView) form.viewsById.get("k")).setText("50");
		// 50 passes the required check for k; the range check waits until every required field is
		// filled, so the select x is asked for first.
		save(form);
		assertEquals("请输入程度", ShadowToast.getTextOfLatestToast());
		((TextView) form.viewsById.get("x")).setText("轻");
		ShadowDialog.reset();
		save(form);
		// The range dialog for k appears only after the open group's select is filled.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("您的次数,检查已超过正常值范围"));
	}

	/**
	 * Builds a local row for user u and config type biao; only the id, project and data vary.
	 */
	static CaseHistoryRecord row(String id, String project, String xml) {
		CaseHistoryRecord r = new CaseHistoryRecord();
		r.setExamineDataId(id);
		r.setProjectId(project);
		r.setConfigType("biao");
		r.setUserId("u");
		r.setData(xml);
		return r;
	}

	@Test
	public void localRecordTable() {
		ExamDao dao = new ExamDao(RuntimeEnvironment.getApplication());
		// ExamDao queries depend on the selected project, so it is set before any call.
		BaseActivity.selectedProjectId = "p1";
		String xml = "<item id=\"biao\"><field id=\"n\" title=\"数值\" unit=\"\">7</field></item>";
		dao.insert(row("r1", "p1", xml));
		// The same examine id r1 in two projects gives two rows.
		dao.insert(row("r1", "p2", xml));
		List found = dao.queryByConfigType("biao", null);
		// Only the p1 row is returned, since p1 is selected.
		assertEquals(1, found.size());
		assertEquals(xml, ((CaseHistoryRecord) found.get(0)).getData());
		// toFieldMap turns the stored XML into a map from field id to value, here n to 7.
		assertEquals("7", AppUtil.toFieldMap((CaseHistoryRecord) found.get(0)).get("n"));

		// edit and delete touch the row of the current project only
		Map values = new HashMap();
		values.put("Data", xml.replace(">7<", ">8<"));
		// Only the p1 copy is updated, so the count is 1.
		assertEquals(1, dao.updateExam("r1", values));
		assertEquals("8", AppUtil.toFieldMap((CaseHistoryRecord) dao.queryByExamineId("r1").get(0)).get("n"));
		assertEquals(1, dao.deleteByExamineId("r1"));
		assertEquals(0, dao.countByExamineId("r1"));
		BaseActivity.selectedProjectId = "p2";
		// Switching to p2 shows that its r1 still holds 7.
		assertEquals(xml, ((CaseHistoryRecord) dao.queryByExamineId("r1").get(0)).getData());

		// a batch with a record without id stores none of it
		assertEquals(0, dao.insertAll(new ArrayList(Arrays.asList(row("r2", "p2", xml), row(null, "p2", xml)))));
		// r2 comes before the null-id row and is absent too, so a batch is stored whole or not at
		// all.
		assertEquals(0, dao.countByExamineId("r2"));
	}

	static void pull() throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		// The pull reports through a callback; the flag lets the test wait for it and fail if
		// waitUntil gives up.
		HttpUtil.pullDataAsync(RuntimeEnvironment.getApplication(), "rules", s -> done.set(true));
		assertTrue(waitUntil(done::get));
	}

	static void store(String user, String id, String type, String value) throws Exception {
		// DataType A stores the row; the later E replaces it and D removes it.
		JSONObject o = new JSONObject().put("ID", id).put("UserID", user).put("ConfigType", "biao").put("ProjectID", "p1").put("DataType", type)
				.put("CreateDate", "2024-01-05 08:00:00").put("Data", "<item id=\"biao\"><field id=\"n\" title=\"数值\" unit=\"\">" + value + "</field></item>");
		// The JSON array is sent URL-encoded as the form field data.
		post("User/SetData/", "data=" + URLEncoder.encode(new JSONArray().put(o).toString(), "UTF-8"));
	}

	@Test
	public void pullReplacesEditsAndDropsDeletions() throws Exception {
		String user = newUser(newMobile(), "123456", "100101");
		BaseActivity.loginUserId = user;
		BaseActivity.selectedProjectId = "p1";
		ExamDao dao = new ExamDao(RuntimeEnvironment.getApplication());
		// A row of another user, present before this user's first pull.
		dao.insert(row("other-user", "p1", "<item/>"));
		// The ids include the user id, so each new user gets its own rows.
		store(user, "a-" + user, "A", "1");
		store(user, "b-" + user, "A", "2");
		pull();
		// the first pull of a user with no local rows clears the table of other users' rows
		assertEquals(0, dao.countByExamineId("other-user"));
		assertEquals(2, dao.countByUser(user));

		store(user, "a-" + user, "E", "9");
		store(user, "b-" + user, "D", "2");
		pull();
		// b was marked D and removed, leaving only a.
		assertEquals(1, dao.countByUser(user));
		// a was marked E with value 9, which replaced its local value of 1.
		assertEquals("9", AppUtil.toFieldMap((CaseHistoryRecord) dao.queryByExamineId("a-" + user).get(0)).get("n"));
	}
}
