package com.lordator.ganbing728;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.ganbing728.model.HospitalInfo;

/**
 * 搜索历史的adapter
 *
 */
class SearchResultAdapter extends BaseAdapter {

    final HospitalSearch search;

    SearchResultAdapter(HospitalSearch settings) {
        search = settings;
    }

    /**
     * The row count follows historyItems, so the adapter must be notified after that list changes.
     */
    public int getCount() {
        return search.historyItems.size();
    }

    /**
     * Always returns null; callers read history data from historyItems by position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the same row layout and text view as the results list, but reads historyItems and binds
     * SearchResultItemClickListener.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // 找到list中每项的view布局
        final View view = search.layoutInflater.inflate(
                R.layout.one_hospital_list_item, null);
        TextView tv_hospitalName = (TextView) view
                .findViewById(R.id.one_hospital_name);
        HospitalInfo item = new HospitalInfo();
        // 将搜索历史中的名称填充到列表中
        tv_hospitalName.setText(search.historyItems.get(position).getHospitalName());
        // 设置点击事件监听
        view.setOnClickListener(new SearchResultItemClickListener(
                this, position));
        return view;
    }
}
