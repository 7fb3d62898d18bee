package com.lordator.ganbing728.util;

/** 列表对话框的取消: 关闭对话框 */
class ListRadioListener extends ListDismissListener {
	ListRadioListener(CustomDialog owner) {
		super(owner);
	}
}
