package com.lordator.ganbing728.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.ganbing728.R;
import com.lordator.ganbing728.model.ProjectEntity;

import java.util.List;

/**
 * Custom adapter which can adapt the Tab item list to a row of Tab in a
 * ListView.
 * 
 */
public class TabAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * the currently selected position.It will be shown as selected
	 */
	private int selectedIndex = -1;

	public TabAdapter(Context context,List items){
		this.items = items;
		this.inflater=LayoutInflater.from(context);
		this.context = context;
	}
    /**
     * When span to a new position,the adapter will use this method to record the currently selected position index.
     * @param selectedIndex The new selected position index.
     */
	public void setSelectedIndex(int selectedIndex){
		// Only stores the index. Rows already drawn keep their old colours until the list redraws
		// them.
		this.selectedIndex = selectedIndex;
	}
	
	@Override
	public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a position.
        return (items!=null)?items.size():0;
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

		ProjectEntity item = (ProjectEntity) items.get(position);

		TabViewHolder viewHolder = null;
		// Recycled rows carry their holder as the tag, so findViewById runs only once per row.
		if (convertView == null) {
			viewHolder = new TabViewHolder(this);
			convertView = inflater.inflate(R.layout.user_verification_qiehuan_item,null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.user_verification_qiehuan_item_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TabViewHolder) convertView.getTag();
		}

		viewHolder.textView.setText(item.getName());
		
		// hilight the selected item,show others as normal
		if(position==selectedIndex){
			viewHolder.textView.setTextColor(context.getResources().getColor(R.color.user_verification_qiehuan_item_tv_color));
			convertView.setBackgroundResource(R.drawable.user_verification_qiehuan_lv_tv_bg);
		}else{
			viewHolder.textView.setTextColor(context.getResources().getColor(R.color.user_verification_qiehuan_item_tv_uncolor));
			convertView.setBackgroundResource(R.drawable.user_verification_qiehuan_lv_tv_unbg);
		}
		return convertView;
	}

}
