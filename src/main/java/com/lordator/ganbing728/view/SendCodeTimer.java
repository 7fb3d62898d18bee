/*
 * Counts down on a verification-code button. Each tick disables the button and shows the whole
 * seconds left. The finish restores the retry text and makes the button clickable again.
 */
package com.lordator.ganbing728.view;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮上的倒计时
 */
public class SendCodeTimer extends CountDownTimer {
	private final Button button;

	public SendCodeTimer(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		// Integer division rounds down, so 59,500 ms left shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setText("重新获取");
		button.setClickable(true);
	}
}
