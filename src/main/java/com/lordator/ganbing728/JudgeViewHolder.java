/*
 * Caches the date, result and score text views of one judge_item row.
 */
package com.lordator.ganbing728;

import android.widget.TextView;

class JudgeViewHolder {

	TextView dateView;
	TextView resultView;
	TextView scoreView;
}
