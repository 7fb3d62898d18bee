/*
 * Page two of adding a diary entry. It binds its four inputs to diaryFields entries 5 to 8, keeps
 * page one's five values from the launching intent, and pre-fills its own inputs from the same
 * intent. Tapping the control or emergency drug field opens a picker; the picked names fill the
 * field and are appended to the shared drug lists. The previous and submit buttons handle
 * navigation and saving through their listeners, with AddTwoSaveHandler as the page's handler.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.ganbing728.database.SyncStore;
import com.lordator.ganbing728.model.ConfigRecord;
import com.lordator.ganbing728.model.FormField;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 日记添加第二页: 诱发因素, 控制用药, 急救用药, 备注; 提交两页的值
 */
public class CaseHistoryFiveAddTwoActivity extends BaseActivity {
	/**
	 * These refer to page one's static lists and are assigned once when this class initializes;
	 * they stay the same objects as long as page one never reassigns its fields.
	 */
	static List controlDrugList = CaseHistoryFiveAddOneActivity.controlDrugList;
	static List emergencyDrugList = CaseHistoryFiveAddOneActivity.emergencyDrugList;
	// 字段ID -> 两页的输入框 (带 tag_title/tag_unit), 提交时据此拼出记录XML
	static Map<String, View> cacheMap = new LinkedHashMap<String, View>();
	List editRecord;
	EditText contributorText, commandText, emergencyText, remarkText;
	/**
	 * Page one's values, kept only to be passed on; no view on this page shows them.
	 */
	String dayValue, breatheValue, coughValue, motionValue, nightValue;
	ConfigRecord configRecord;
	Handler handler = new AddTwoSaveHandler(this);
	SyncStore syncRecordDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_case_history_five_add_two);
		editRecord = diaryFields;
		progressDialog = new ProgressDialog(this);
		syncRecordDao = new SyncStore(this);
		contributorText = (EditText) findViewById(R.id.five_add_contributor);
		commandText = (EditText) findViewById(R.id.five_add_command);
		emergencyText = (EditText) findViewById(R.id.five_add_emergency);
		remarkText = (EditText) findViewById(R.id.five_add_remark);
		EditText[] views = { contributorText, commandText, emergencyText, remarkText };
		for (int i = 0; i < views.length; i++) {
			bindField(editRecord, 5 + i, views[i]);
		}
		Intent intent = getIntent();
		dayValue = intent.getStringExtra("Day");
		breatheValue = intent.getStringExtra("Breathe");
		coughValue = intent.getStringExtra("Cough");
		motionValue = intent.getStringExtra("Motion");
		nightValue = intent.getStringExtra("Night");
		contributorText.setText(intent.getStringExtra("Contributor"));
		commandText.setText(intent.getStringExtra("Command"));
		emergencyText.setText(intent.getStringExtra("Emergency"));
		remarkText.setText(intent.getStringExtra("Remark"));
		commandText.setOnClickListener(new AddTwoDrugControlListener(this));
		emergencyText.setOnClickListener(new AddTwoEmergencyDrugListener(this));
		findViewById(R.id.five_add_previous).setOnClickListener(new AddTwoPreviousListener(this));
		findViewById(R.id.five_add_submit).setOnClickListener(new AddTwoSubmitListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1 控制用药, 2 急救用药, 选中的药名在 "addtwo" 中
		if (resultCode == Activity.RESULT_OK && data != null) {
			// Reached only for RESULT_OK with data, so a canceled pick leaves the field and the
			// lists unchanged. Each accepted pick appends, so repeated picks build up in the list
			// while the field shows only the latest.
			String names = data.getStringExtra("addtwo");
			if (requestCode == 1) {
				commandText.setText(names);
				controlDrugList.add(names);
			} else if (requestCode == 2) {
				emergencyText.setText(names);
				emergencyDrugList.add(names);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 第 index 个日记字段的标题, 单位和ID 交给输入框 */
	static void bindField(List fields, int index, TextView view) {
		// A null list or an index past its end is skipped without error, leaving the view untagged
		// and out of cacheMap. Because cacheMap is static and keyed by field ID, binding again on
		// a new page replaces the older view stored for that ID.
		if (fields != null && index < fields.size()) {
			FormField field = (FormField) fields.get(index);
			view.setTag(R.id.tag_title, field.getTitle());
			view.setTag(R.id.tag_unit, field.getUnit());
			cacheMap.put(field.getId(), view);
		}
	}

	static boolean isRequired(List fields, int index) {
		// The required flag is compared to "true" ignoring case, so "TRUE" counts while null or
		// any other text does not; an out-of-range index also counts as not required.
		return fields != null && index < fields.size() && "true".equalsIgnoreCase(((FormField) fields.get(index)).getRequired());
	}

	boolean isContributorRequired() {
		return isRequired(editRecord, 5);
	}

	boolean isCommandRequired() {
		return isRequired(editRecord, 6);
	}

	boolean isEmergencyRequired() {
		return isRequired(editRecord, 7);
	}

	boolean isRemarkRequired() {
		return isRequired(editRecord, 8);
	}
}
