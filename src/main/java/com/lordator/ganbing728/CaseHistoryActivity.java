/*
 * Shows the user's case history as a grid of cached items followed by two reminder entries, and
 * lets the user pull fresh data from the server. onCreate registers a broadcast receiver for
 * data-ready actions, shows a progress dialog, then sets up the views and listeners; the receiver
 * is unregistered again in onDestroy. Every onResume posts message 8 to refreshHandler. The
 * refresh button resets pageIndex and starts a network pull, while the back key needs two presses
 * within 2 seconds before it opens LoadingInfoActivity.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.ganbing728.database.ExamDao;
import com.lordator.ganbing728.model.CaseForm;
import com.lordator.ganbing728.model.CaseHistoryItem;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CaseHistoryActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;

	private Button backButton, refreshButton;

	String xmlUrl;

	List<CaseHistoryRecord> historyList;
	private GridView gridView;
	private List records;

	List<CaseHistoryItem> displayList = null;

	ExamDao caseHistoryDao;

	CaseForm selectedForm;

	private static final String TAG = "CaseHistoryActivity";

	/**
	 * Starts at 0, so the first back press always shows the exit hint, since the current time is
	 * far more than 2000 ms past zero.
	 */
	private long lastBackPressTime = 0;

	/**
	 * Page counter for the loaded data; the refresh button sets it back to 0 before pulling again.
	 */
	int pageIndex;

	private Runnable refreshTask = new CaseHistoryParseTask(this);

	Handler refreshHandler = new CaseHistoryRefreshHandler(this);

	/**
	 * Subscribes to the two actions that announce new data; each registration here must be matched
	 * by the unregisterReceiver call in onDestroy.
	 */
	private void registerDataReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("case_history_initData");
		filter.addAction("com.aishist.pull.data.success");
		registerReceiver(dataReceiver, filter);
	}

	/**
	 * Initialised during construction, so it is already non-null when onCreate registers it.
	 */
	BroadcastReceiver dataReceiver = new DataRefreshReceiver(this);

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.wodebingli);
		titleView.setVisibility(View.VISIBLE);

		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable back = getResources().getDrawable(R.drawable.shezhi);
		back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
		backButton.setCompoundDrawables(back, null, null, null);
		backButton.setVisibility(View.VISIBLE);

		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable refresh = getResources().getDrawable(R.drawable.shuaxin);
		refresh.setBounds(0, 0, refresh.getMinimumWidth(), refresh.getMinimumHeight());
		refreshButton.setCompoundDrawables(refresh, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);

		gridView = (GridView) findViewById(R.id.home_case_history_grid_view);
		gridView.setGravity(Gravity.CENTER);
		pageIndex = 0;
		records = new ArrayList();
	}

	/**
	 * 用缓存的病历列表加上两个提醒项填充网格
	 */
	final void loadHistoryList() {
		displayList = new ArrayList();
		// When pageList is null nothing is added and the grid keeps whatever adapter it already had.
		if (pageList != null) {
			displayList.addAll(pageList);
			CaseHistoryItem caseHistoryItem = new CaseHistoryItem();
			caseHistoryItem.setTypeCode("用药提醒");
			caseHistoryItem.setName("用药提醒");
			caseHistoryItem.setLabel("用药提醒");
			// Both reminders are inserted at the same index, so the second pushes the first back:
			// with 3 records the order becomes records 0-2, then 随访提醒, then 用药提醒, for 5 cells in
			// all.
			displayList.add(pageList.size(), caseHistoryItem);
			CaseHistoryItem caseHistoryItem2 = new CaseHistoryItem();
			caseHistoryItem2.setTypeCode("随访提醒");
			caseHistoryItem2.setName("随访提醒");
			caseHistoryItem2.setLabel("随访提醒");
			displayList.add(pageList.size(), caseHistoryItem2);
			int size = displayList.size();
			if (size != 0 && size > 0) {
				CaseHistoryAdapter adapter = new CaseHistoryAdapter(this, displayList, this);
				gridView.setAdapter(adapter);
				gridView.setSelector(R.color.Transparent);
				// 加入item点击事件监听
				gridView.setOnItemClickListener(new CaseHistoryItemClickListener(this));
			}
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		AppUtil.closeDialogIfShown(this);
	}

	/**
	 * Sizes a drawable and places it above the text. Screens up to 800 px high get a fixed 100 x
	 * 100 px icon; every taller screen uses the dimension resource. For example, a height of 720
	 * gives 100 px, and 1080 gives the resource value.
	 */
	public void applyTopDrawable(TextView view, Drawable drawable) {
		int drawableSize = CaseHistoryActivity.this.getResources().getDimensionPixelSize(R.dimen.CaseHistoryActivity_drawable_size);
		if (screenHeight <= 800) {
			drawableSize = 100;
		}
		if (screenHeight <= 960 && screenHeight > 800) {
			drawableSize = CaseHistoryActivity.this.getResources().getDimensionPixelSize(R.dimen.CaseHistoryActivity_drawable_size);
		}
		if (screenHeight <= 1280 && screenHeight > 960) {
			drawableSize = CaseHistoryActivity.this.getResources().getDimensionPixelSize(R.dimen.CaseHistoryActivity_drawable_size);
		}
		if (screenHeight <= 1920 && screenHeight > 1280) {
			drawableSize = CaseHistoryActivity.this.getResources().getDimensionPixelSize(R.dimen.CaseHistoryActivity_drawable_size);
		}
		drawable.setBounds(0, 0, drawableSize, drawableSize);
		view.setCompoundDrawables(null, drawable, null, null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.home_case_history_three_btn_back:
			// The back button does not finish this screen; it only sends a broadcast, and
			// whichever receiver handles that action decides what happens.
			sendBroadcast(new Intent("home_case_history_verification_ganbing728"));
			break;
		case R.id.home_case_history_three_btn_refresh:
			// When the network check fails, nothing happens and no dialog is shown.
			if (HttpUtil.checkNetwork(this)) {
				pageIndex = 0;
				AppUtil.showDialogWithMessage(this, R.string.refresh_message, false);
				HttpUtil.initXmlData(this);
				HttpUtil.pullData(this, HomeActivity.class.getName());
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "1onCreate");
		setContentView(R.layout.home_case_history);
		caseHistoryDao = new ExamDao(this);
		registerDataReceiver();
		// The dialog is shown before the views exist; bindListeners then calls closeDialogIfShown.
		AppUtil.showDialogWithMessage(this, R.string.refresh_message, false);
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(dataReceiver);
		super.onDestroy();
		Log.i(TAG, "6onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Example: a press at time T shows the toast and stores T; a second press at T+1500 ms
			// opens LoadingInfoActivity, while a press at T+2500 ms only shows the toast again.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				Intent intent = new Intent(getApplicationContext(), LoadingInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("boolean", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			// The back key is consumed in both branches, so the default handling never finishes
			// this activity.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
		Log.i(TAG, "4onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, "2-1onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, including the first one after onCreate, so the handler runs each
		// time the screen returns to the foreground.
		refreshHandler.sendEmptyMessage(8);
		MobclickAgent.onResume(getApplicationContext());
		Log.i(TAG, "3onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "2-0onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "5onStop");
	}

}
