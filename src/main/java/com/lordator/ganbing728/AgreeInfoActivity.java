/*
 * Shows the user agreement page on the shared title-bar layout: the title comes from agree_title,
 * the back button finishes the page, and the bar's refresh button is hidden.
 */
package com.lordator.ganbing728;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 用户协议(隐私保护条例)
 */
public class AgreeInfoActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agree_info);
		((TextView) findViewById(R.id.title_font)).setText(R.string.agree_title);
		Button backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		backButton.setOnClickListener(this);
		findViewById(R.id.home_case_history_three_btn_refresh).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// onClick is registered only on the back button, so any click closes the page.
		finish();
		AppUtil.skipActivityBack(this);
	}
}
