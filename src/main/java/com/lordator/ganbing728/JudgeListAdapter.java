/*
 * Binds each record in OwnJudgeActivity.judgeList to a judge_item row that shows date, result and
 * score. The adapter keeps no copy of the list: count, items and rows all read the activity's list
 * live, so a reordered or refilled list shows on the next redraw. Rows are recycled through a
 * JudgeViewHolder stored in each view's tag.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.ganbing728.model.CaseHistoryRecord;

class JudgeListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final OwnJudgeActivity activity;
	/**
	 * Holds the record of the row most recently bound by getView; every call overwrites it.
	 */
	CaseHistoryRecord currentItem;

	public JudgeListAdapter(OwnJudgeActivity ownJudgeActivity,
			Context context) {
		this.activity = ownJudgeActivity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return activity.judgeList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.judgeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id names a different record once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JudgeViewHolder viewHolder = null;

		if (convertView == null) {
			// Inflated without a parent; the holder goes into the tag so that recycled views skip
			// the findViewById lookups.
			convertView = inflater.inflate(R.layout.judge_item, null);
			viewHolder = new JudgeViewHolder();
			viewHolder.dateView = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.resultView = (TextView) convertView
					.findViewById(R.id.tv_result);
			viewHolder.scoreView = (TextView) convertView
					.findViewById(R.id.tv_score);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (JudgeViewHolder) convertView.getTag();
		}
		currentItem = activity.judgeList
				.get(position);
		viewHolder.dateView.setText(currentItem.getDate());
		// 进行数据显示
		if (currentItem != null && currentItem.getResult() != null) {
			viewHolder.resultView.setText(currentItem.getResult());
			// The score is shown with the 分 suffix appended, so a score of 85 is shown as "85分".
			viewHolder.scoreView.setText(currentItem.getScore() + "分");
		}
		return convertView;
	}

}
