/*
 * Lets the user choose how long before a follow-up event to be reminded, from a fixed list of
 * labels that starts with "无". initViews takes the current label from the "tv3" extra, or "无" when
 * it is empty, as selectedRemind, and fills the ListView from buildRemindOptions through
 * RemindAddTimeAdapter and RemindAddTimeItemClickListener. The Back button returns selectedRemind
 * as the "RemindAddTime" extra with RESULT_OK, and RemindAddActivity shows it as the remind time.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.ganbing728.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒时间主界面
 */
public class RemindAddTimeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The label returned to the caller, starting from the "tv3" extra.
	 */
	String   selectedRemind;
	private TextView titleText;
	private Button refreshButton, backButton;
	private ListView timeListView;
	private Intent intent;
	private String remindTimeExtra;
	private String[] remindOptions = {"无", 
			"事件发生时", 
			"15分钟前",
			"30分钟前", 
			"1小时前", 
			"2小时前",
			"1天前"};

	/**
	 * 提醒时间选项列表
	 * @return
	 */
	final List buildRemindOptions() {
		// Builds a fresh list on each call with the same seven labels in a fixed order; index 0,
		// "无", is the default when no label was passed in.
		List arrayList = new ArrayList();
		arrayList.add("无");
		arrayList.add("事件发生时");
		arrayList.add("15分钟前");
		arrayList.add("30分钟前");
		arrayList.add("1小时前");
		arrayList.add("2小时前");
		arrayList.add("1天前");
		return arrayList;
	}

	/** 初始化 **/
	private void initViews() {
		intent = getIntent();
		remindTimeExtra = intent.getStringExtra("tv3");
		//如果之前没有选择过提醒时间，按照模板上面默认选择 
		if (remindTimeExtra==null||remindTimeExtra.equals("")) {
			// A null or empty "tv3" extra falls back to index 0.
			selectedRemind =  (String) buildRemindOptions().get(0);
		} else {
			selectedRemind = remindTimeExtra;
		}
		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.shijiantixing);
		titleText.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawableBack = getResources().getDrawable(R.drawable.back);
		drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(),
				drawableBack.getMinimumHeight());
		backButton.setCompoundDrawables(drawableBack, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setVisibility(View.GONE);
		//listview
		timeListView = (ListView) findViewById(R.id.remind_add_time_lv);
		// The adapter gets a new option list, and both the adapter and the item listener receive
		// this activity.
		timeListView.setAdapter(new RemindAddTimeAdapter(this, this,
				buildRemindOptions()));
		timeListView
				.setOnItemClickListener(new RemindAddTimeItemClickListener(this));
	}

	/** 监听 **/
	private void setListeners() {
		backButton.setOnClickListener(this);
	}

	/** 点击事件处理 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			// Back is the only path here that sends a value: the selection goes out as
			// "RemindAddTime" with RESULT_OK, the key that RemindAddActivity.onActivityResult
			// reads.
			Intent resultIntent = new Intent() ;
			resultIntent.putExtra("RemindAddTime", selectedRemind);			
			setResult(RESULT_OK, resultIntent);
			finish();
			AppUtil.skipActivityBack(RemindAddTimeActivity.this);
			break;
		default:
			break;
		}
	}

	/** onCreate **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_add_time);
		initViews();
		setListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());

	}

}
