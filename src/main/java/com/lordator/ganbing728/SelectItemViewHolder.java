/*
 * Lazily builds one select_yao_item row for SelectItemAdapter: the first getter call inflates the
 * layout with the adapter's inflater, and the radio button and text view are looked up once and
 * cached, so later calls return the same objects.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

class SelectItemViewHolder {
	private View view;
	private RadioButton radioButton;
	private TextView textView;
	final SelectItemAdapter adapter;
	
	SelectItemViewHolder(SelectItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	public View getView() {
		if (view == null) {
			view = adapter.inflater.inflate(R.layout.select_yao_item, null);
		}
		return view;
	}
	
	public RadioButton getRadioButton() {
		if (radioButton == null) {
			radioButton = (RadioButton) getView().findViewById(R.id.rb_gougou);
		}
		return radioButton;
	}
	
	public TextView getTextView() {
		if (textView == null) {
			textView = (TextView) getView().findViewById(R.id.tv_select_item);
		}
		return textView;
	}
}
