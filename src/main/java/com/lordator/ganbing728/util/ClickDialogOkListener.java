/*
 * On confirm it reads from the owning CustomDialog either the joined checked values or the single
 * selection. It writes the value to the TextView or, if that is null, to the EditText. It then
 * broadcasts the value through the owner and closes the dialog.
 */
package com.lordator.ganbing728.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/** 选择列表的确定: 把所选的值写入输入框 */
class ClickDialogOkListener implements View.OnClickListener {
	final CustomDialog owner;
	private final Context context;
	private final TextView inputView;
	private final EditText elseInput;

	ClickDialogOkListener(CustomDialog owner, Context context, TextView inputView, EditText elseInput) {
		this.owner = owner;
		this.context = context;
		this.inputView = inputView;
		this.elseInput = elseInput;
	}

	@Override
	public void onClick(View v) {
		String value = owner.multiSelect ? owner.joinCheckedValues() : owner.selectedValue;
		// A null selection becomes "", so the field is cleared and the broadcast carries an empty
		// value.
		if (value == null) {
			value = "";
		}
		if (inputView != null) {
			inputView.setText(value);
		} else if (elseInput != null) {
			elseInput.setText(value);
		}
		owner.iterateAndBroadcast(value, context);
		owner.dialog.dismiss();
	}
}
