/*
 * Resets a password in two network steps: first an SMS code is requested for an 11-character phone
 * number, then the code is submitted with a new password. Clicks validate the input and call post,
 * which shows a non-cancelable progress dialog and runs the HTTP request on a new thread. The
 * response string comes back through the handler as message 1 (send code) or message 2 (set
 * password). The handler closes the dialog, shows any server message and acts on the result field.
 */
package com.lordator.ganbing728;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.view.SendCodeTimer;

/**
 * 忘记密码: 用短信验证码验证手机号, 然后设置新密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEdit, smsCodeEdit, passwordEdit, confirmEdit;
	private Button smsCodeButton;
	private SendCodeTimer codeTimer;

	/**
	 * Runs on the main thread, so UI work is allowed here; a response that is not valid JSON
	 * throws, is only printed, and leaves the screen as it is.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppUtil.closeDialogIfShown(ForgetPasswordActivity.this);
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				if (json.has("msg")) {
					AppUtil.showToastText(getApplicationContext(), json.getString("msg"));
				}
				if ("0".equals(json.getString("result"))) {
					// A "0" result for message 1 stops the countdown early and runs its finish
					// step directly.
					if (msg.what == 1) {
						codeTimer.cancel();
						codeTimer.onFinish();
					}
				} else if (msg.what == 2) {
					finish();
					AppUtil.skipActivityBack(ForgetPasswordActivity.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		((TextView) findViewById(R.id.title_font)).setText(R.string.forget_title);
		findViewById(R.id.home_case_history_three_btn_back).setOnClickListener(this);
		findViewById(R.id.home_case_history_three_btn_refresh).setVisibility(View.GONE);
		phoneEdit = (EditText) findViewById(R.id.forget_et_phonenumber);
		smsCodeEdit = (EditText) findViewById(R.id.forget_et_smscode);
		passwordEdit = (EditText) findViewById(R.id.forget_et_password);
		confirmEdit = (EditText) findViewById(R.id.forget_et_password2);
		smsCodeButton = (Button) findViewById(R.id.forget_btn_getsmscode);
		smsCodeButton.setOnClickListener(this);
		findViewById(R.id.forget_btn_submit).setOnClickListener(this);
		// A 60000 ms countdown that ticks every 1000 ms and is bound to the send-code button; it
		// is started when a code is requested.
		codeTimer = new SendCodeTimer(60000, 1000, smsCodeButton);
	}

	/**
	 * what selects the handler branch; the blocking call runs off the main thread and its result
	 * is posted back to the handler.
	 */
	private void post(final int what, final String url, final List params) {
		AppUtil.showDialogWithMessage(this, R.string.submit_message, false);
		new Thread() {
			@Override
			public void run() {
				handler.obtainMessage(what, HttpUtil.httpPost(url, params, ForgetPasswordActivity.this)).sendToTarget();
			}
		}.start();
	}

	/**
	 * Common fields for both requests; mobile is read from the field at call time, not cached.
	 */
	private List baseParams() {
		List params = new ArrayList();
		params.add(new BasicNameValuePair(appNameParam, appKey));
		params.add(new BasicNameValuePair(tokenParam, apiToken));
		params.add(new BasicNameValuePair(deviceParam, platformName));
		params.add(new BasicNameValuePair("mobile", phoneEdit.getText().toString()));
		return params;
	}

	@Override
	public void onClick(View v) {
		String phone = phoneEdit.getText().toString();
		String code = smsCodeEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			finish();
			AppUtil.skipActivityBack(this);
			break;
		case R.id.forget_btn_getsmscode:
			// Only the length is checked, so any 11 characters pass.
			if (phone.length() != 11) {
				AppUtil.showToastText(getApplicationContext(), "请确认输入的手机号！");
			} else if (HttpUtil.checkNetwork(this)) {
				// The countdown starts before the request is sent, so it keeps running even if the
				// request fails.
				codeTimer.start();
				List params = baseParams();
				params.add(new BasicNameValuePair("smsType", "2"));
				post(1, serverUrl + "Common/SendCode/", params);
			}
			break;
		case R.id.forget_btn_submit:
			if (phone.length() != 11) {
				AppUtil.showToastText(getApplicationContext(), "请确认输入的手机号！");
			} else if ("".equals(code)) {
				AppUtil.showToastText(getApplicationContext(), "请填写验证码！");
			} else if (password.contains(" ") || password.length() < 8 || password.length() > 16) {
				AppUtil.showToastText(getApplicationContext(), "新密码须为8-16位且不能有空格！");
			} else if (!password.equals(confirmEdit.getText().toString())) {
				AppUtil.showToastText(getApplicationContext(), "两次输入的密码不一致！");
			} else if (HttpUtil.checkNetwork(this)) {
				List params = baseParams();
				params.add(new BasicNameValuePair("smscode", code));
				params.add(new BasicNameValuePair("password", password));
				post(2, serverUrl + "User/SetPassword/", params);
			}
			break;
		}
	}
}
