/*
 * Item-click handler for the quiz answer list: it toggles the tapped row's checkbox, and for
 * single-choice questions it first unchecks a previously checked row, so at most one visible box
 * stays checked.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

/**
 * 数据选择后绑定的监听对象
 *
 */
class AnswerItemClickListener implements AdapterView.OnItemClickListener {

    final JudgeAnswerActivity activity;
    private final String questionType;
    private final ListView lv;

    AnswerItemClickListener(JudgeAnswerActivity judgeAnswerActivity, String type, ListView listview) {
        this.activity = judgeAnswerActivity;
        this.questionType = type;
        this.lv = listview;
    }

    /**
     * For "单选" questions, any checked box is cleared before the tapped one toggles; the page's
     * score is counted by next and commit.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The type string is compared as given; any other value, null included, is handled as
        // multiple choice.
        if ("单选".equals(questionType)) {
            // 遍历列表中的选项
            int count = lv.getChildCount();
            // getChildCount covers only rows currently laid out, so only visible checkboxes are
            // searched.
            for (int i = 0; i < count; i++) {
                CheckBox cb = (CheckBox) lv.getChildAt(i).findViewById(R.id.checkbox);
                if (cb.isChecked()) {
                    // 单选，去掉其它已经被选中的绿色对号
                    cb.setChecked(false);
                    // The loop stops at the first checked box. If that box is the tapped row, it
                    // is unchecked here and the toggle below checks it again, so tapping the
                    // selected answer keeps it selected.
                    break;
                }
            }
        }

        CheckBox select = (CheckBox) view.findViewById(R.id.checkbox);
        // Toggles rather than sets, so tapping a checked box in a multi-choice question unchecks
        // it.
        select.toggle();
    }
}
