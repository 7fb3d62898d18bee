/*
 * Lazily inflates one remind_add_time_item row through the adapter's inflater, then caches the
 * row, its radio button and its text view. Each view is created or looked up at most once per
 * holder, whichever getter is called first.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

class RemindAddTimeItemHolder {
    final RemindAddTimeAdapter adapter;
    private RadioButton radioButton;
    private TextView textView;
    private View rootView = null;

    RemindAddTimeItemHolder(RemindAddTimeAdapter adapter) {
        this.adapter = adapter;
    }

    public View getRootView() {
        if (this.rootView == null) {
            // With a null parent, the layout_ attributes on the item layout's root are not applied
            // when inflating.
            this.rootView = this.adapter.inflater.inflate(R.layout.remind_add_time_item, null);
        }
        return this.rootView;
    }

    public RadioButton getRadioButton() {
        if (this.radioButton == null) {
            this.radioButton = (RadioButton) getRootView().findViewById(R.id.rb_timegougou);
        }
        return this.radioButton;
    }

    public TextView getTextView() {
        if (this.textView == null) {
            this.textView = (TextView) getRootView().findViewById(R.id.remind_add_time_item_tv);
        }
        return this.textView;
    }
}
