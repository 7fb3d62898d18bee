/*
 * Lets a logged-in user change the password by entering the old one and the new one twice. A
 * submit click checks the fields in a fixed order and shows a toast for the first failure only.
 * When every check passes and the network check succeeds, it fills requestUrl and requestParams
 * for User/SetPassword and shows a progress dialog. It then starts ChangePasswordRunnable, which
 * holds this activity, on a new thread. The back click hides the keyboard and leaves the screen.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UserVerificationChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;
	private Button backButton,refreshButton,submitButton;
	private EditText confirmPasswordEdit,newPasswordEdit,oldPasswordEdit;
	List requestParams;
	private String confirmPassword,newPassword,oldPassword;
	String requestUrl = null;
	/**
	 * Created once with the activity; each accepted submit starts a new Thread on this same
	 * runnable.
	 */
	private Runnable passwordTask = new ChangePasswordRunnable(this);

	private void initViews() {
		this.titleView = ((TextView) findViewById(R.id.title_font));
		this.titleView.setText(R.string.xiugaimima);
		this.titleView.setVisibility(View.VISIBLE);
		this.backButton = ((Button) findViewById(R.id.home_case_history_three_btn_back));
		// 左边按钮美化
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
		this.backButton.setVisibility(View.VISIBLE);
		this.refreshButton = ((Button) findViewById(R.id.home_case_history_three_btn_refresh));
		this.refreshButton.setVisibility(View.GONE);
		this.submitButton = ((Button) findViewById(R.id.change_password_btn_tjmm));
		this.oldPasswordEdit = ((EditText) findViewById(R.id.change_password_et_phonenumber));
		this.newPasswordEdit = ((EditText) findViewById(R.id.change_password_et_yzm));
		this.confirmPasswordEdit = ((EditText) findViewById(R.id.change_password_et_newmm));
	}

	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three fields are read on every click, including the back button.
		this.oldPassword = this.oldPasswordEdit.getText().toString();
		this.newPassword = this.newPasswordEdit.getText().toString();
		this.confirmPassword = this.confirmPasswordEdit.getText().toString();
		switch (v.getId()) {
		case R.id.change_password_btn_tjmm:
			// The checks run in this order: old present, new present, no space in new, confirm
			// present, no space in confirm, new length, confirm length, then both equal. For
			// example, a new password "abc 1234" stops at the space check before any length check.
			if ((this.oldPassword == null) || (this.oldPassword.equals(""))) {
				AppUtil.showToastText(getApplicationContext(), "请输入旧密码！");
			} else if ((this.newPassword == null)
					|| (this.newPassword.equals(""))) {
				AppUtil.showToastText(getApplicationContext(), "请输入新密码！");
			} else if ((!this.newPassword.contains(" "))
					&& (!this.newPassword.contains(" "))) {
				if ((this.confirmPassword == null)
						|| (this.confirmPassword.equals(""))) {
					AppUtil.showToastText(getApplicationContext(),
							"请输入确认密码！");
				} else if ((!this.confirmPassword.contains(" "))
						&& (!this.confirmPassword.contains(" "))) {
					// The length bounds are inclusive: 8 and 16 characters pass, while 7 and 17
					// fail.
					if ((this.newPassword.length() < 8)
							|| (this.newPassword.length() > 16)) {
						AppUtil.showToastText(getApplicationContext(),
								"新密码长度不对！");
					} else if ((this.confirmPassword.length() < 8)
							|| (this.confirmPassword.length() > 16)) {
						AppUtil.showToastText(getApplicationContext(),
								"确认密码长度不对！");
					} else if (!this.newPassword
							.equals(this.confirmPassword)) {
						AppUtil.showToastText(getApplicationContext(),
								"两次密码输入不一致！");
					} else if (HttpUtil.checkNetwork(this)) {
						// requestUrl and requestParams are set before the thread starts, within
						// this same click.
						this.requestUrl = (serverUrl + "User/SetPassword/");
						this.requestParams = new ArrayList();
						// The shared app, token and device parameters go first, then the user id
						// and both passwords.
						this.requestParams.add(new BasicNameValuePair(
								appNameParam, appKey));
						this.requestParams.add(new BasicNameValuePair(
								tokenParam, apiToken));
						this.requestParams.add(new BasicNameValuePair(
								deviceParam, platformName));
						this.requestParams.add(new BasicNameValuePair(
								"userid", loginUserId));
						this.requestParams.add(new BasicNameValuePair(
								"oldpassword", this.oldPassword));
						// The confirm value is sent as the new password; the equality check above
						// makes it identical to newPassword.
						this.requestParams.add(new BasicNameValuePair(
								"password", this.confirmPassword));
						// The dialog is shown before the thread starts, so it is already up while
						// the request runs.
						AppUtil.showDialogWithMessage(this,
								R.string.submit_message, false);
						new Thread(this.passwordTask).start();
					}
				} else {
					AppUtil.showToastText(getApplicationContext(),
							"确认密码不能有空格！");
				}
			} else {
				AppUtil.showToastText(getApplicationContext(),
						"新密码不能有空格！");
			}
			break;
		case R.id.home_case_history_three_btn_back:
			// The keyboard is hidden from the focused view's window before the screen finishes.
			InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			AppUtil.skipActivityBack(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		this.initViews();
		this.bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The Umeng analytics session is paused here and resumed in onResume, both with the
		// application context.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
}
