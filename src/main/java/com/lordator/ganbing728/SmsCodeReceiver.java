/*
 * Stops the SMS code countdown and makes the button clickable again when the register_smscode
 * broadcast arrives, so the user can request a new code.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 发送短信验证码成功后，接收发送成功的广播，将按钮上的文字重置 SmsCodeReceiver
 * 
 */
class SmsCodeReceiver extends BroadcastReceiver {
	final RegisterActivity activity;

	SmsCodeReceiver(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action leave the timer and the button untouched.
		if (intent.getAction().equals("register_smscode")) {
			// 设置为可点击,显示为重新获取
			activity.codeTimer.cancel();
			activity.smsCodeButton.setText("重新获取");
			activity.smsCodeButton.setClickable(true);
		}
	}
}
