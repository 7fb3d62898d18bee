/*
 * Tab page that only inflates its layout; this class creates none of the chart content inside it.
 */
package com.lordator.ganbing728;

import android.os.Bundle;

/**
 * 首页第一个选项卡: 图表页. 图表、指示点和标题由 HomeActivity 放入 case_one_line
 */
public class CaseHistoryOneActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_case_history_one);
	}
}
