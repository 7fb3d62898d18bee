/*
 * Supplies rows for a list of CaseHistoryItem entries. Each row is a single TextView showing the
 * item name, with a top drawable chosen from the item's icon string. Rows are recycled through a
 * holder kept in the view tag. Icons starting with "http" are fetched by GridIconLoadTask, two
 * fixed labels map to bundled drawables, and an empty icon gets a default drawable sized from a
 * dimension resource.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.ganbing728.model.CaseHistoryItem;

import java.util.List;

/** 病历历史适配器
 * 
 */
public class CaseHistoryAdapter extends BaseAdapter {

	/**
	 * The owning screen, which provides the resources for the icon size, the applyTopDrawable
	 * helper and the context for the icon load task.
	 */
	final CaseHistoryActivity activity;

	private LayoutInflater inflater;
	private List items;
	private Context context;
	/**
	 * Holds the last item bound by getView; the row label set at the end of getView is read from
	 * this field.
	 */
	private CaseHistoryItem item;

	public CaseHistoryAdapter(CaseHistoryActivity caseHistoryActivity,
			List items, Context context) {
		this.activity = caseHistoryActivity;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CaseHistoryViewHolder caseHistoryViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_case_historyitem,
					null);
			caseHistoryViewHolder = new CaseHistoryViewHolder(
					activity, (TextView) convertView
							.findViewById(R.id.home_case_history_item_tv));

			caseHistoryViewHolder.textView.setVisibility(View.VISIBLE);

			// Keeping the holder in the tag lets recycled rows skip findViewById on later calls.
			convertView.setTag(caseHistoryViewHolder);
		} else {
			caseHistoryViewHolder = (CaseHistoryViewHolder) convertView
					.getTag();
		}
		if (items.get(position) != null) {
			item = (CaseHistoryItem) items.get(position);
			String url = item.getIcon().trim();
			if (url == null || "".equals(url)) {
				// The default icon is given explicit square bounds because setCompoundDrawables
				// draws a drawable using its own bounds.
				int size = activity.getResources().getDimensionPixelSize(R.dimen.CaseHistoryActivity_drawable_size);
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.home_case_history_rg_rb_bg);
				drawable.setBounds(0, 0, size, size);
				caseHistoryViewHolder.textView.setCompoundDrawables(null, drawable, null,
						null);
			} else {
				// 判断加载类型
				if (url.substring(0, 4).equals("http")) {
					GridIconLoadTask imageLoadTask = new GridIconLoadTask(activity
							// 创建异步执行
							, caseHistoryViewHolder.textView);
					imageLoadTask.execute(url);
				} else if (url.equals("随访提醒")) {

					// Only the two fixed labels select bundled drawables; any other non-http value
					// leaves the view's current top drawable as it was.
					Drawable drawable = context.getResources().getDrawable(
							R.drawable.home_case_history_rg_rb4_bg);
					activity.applyTopDrawable(caseHistoryViewHolder.textView,
							drawable);
				} else if (url.equals("用药提醒")) {
					Drawable drawable = context.getResources().getDrawable(
							R.drawable.home_case_history_rg_rb5_bg);
					activity.applyTopDrawable(caseHistoryViewHolder.textView,
							drawable);
				}

			}

		}

		caseHistoryViewHolder.textView.setText(item.getName());

		return convertView;
	}

}
