/*
 * Inflates a treatment drug row through the adapter's inflater on first request and looks up its
 * radio button and text view. Each view is cached, so later calls return the same instance.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 选择Item Holder
 * 
 *
 */
class TreatItemHolder {
    private View rootView; // 根视图

    private RadioButton radioButton;// 单选按钮

    private TextView textView;// 文本显示

    final TreatDrugAdapter adapter;

    TreatItemHolder(TreatDrugAdapter treatDrugAdapter) {
        this.adapter = treatDrugAdapter;
    }

    public View getRootView() {
        if (rootView == null) {
            // With a null parent, the layout_* attributes on the layout root are ignored when
            // inflating.
            rootView = adapter.inflater.inflate(R.layout.treat_yao_item, null);
        }
        return rootView;
    }

    public RadioButton getRadioButton() {
        if (radioButton == null) {
            // Making the button unclickable lets a tap reach the row's click listener, which sets
            // the selection instead of the button toggling itself.
            radioButton = (RadioButton) getRootView().findViewById(R.id.treat_rb_gougou);

            // 禁用
            radioButton.setClickable(false);
        }
        return radioButton;
    }

    public TextView getTextView() {
        if (textView == null) {
            textView = (TextView) getRootView().findViewById(R.id.tv_treat_item);
        }
        return textView;
    }

}
