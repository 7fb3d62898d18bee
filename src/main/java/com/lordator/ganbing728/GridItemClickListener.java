/*
 * Opens the record list for a tapped grid group: the tapped CaseForm becomes the shared current
 * form, and the next screen receives the form's name as titleName.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.ganbing728.model.CaseForm;
import com.lordator.ganbing728.util.AppUtil;

/**
 * 点击检查信息网格中的一个分组: 打开该分组表单的记录列表
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final CaseHistoryThreeActivity activity;

	GridItemClickListener(CaseHistoryThreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CaseForm form = (CaseForm) activity.items.get(position);
		// The form is passed through a static field on BaseActivity rather than through the
		// intent.
		BaseActivity.currentForm = form;
		Intent intent = new Intent(activity, CaseHistoryThreeInfoActivity.class);
		intent.putExtra("titleName", form.getName());
		activity.startActivity(intent);
		AppUtil.skipActivityForward(activity);
	}
}
