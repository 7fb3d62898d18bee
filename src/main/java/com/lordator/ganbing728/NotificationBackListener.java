/*
 * Back-button handler for NotificationRigthItemActivity. A click finishes the activity and then
 * runs AppUtil's back transition on it, the same steps JudgeBackListener takes.
 */
package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
*通知监听处理
* @function
*/
class NotificationBackListener implements View.OnClickListener {

	final NotificationRigthItemActivity activity;

	NotificationBackListener(
			NotificationRigthItemActivity notificationRigthItemActivity) {
		this.activity = notificationRigthItemActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		AppUtil.skipActivityBack(activity);
	}
}
