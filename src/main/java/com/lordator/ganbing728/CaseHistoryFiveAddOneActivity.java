/*
 * Page one of adding a diary entry. It binds five inputs to the first five diaryFields entries,
 * then restores values passed back from page two or fills in the calendar's date. It also wires
 * the date picker, cancel and next buttons. The is...Required checks read each field's required
 * flag at the same index used for binding.
 */
package com.lordator.ganbing728;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日记添加第一页: 日期, 喘息, 咳嗽, 活动受限, 夜间憋醒
 */
public class CaseHistoryFiveAddOneActivity extends BaseActivity {
	/**
	 * Page two's static fields refer to these same list objects, so drugs added there show up here
	 * as well.
	 */
	static List controlDrugList = new ArrayList();
	static List emergencyDrugList = new ArrayList();
	Calendar calendar = Calendar.getInstance();
	TextView dateText;
	EditText frequencyText, coughText, limitText, wakeText;
	// 日记的字段(BaseActivity.diaryFields), 依次对应两页的输入框
	List editRecord;
	/**
	 * Page-two values carried back under the "2"-suffixed extras; each is null when its extra is
	 * absent.
	 */
	String contributor, command, emergency, remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_case_history_five_add_one);
		editRecord = diaryFields;
		dateText = (TextView) findViewById(R.id.five_add_day);
		frequencyText = (EditText) findViewById(R.id.five_add_breathe);
		coughText = (EditText) findViewById(R.id.five_add_cough);
		limitText = (EditText) findViewById(R.id.five_add_motion);
		wakeText = (EditText) findViewById(R.id.five_add_night);
		// The array order sets each field's index: date 0, breathing 1, cough 2, motion 3, night
		// 4, matching the indexes in the is...Required methods below.
		TextView[] views = { dateText, frequencyText, coughText, limitText, wakeText };
		for (int i = 0; i < views.length; i++) {
			CaseHistoryFiveAddTwoActivity.bindField(editRecord, i, views[i]);
		}
		// 从第二页返回时带回两页的值
		Intent intent = getIntent();
		if (intent.hasExtra("Day2")) {
			dateText.setText(intent.getStringExtra("Day2"));
			frequencyText.setText(intent.getStringExtra("Breathe2"));
			coughText.setText(intent.getStringExtra("Cough2"));
			limitText.setText(intent.getStringExtra("Motion2"));
			wakeText.setText(intent.getStringExtra("Night2"));
		} else {
			// Calls the date-set listener directly with the calendar's current day, so a new page
			// shows its date through the same path as a picked date.
			new AddOneDateSetListener(this).onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}
		contributor = intent.getStringExtra("Contributor2");
		command = intent.getStringExtra("Command2");
		emergency = intent.getStringExtra("Emergency2");
		remark = intent.getStringExtra("Remark2");
		dateText.setOnClickListener(new AddOneDateClickListener(this));
		findViewById(R.id.five_add_cancel).setOnClickListener(new AddOneCancelListener(this));
		findViewById(R.id.five_add_next).setOnClickListener(new AddOneNextListener(this));
	}

	/** 选择日记日期 */
	void showDatePicker() {
		new DatePickerDialog(this, new AddOneDateSetListener(this), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	static String formatDateField(int value) {
		// Pads single digits to two characters: 7 becomes "07" and 12 stays "12".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	boolean isBreatheRequired() {
		return CaseHistoryFiveAddTwoActivity.isRequired(editRecord, 1);
	}

	boolean isCoughRequired() {
		return CaseHistoryFiveAddTwoActivity.isRequired(editRecord, 2);
	}

	boolean isMotionRequired() {
		return CaseHistoryFiveAddTwoActivity.isRequired(editRecord, 3);
	}

	boolean isNightRequired() {
		return CaseHistoryFiveAddTwoActivity.isRequired(editRecord, 4);
	}
}
