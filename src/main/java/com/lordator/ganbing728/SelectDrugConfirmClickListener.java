/*
 * Joins the names of checked drugs from a list of maps and returns them under the key chosen by
 * the constructor, then finishes.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

import java.util.List;
import java.util.Map;

/**
 * 确定: 返回选中的药物名称
 * (选择药物: "add", 以逗号分隔, 与 "yao" 的格式相同; 控制用药: "addtwo", 每个名称后跟一个空格, 与急救用药相同)
 */
class SelectDrugConfirmClickListener implements View.OnClickListener {
	final Activity activity;
	/**
	 * Each element is a Map whose "checked" must be a non-null Boolean and whose "name" is
	 * appended as text.
	 */
	private final List items;
	private final String key;

	SelectDrugConfirmClickListener(Select_Yao_Activity activity) {
		this.activity = activity;
		this.items = activity.drugItems;
		this.key = "add";
	}

	SelectDrugConfirmClickListener(UseDrugControlActivity activity) {
		this.activity = activity;
		this.items = BaseActivity.drugItemList;
		this.key = "addtwo";
	}

	@Override
	public void onClick(View v) {
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < items.size(); i++) {
			Map item = (Map) items.get(i);
			if ((Boolean) item.get("checked")) {
				if (key.equals("add")) {
					// A comma goes before every name except the first; for example, checked A and
					// C give "A,C".
					names.append(names.length() == 0 ? "" : ",").append(item.get("name"));
				} else {
					// Every name is followed by a space, so A and C give "A C ". With nothing
					// checked, both modes return an empty string.
					names.append(item.get("name") + " ");
				}
			}
		}
		Intent intent = new Intent();
		intent.putExtra(key, names.toString());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		AppUtil.skipActivityBack(activity);
	}
}
