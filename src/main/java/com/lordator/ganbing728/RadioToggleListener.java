/*
 * Click handler for one row of SelectItemAdapter that flips the row's stored "checked" flag and
 * sets the radio button to match: true becomes false and the button is unchecked.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.widget.RadioButton;

import java.util.Map;

class RadioToggleListener implements View.OnClickListener {
	final SelectItemAdapter adapter;
	private final int position;
	private final RadioButton checkBox;
	
	
	RadioToggleListener(SelectItemAdapter adapter, int position, RadioButton checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onClick(View v) {
		Map<String, Object> item = (Map<String, Object>) adapter.dataList.get(position);
		
		// The row map needs a Boolean under "checked"; a missing one throws on unboxing.
		boolean checked = (Boolean) item.get("checked");
		// 切换状态
		checkBox.setChecked(!checked);
		// 设置当前状态
		item.remove("checked");
		item.put("checked", !checked);
		adapter.dataList.set(position, item);
	}
}
