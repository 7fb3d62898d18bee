/*
 * Turns a list of reminder-time option strings into rows, each with the text and a radio button
 * whose background shows whether it equals the activity's selectedRemind. The row and its radio
 * button each get a click listener that holds the row position, and either listener ends the
 * picker with that option as the result.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

class RemindAddTimeAdapter extends BaseAdapter {
    final RemindAddTimeActivity activity;
    private Context context;
    /**
     * Every element must be a String, because getView casts each one before showing or comparing
     * it.
     */
    private List items;
    LayoutInflater inflater;

    public RemindAddTimeAdapter(RemindAddTimeActivity activity, Context context, List items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call makes a new holder, which inflates a new row view, and convertView is not
        // reused.
        RemindAddTimeItemHolder holder = new RemindAddTimeItemHolder(this);
        View view = holder.getRootView();
        RadioButton radioButton = holder.getRadioButton();
        TextView tv = holder.getTextView();
        tv.setText((CharSequence) this.items.get(position));
        // The match uses String.equals against selectedRemind, so a null selection marks no row as
        // chosen.
        if (((String) this.items.get(position)).equals(this.activity.selectedRemind)) {
            radioButton.setBackgroundResource(R.drawable.select_yao_gougou_bg);
        } else {
            radioButton.setBackgroundResource(R.drawable.select_yao_gougou_un_bg);
        }
        view.setOnClickListener(new RemindAddTimeRowClickListener(this, radioButton, position));
        radioButton.setOnClickListener(new RemindAddTimeCheckClickListener(this, radioButton, position));
        return view;
    }
}
