/*
 * Shows a score result screen. It reads the score, a result title and a description from the
 * launching intent and writes them into three text views, adding "分" after the score. The back
 * button is looked up in onCreate, but its click listener is only attached in onResume, so it is
 * set again on every resume. Any exception while filling the views is logged, and the screen keeps
 * whatever was set before the failure.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 评分页面
 */
public class JudgeScoreResultActivity extends Activity {
	private TextView scoreView;
	private TextView judgeResultView;
	private TextView judgeContentView;
	private Button backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.judge_score);
		
        try {
        	scoreView = (TextView) findViewById(R.id.score);
    		judgeResultView = (TextView) findViewById(R.id.judge_result);
    		judgeContentView = (TextView) findViewById(R.id.judge_content);
    		
            Intent intent = this.getIntent();
            // A missing extra falls back to 0, so the screen shows "0分". The two string extras may
            // be null, which leaves their views empty.
            int resultScore = intent.getIntExtra("resultScore",0);
            String description = intent.getStringExtra("description");
            String integralName = intent.getStringExtra("IntegralName");
            
            scoreView.setText(resultScore + "分");
    		judgeResultView.setText(integralName);
    		judgeContentView.setText(description);
            
            backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
        	
        } catch (Exception e) {
            Log.d("error", "JudgeScoreResultActivity---oncreate" + e.getMessage());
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
		MobclickAgent.onResume(getApplicationContext());
		// backButton stays null if onCreate threw before the button lookup. This check skips
		// binding in that case.
		if(backButton != null){
			backButton.setOnClickListener(new OwnJudgeClickListener(this));
		}
	}
	
}
