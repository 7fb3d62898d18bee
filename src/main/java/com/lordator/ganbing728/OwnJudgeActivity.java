/*
 * Lists the exam records for the selected case history. onCreate binds the views, shows a loading
 * dialog and starts JudgeLoadThread. loadDataPage fills judgeList from ExamDao and posts message
 * 11 to JudgeListHandler, also when the query fails. Listeners are attached in onResume, and
 * startJudge replaces this screen with JudgeAnswerActivity.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.ganbing728.database.ExamDao;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OwnJudgeActivity extends BaseActivity {
	private Button backButton;
	ListView judgeListView;
	TextView nextJudgeDateView;
	private Handler handler = new JudgeListHandler(this);
	public List<CaseHistoryRecord> judgeList;

	final void loadDataPage() {
		try {
			ExamDao examDao = new ExamDao(this);
			// A list that already holds items is kept, so a repeated call does not query again;
			// only a null or empty list is loaded by the selected case history's id and config
			// type.
			if (judgeList == null || judgeList.size() == 0) {
				judgeList = examDao.queryByConfigType(
						BaseActivity.selectedCaseHistory.getId(),
						BaseActivity.selectedCaseHistory.getConfigType());
			}
			handler.sendEmptyMessage(11);
		} catch (Exception e) {
			// Posted here as well so the handler still hears that the load ended when the query
			// throws.
			handler.sendEmptyMessage(11);
			Log.d("error", "OwnJudgeActivity---loadDataPage" + e.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.own_judge_list);
		try {
			judgeListView = (ListView) this.findViewById(R.id.judge_list);
			backButton = (Button) this
					.findViewById(R.id.home_case_history_three_btn_back);
			nextJudgeDateView = (TextView) this.findViewById(R.id.next_judge_date);
			View titleBar = this
					.findViewById(R.id.title_header);
			// The refresh button is looked up inside the title header and hidden only if that
			// layout has one.
			View refreshButton = titleBar
					.findViewById(R.id.home_case_history_three_btn_refresh);
			if (refreshButton != null) {
				refreshButton.setVisibility(View.GONE);
			}
			AppUtil.showDialogWithMessage(this, R.string.load_data, false);
			new JudgeLoadThread(this).start();
		} catch (Exception e) {
			Log.d("error", "OwnJudgeActivity--oncreate" + e.getMessage());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			MobclickAgent.onResume(getApplicationContext());
			// Listeners are reattached on every resume, each time as a new instance.
			backButton.setOnClickListener(new JudgeBackListener(this));
			judgeListView
					.setOnItemClickListener(new JudgeItemClickListener(this));
		} catch (Exception e) {
			Log.d("error", "OwnJudgeActivity--onresume" + e.getMessage());
		}
	}

	/**
	 * Takes a View so it can serve as a layout onClick handler; finish is called so this screen is
	 * not left behind the answer screen.
	 */
	public void startJudge(View paramView) {
		Intent intent = new Intent();
		intent.setClass(this, JudgeAnswerActivity.class);
		startActivity(intent);
		finish();
		AppUtil.skipActivityForward(this);
	}
}
