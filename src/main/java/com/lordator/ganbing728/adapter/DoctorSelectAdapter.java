package com.lordator.ganbing728.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordator.ganbing728.R;
import com.lordator.ganbing728.model.DepartmentEntity;

import java.util.HashMap;
import java.util.List;

/**
 * The adapter for the doctor selection list.
 * 
 */
public class DoctorSelectAdapter extends BaseAdapter {
	/**
	 * Doctor list to be adapted.
	 */
	private List items;
	/**
	 * Inflater used to create the item views
	 */
	private LayoutInflater inflater = null;
	/**
	 * Context.
	 */
	private Context context;
	/**
	 * The select state map for each item.
	 */
	private static HashMap checkedStates;
    /**
     * Get select state map.
     * @return The checked states map.
     */
	public static HashMap getCheckedStates() {
		// The map is static and shared by all instances, so this returns the map of the most
		// recently created adapter.
		return checkedStates;
	}
    /**
     * All the items are unselected when just been adapted.
     */
	private void initCheckedStates() {
		// Keys are Integer positions from 0 to size-1, all false. getView unboxes these entries,
		// so every position needs one.
		for (int i = 0; i < items.size(); i++) {
			getCheckedStates().put(i, false);
		}
	}

	public DoctorSelectAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		// Each new adapter replaces the shared map. It must exist before initCheckedStates fills
		// it.
		checkedStates = new HashMap();
		initCheckedStates();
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
		DoctorViewHolder holder;
		// recycles the view objects
		if (convertView == null) {
			holder = new DoctorViewHolder(this);
			convertView = inflater.inflate(R.layout.select_doctor_item, null);
			// forces data-binding
			holder.nameView = ((TextView) convertView.findViewById(R.id.select_doctor_item_tv));
			holder.checkBox = ((CheckBox) convertView.findViewById(R.id.select_doctor_item_cb));
			convertView.setTag(holder);
		} else {
			holder = (DoctorViewHolder) convertView.getTag();
		}

		holder.nameView.setText(((DepartmentEntity) items.get(position)).getName().toString());
		// The name view's tag carries the department id as a string.
		holder.nameView.setTag(((DepartmentEntity) items.get(position)).getId().toString());
		// Unboxing throws if a position has no entry, e.g. when items grow after construction.
		holder.checkBox.setChecked((Boolean) getCheckedStates().get(position));
		return convertView;
	}

}
