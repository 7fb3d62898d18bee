/*
 * Collects the user's real name and ID card entries and, on submit, sends the name to
 * User/SetUserInfo on a background thread. onClick reads both inputs on every click, then checks
 * the name. It builds userInfoUrl and the shared params list before starting saveUserInfoTask,
 * which is constructed with this activity. The back button closes the screen.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RegisterSetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private Button backButton;
	private Button refreshButton;
	private Button submitButton;
	private EditText nameInput;
	private EditText idCardInput;
	private String idCard;
	
	String tempValue, shuomingValue,realName;
	
	List params;
	String loginUrl = null;
	String userInfoUrl = null;
	private Runnable saveUserInfoTask =  new RegisterSetNameRunnable(this);
	private Runnable loginTask =  new RegisterSetPasswordLoginRunnable(this);
	
	String loginNameCopy,password;
	

	/**
	 * Runs from onCreate after setContentView; the refresh button loses its icon and gets new text
	 * but stays GONE, and bindListeners gives it no listener.
	 */
	private void initViews() {
		
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.yonhuxinxishezhi);
		titleView.setVisibility(View.VISIBLE);

		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable back = getResources().getDrawable(R.drawable.back);
		back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
		backButton.setCompoundDrawables(back, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		
		
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setCompoundDrawables(null, null, null, null);
		refreshButton.setText(R.string.tiaoguo);
		refreshButton.setVisibility(View.GONE);
	
         
		submitButton = (Button) findViewById(R.id.register_set_password_btn_submit);
		nameInput = (EditText) findViewById(R.id.register_set_password_et_name);
		idCardInput = (EditText) findViewById(R.id.register_set_password_et_idcard);

	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are read before the switch, so even a back click refreshes realName and
		// idCard; because of trim, a name made only of spaces counts as empty.
		realName = nameInput.getText().toString().trim();
		idCard = idCardInput.getText().toString().trim();

		switch (v.getId()) {
		case R.id.register_set_password_btn_submit:
			if (realName == null || realName.equals("")) {
				
				AppUtil.showToastText(getApplicationContext(),
				"请填写姓名！");
			} else if (HttpUtil.checkNetwork(this)) {
				// userInfoUrl and params are both set before the thread starts, so the task built
				// with this activity sees this request's values.
				userInfoUrl = serverUrl + "User/SetUserInfo/";

				params = new ArrayList();
				params.add(new BasicNameValuePair(appNameParam, appKey));
				params.add(new BasicNameValuePair(tokenParam, apiToken));
				params.add(new BasicNameValuePair(deviceParam, platformName));
				params.add(new BasicNameValuePair("userid", loginUserId));

				params.add(new BasicNameValuePair("realname", realName));
				AppUtil.showDialogWithMessage(
						RegisterSetPasswordActivity.this,
						R.string.submit_message, false);
				new Thread(saveUserInfoTask).start();
			}
			break;
		case R.id.home_case_history_three_btn_back:
			// Closes the screen without sending anything.
			this.finish();
			AppUtil.skipActivityBack(this);
			break;
		case R.id.home_case_history_three_btn_refresh:
			Intent intent = new Intent(RegisterSetPasswordActivity.this,
					RegisterSetHospitalActivity.class);
			this.startActivity(intent);
			AppUtil.skipActivityForward(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_set_password);
		initViews();
		bindListeners();
	}
	
	@Override
	protected void onPause() {
		// The MobclickAgent pause and resume calls are paired so the analytics session covers only
		// the time this screen is in the foreground.
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

}
