/*
 * Adapter that shows search.hospitalItems as rows. The count comes from that list, each row
 * inflates a layout holding the hospital name, and each row gets its own HospitalItemClickListener
 * carrying its position.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 搜索结果的adapter
 *
 */
class HospitalListAdapter extends BaseAdapter {

    final HospitalSearch search;

    HospitalListAdapter(HospitalSearch searchActivity) {
        search = searchActivity;
    }

    public int getCount() {
        return search.hospitalItems.size();
    }

    public Object getItem(int position) {
        // Returns null for every position, so item data is read from search.hospitalItems by
        // position instead.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // 找到list中每项的view布局
        final View view = search.layoutInflater.inflate(
                R.layout.one_hospital_list_item, null);
        TextView hospitalNameText = (TextView) view
                .findViewById(R.id.one_hospital_name);
        // 将搜索结果中的名称填充到列表中
        hospitalNameText.setText(search.hospitalItems.get(position).getHospitalName());
        // 设置点击事件监听
        view.setOnClickListener(new HospitalItemClickListener(this,
                position));
        return view;
    }
}
