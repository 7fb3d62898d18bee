/*
 * Base for the dialog's close buttons; subclasses reuse this onClick, which dismisses the owner's
 * dialog.
 */
package com.lordator.ganbing728.util;

import android.view.View;

/** 关闭列表对话框 */
class ListDismissListener implements View.OnClickListener {
	final CustomDialog owner;

	ListDismissListener(CustomDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
