package com.lordator.ganbing728;

import android.widget.TextView;

/**
 * 类描述：试题结果Holder
 */
class JudgeResultViewHolder {
	/**
	 * 试题内容
	 */
	TextView titleView;
	/**
	 * 答案内容
	 */
	TextView answerView;
}
