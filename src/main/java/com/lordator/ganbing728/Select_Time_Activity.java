/*
 * Lists the repeat choices for a medicine reminder and preselects the one passed in the "chongfu"
 * extra. It does this by setting the inherited selectedTimeIndex before TimeOptionAdapter is
 * attached. Back and confirm are handled by separate listener objects that are given this
 * activity.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加时间选择服药频次
 */
public class Select_Time_Activity extends BaseActivity {

	private Context context;
	private Button confirmButton;
	private Button backButton;
	private TextView titleText;

	private ListView optionList;
	private String repeatOption;
	private com.lordator.ganbing728.model.RemindRecord remindRecord;
	/**
	 * Option labels; onCreate fills them before initViews, which searches them for the incoming
	 * label.
	 */
	List options = new ArrayList();

	private List getOptions() {
		return options;
	}

	private void initViews() {

		remindRecord = new com.lordator.ganbing728.model.RemindRecord();
		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.chongfu);
		titleText.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		confirmButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawable1 = getResources().getDrawable(R.drawable.gougou);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
				drawable1.getMinimumHeight());
		confirmButton.setCompoundDrawables(drawable1, null, null, null);
		confirmButton.setVisibility(View.VISIBLE);
		optionList = (ListView) findViewById(R.id.select_time_list);

		// 根据上一个页面传来的频次确定选中项
		if (repeatOption == null || "".equals(repeatOption)) {
			selectedTimeIndex = -1;
		} else {
			// The labels are distinct, so at most one index matches; if none does,
			// selectedTimeIndex is not assigned here.
			for (int i = 0; i < options.size(); i++) {
				if (repeatOption.equals(options.get(i))) {
					selectedTimeIndex = i;
				}
			}
		}
		// The adapter gets the activity twice, presumably as context and as owner, plus the shared
		// options list.
		optionList.setAdapter(new TimeOptionAdapter(this, this, getOptions()));
	}

	private void bindListeners() {
		backButton.setOnClickListener(new SelectBackClickListener(this));
		confirmButton.setOnClickListener(new SelectTimeConfirmClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_time);

		Intent intent = this.getIntent();
		repeatOption = intent.getStringExtra("chongfu");

		context = this;
		// List order defines the index stored in selectedTimeIndex. The labels must equal the strings
		// the add screen sends back and defaults to, such as "无".
		options.add("无");
		options.add("每天");
		options.add("每周");
		initViews();
		bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	}

}
