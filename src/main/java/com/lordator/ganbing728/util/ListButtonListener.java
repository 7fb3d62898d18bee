/*
 * Adds nothing to ListDismissListener; a click dismisses the owner's dialog.
 */
package com.lordator.ganbing728.util;

/** 列表对话框的确定 (只有这一个按钮时为取消) 和取消: 关闭对话框 */
class ListButtonListener extends ListDismissListener {
	ListButtonListener(CustomDialog owner) {
		super(owner);
	}
}
