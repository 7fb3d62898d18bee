/*
 * Lists the history activity's TreatRecord items, reading the list from the activity at each call
 * so that it reflects the current contents.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.ganbing728.model.TreatRecord;

/**
 * 历史列表: 每行日期, 主答案和相关答案
 */
class HistoryAdapter extends BaseAdapter {
	final CaseHistorySixActivity activity;

	HistoryAdapter(CaseHistorySixActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycles rows; only a null convertView is inflated.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.home_case_history_six_item, null);
		}
		TreatRecord record = (TreatRecord) activity.items.get(position);
		String date = record.getDate();
		// If formatDate throws, the raw date string is shown unchanged.
		try {
			date = activity.formatDate(date);
		} catch (Exception e) {
		}
		((TextView) convertView.findViewById(R.id.six_item_date)).setText(date);
		((TextView) convertView.findViewById(R.id.six_item_main)).setText(record.getMainAnswer());
		// Null answers become empty: a first answer "A" and a second answer "B" give "A B", a
		// second answer alone gives " B" with a leading space, and two nulls give "".
		String related = (record.getFirstRelatedAnswer() == null ? "" : record.getFirstRelatedAnswer())
				+ (record.getSecondRelatedAnswer() == null ? "" : " " + record.getSecondRelatedAnswer());
		((TextView) convertView.findViewById(R.id.six_item_related)).setText(related);
		return convertView;
	}
}
