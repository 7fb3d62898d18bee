/*
 * Shows one saved assessment taken from AppUtil.currentData: its date, its score with a colour
 * style chosen by range, and its answer details through JudgeResultAdapter. Views are looked up
 * once in onCreate, while the content and the back listener are set again on every resume.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class JudgeContentDetailActivity extends Activity {

	private ListView resultList;
	List judgeItems;
	
	private TextView dateText;
	
	private TextView scoreText;
	
	
	private Button backButton;

	private void initViews() {
		resultList = (ListView)findViewById(R.id.list_result);
		dateText = (TextView)findViewById(R.id.judge_date);
		scoreText = (TextView)findViewById(R.id.sum_score);
		backButton = (Button)findViewById(R.id.home_case_history_three_btn_back);

	}
	
	/**
	 * Runs on every resume. With no current record, nothing is shown.
	 */
	private void showJudgeDetail() {
		CaseHistoryRecord selectedData = AppUtil.currentData;
		if(selectedData!=null){
			dateText.setText("评估时间："+selectedData.getJudgeDate());
			scoreText.setText(selectedData.getScore()+"分");
			int score = 0;
			// A null or empty score counts as 0; any other score text must parse as an integer.
			if(!(selectedData.getScore()==null || "".equals(selectedData.getScore()))){
				score = Integer.parseInt(selectedData.getScore());
			}
			// judgeItems is set to the record's answer details before the adapter is created.
			judgeItems = selectedData.getAnswerDetails();

	        JudgeResultAdapter adapter =new JudgeResultAdapter(this,this);
			resultList.setAdapter(adapter);
			
			// Scores from 1 to 19 get the no_torched style and exactly 25 gets the torched style;
			// any other value, including 0, keeps the layout's default look.
			if(score>=1 && score<=19){
				scoreText.setBackgroundResource(R.drawable.no_torched);
				scoreText.setTextColor(getResources().getColor(R.color.no_torched));
			}else if(score ==25){
				scoreText.setBackgroundResource(R.drawable.torched);
				scoreText.setTextColor(getResources().getColor(R.color.torched));
			}
			
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.judge_content_detail);
		this.initViews();
		
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 友盟统计
		 */
		MobclickAgent.onPause(this.getApplicationContext());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.showJudgeDetail();
		/**
		 * 友盟统计
		 */
		MobclickAgent.onResume(this.getApplicationContext());

		backButton.setOnClickListener(new JudgeDetailBackListener(this));
	}
	
}
