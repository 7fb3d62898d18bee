/*
 * Reuses the record list page with its form taken from currentForm. The form is set before
 * super.onCreate so the parent keeps it, and an optional "titleName" extra then replaces the form
 * name in the title.
 */
package com.lordator.ganbing728;

import android.os.Bundle;

/**
 * 表单的记录列表(由 HomeActivity.openCaseHistory 打开): 表单为 currentForm, 标题为 "titleName"
 */
public class CaseHistoryThreeInfoActivity extends CaseHistoryFourActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		form = currentForm;
		super.onCreate(savedInstanceState);
		if (getIntent().getStringExtra("titleName") != null) {
			((android.widget.TextView) findViewById(R.id.title_font)).setText(getIntent().getStringExtra("titleName"));
		}
	}
}
