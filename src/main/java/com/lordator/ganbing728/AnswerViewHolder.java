package com.lordator.ganbing728;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 类描述：试题答案Holder
 */
class AnswerViewHolder {
	/**
	 * 试题内容
	 */
	TextView contentView;
	/**
	 * CheckBox
	 */
	CheckBox checkBox;
}
