/*
 * Shows one combined list: the first rows come from AppUtil.visitReminds and the remaining rows
 * from AppUtil.examineList, offset by the size of the first list. Clicks and long clicks go back
 * to the activity with the index into the matching list.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.ganbing728.model.RemindListItem;
import com.lordator.ganbing728.model.VisitRecord;
import com.lordator.ganbing728.util.AppUtil;

/**
 * 随访提醒列表: 先列出 AppUtil.visitReminds 中的提醒, 再列出 AppUtil.examineList 中的随访;
 * 点击编辑, 长按删除
 */
class RemindListAdapter extends BaseAdapter {
	final RemindActivity activity;

	RemindListAdapter(RemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return AppUtil.visitReminds.size() + AppUtil.examineList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null; rows read their data straight from the two static lists.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored.
		View view = activity.inflater.inflate(R.layout.remind_item, null);
		TextView title = (TextView) view.findViewById(R.id.remind_item_title);
		TextView time = (TextView) view.findViewById(R.id.remind_item_time);
		TextView remindTime = (TextView) view.findViewById(R.id.remind_item_remind_time);
		// count is fixed when the row is built, so its listeners keep that split. Example: with 3
		// reminders, position 5 maps to examineList index 2. Notify the adapter after either list
		// changes.
		final int count = AppUtil.visitReminds.size();
		if (position < count) {
			RemindListItem r = (RemindListItem) AppUtil.visitReminds.get(position);
			title.setText(r.getTitle());
			time.setText(r.getDay() + " " + r.getTime());
			remindTime.setText(r.getRemindTime());
		} else {
			VisitRecord v = (VisitRecord) AppUtil.examineList.get(position - count);
			title.setText(v.getTitle());
			time.setText(v.getVisitTime());
			remindTime.setText(v.getRemindTime());
		}
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (position < count) {
					activity.editRemind(position);
				} else {
					activity.editVisit(position - count);
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				if (position < count) {
					activity.confirmDeleteRemind(position);
				} else {
					activity.confirmDeleteVisit(position - count);
				}
				return true;
			}
		});
		return view;
	}
}
