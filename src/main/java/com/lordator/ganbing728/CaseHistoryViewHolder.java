/*
 * Pairs one TextView with the CaseHistoryActivity it belongs to; the activity is fixed at
 * construction, while the text view can be reassigned.
 */
package com.lordator.ganbing728;

import android.widget.TextView;

class CaseHistoryViewHolder {
	final CaseHistoryActivity activity;
	TextView textView;

	CaseHistoryViewHolder(CaseHistoryActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}
}
