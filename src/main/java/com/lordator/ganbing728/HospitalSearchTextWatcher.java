/*
 * Keeps the hospital search screen in step with the query box after every edit, using only the
 * text length.
 */
package com.lordator.ganbing728;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框内容变化: 有内容时显示x, 清空后隐藏x并回到搜索历史列表
 */
class HospitalSearchTextWatcher implements TextWatcher {

	final HospitalSearch search;

	HospitalSearchTextWatcher(HospitalSearch searchActivity) {
		search = searchActivity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// An empty query hides the clear icon and the results list and shows the history; any text
		// only shows the icon and leaves both lists as they are.
		if (s.length() == 0) {
			search.clearTextIcon.setVisibility(View.INVISIBLE);
			search.hospitalListContainer.setVisibility(View.INVISIBLE);
			search.historyListContainer.setVisibility(View.VISIBLE);
		} else {
			search.clearTextIcon.setVisibility(View.VISIBLE);
		}
	}
}
