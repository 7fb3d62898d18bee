/*
 * Tapping any row of the questions list only hides the soft keyboard; position and id are ignored.
 * The focus check avoids calling getWindowToken on a null view, and nothing happens when no view
 * with a token has focus.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

/**
*列表单体触发事件
* 
*/
class QuestionsItemClickListener implements AdapterView.OnItemClickListener {
	
	final QuestionsActivity activity;

	QuestionsItemClickListener(QuestionsActivity questionsActivity) {
		this.activity = questionsActivity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		if (activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			activity.inputMethodManager.hideSoftInputFromWindow(
					activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
