/*
 * Handles the cancel button of a CustomDialog tips dialog. A click always dismisses the owner's
 * dialog. When a method name was given, it also asks the owner to invoke that method with the
 * stored object and parem.
 */
package com.lordator.ganbing728.util;

import android.view.View;

/** 提示对话框的取消 */
class TipsCancelListener implements View.OnClickListener {
	final CustomDialog owner;
	private final String arguments;
	private final Object object, parem;

	TipsCancelListener(CustomDialog owner, View view, String arguments, Object object, Object parem) {
		this.owner = owner;
		this.arguments = arguments;
		this.object = object;
		this.parem = parem;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		// arguments 为取消时调用的方法名(如健康提示的 cancelDelete)
		if (arguments != null) {
			owner.invokeNamedMethod(arguments, object, parem);
		}
	}
}
