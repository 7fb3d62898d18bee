/*
 * A registration screen that collects a phone number, an SMS verification code and a password,
 * then sends them to the server. Every click goes through onClick. It first copies all input
 * fields into the text fields, then dispatches on the view id. Requesting a code starts a
 * one-minute countdown on the code button and runs sendCodeTask on a new thread. Submitting
 * validates the form, stores the phone, password and code in inherited fields, shows a progress
 * dialog and runs registerTask. Both tasks are started only after params and the matching URL
 * field have been rebuilt. The register_smscode receiver is registered in onCreate and must be
 * unregistered in onDestroy.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.view.SendCodeTimer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is its own click listener, so the single onClick handles every view wired in
 * setListeners.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleView;
	private Button backButton;
	private Button nextButton;
	private EditText codeEditText;
	private EditText nameEditText;
	private EditText idCardEditText;
	private EditText phoneEditText;
	private EditText smsCodeEditText;
	private EditText passwordEditText;
	private TextView telView;
	private ImageButton checkImageButton;
	
	Button smsCodeButton;
	private Button submitButton;
	/**
	 * Counts down on smsCodeButton and is restarted on each code request that passes the phone
	 * length and network checks.
	 */
	SendCodeTimer codeTimer;
	/**
	 * Starts true to match the checked image set in initViews. Submit is refused while it is
	 * false.
	 */
	private boolean agreed = true;
	
	private String codeText;
	private String nameText;
	private String idCardText;
	private String phoneText;
	private String smsCodeText;
	String passwordText;
	
	/**
	 * Replaced by a new list just before each request thread is started, holding the inherited
	 * app, token and device entries plus the request's own values.
	 */
	List params;
	private String cachedValue = null;
	String sendCodeUrl = null;
	String registerUrl = null;
	
	private TextView agreementView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		registerSmsReceiver();
		initViews();
		setListeners();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(smsCodeReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
	
	/**
	 * Created with the activity object, so it already exists when onCreate registers it.
	 */
	BroadcastReceiver smsCodeReceiver = new SmsCodeReceiver(this);
	
	private void registerSmsReceiver(){
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with the register_smscode action reach the receiver.
		filter.addAction("register_smscode");
		registerReceiver(smsCodeReceiver, filter);
	}
	
	private void initViews(){
		// Fills the inherited preferences and editor fields from the login preference file.
		preferences = this.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		
		titleView = (TextView)this.findViewById(R.id.title_font);
		titleView.setText(R.string.xinyonghuyanzheng);
		titleView.setVisibility(View.VISIBLE);
		
		backButton = (Button)this.findViewById(R.id.home_case_history_three_btn_back);
		Drawable back_Drawable_img = this.getResources().getDrawable(R.drawable.back);
		back_Drawable_img.setBounds(0, 0,back_Drawable_img.getMinimumWidth(), back_Drawable_img.getMinimumHeight());
		backButton.setCompoundDrawables(back_Drawable_img, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		
		nextButton = (Button)this.findViewById(R.id.home_case_history_three_btn_refresh);
		nextButton.setVisibility(View.GONE);
		codeEditText = (EditText)this.findViewById(R.id.register_et_code);
		nameEditText = (EditText)this.findViewById(R.id.register_et_name);
		idCardEditText = (EditText)this.findViewById(R.id.register_et_idcard);
		phoneEditText = (EditText)this.findViewById(R.id.register_et_phonenumber);
		smsCodeEditText = (EditText)this.findViewById(R.id.register_et_smscode);
		smsCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordEditText = (EditText)this.findViewById(R.id.register_et_password);
		telView = (TextView)this.findViewById(R.id.register_tv_tel);
		telView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementView = (TextView)this.findViewById(R.id.register_tv);
		agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		checkImageButton = (ImageButton)this.findViewById(R.id.register_cb_imagebtn);
		checkImageButton.setImageDrawable(getResources().getDrawable(R.drawable.register_check_true));
		smsCodeButton = (Button)this.findViewById(R.id.register_btn_getsmscode);
		smsCodeButton.setText(R.string.huoquyanzhengma);
		// 60000 ms total with a 1000 ms interval gives 60 one-second ticks before the timer
		// finishes.
		codeTimer = new SendCodeTimer(60000, 1000, smsCodeButton);
		submitButton = (Button)this.findViewById(R.id.register_btn_submit);
		// The submit button is set non-clickable here, before setListeners runs.
		submitButton.setClickable(false);
	}
	
	private void setListeners(){
		backButton.setOnClickListener(this);
		smsCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		checkImageButton.setOnClickListener(this);
		agreementView.setOnClickListener(this);
		telView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click, including back and the checkbox, reads all six fields first, so the values
		// reflect the form at the moment of the click.
		codeText = codeEditText.getText().toString();
		nameText = nameEditText.getText().toString();
		idCardText = idCardEditText.getText().toString();
		phoneText = phoneEditText.getText().toString();
		smsCodeText = smsCodeEditText.getText().toString();
		passwordText = passwordEditText.getText().toString();
		switch(v.getId()){
		case R.id.register_btn_back:
		case R.id.home_case_history_three_btn_back:
			this.finish();
			AppUtil.skipActivityBack(this);
			break;
		case R.id.register_btn_getsmscode:
			// Only the length is checked. Any 11 characters pass, for example 13800000000, while
			// an empty field has length 0 and gets the toast.
			if(phoneText.length()!=11){
				AppUtil.showToastText(getApplicationContext(),"请确认输入的手机号！");
				return;
			}
			// With no network the timer is not started and no request is made.
			if(HttpUtil.checkNetwork(this)){
				// The countdown starts before the request thread, whatever the request's outcome.
				codeTimer.start();
				sendCodeUrl = serverUrl + "Common/SendCode/";
				params = new ArrayList();
	    	 	params.add(new BasicNameValuePair(appNameParam,appKey));
	    	 	params.add(new BasicNameValuePair(tokenParam,apiToken));
	    	 	params.add(new BasicNameValuePair(deviceParam,platformName));
	    	 	params.add(new BasicNameValuePair("mobile",phoneText));
	    	 	params.add(new BasicNameValuePair("smsType","1"));
				// The request runs off the UI thread, since Android forbids network access on the
				// main thread.
				new Thread(sendCodeTask).start();
			}
			break;
		case R.id.register_cb_imagebtn:
			// The image and the flag are always changed together, so the checkbox picture matches
			// agreed.
			if(agreed){
				checkImageButton.setImageDrawable(getResources().getDrawable(R.drawable.register_check_false));
				agreed = false;
			}
			else{
				checkImageButton.setImageDrawable(getResources().getDrawable(R.drawable.register_check_true));
				agreed = true;
			}
			break;
		case R.id.register_tv:
			Intent agreeIntent = new Intent(this,AgreeInfoActivity.class);
			startActivity(agreeIntent);
			AppUtil.skipActivityForward(this);
			break;
		case R.id.register_tv_tel:
			// ACTION_DIAL only opens the dialer with the number from R.string.tel filled in. It
			// does not place the call.
			Uri uri=Uri.parse("tel:" + this.getResources().getString(R.string.tel));
			Intent intent = new Intent(Intent.ACTION_DIAL,uri);
			startActivity(intent);
			break;
		case R.id.register_btn_submit:
			// Checks run in this order and stop at the first failure, each with its own toast. The
			// texts come from toString and are never null, so the empty test is the one that
			// matters.
			if(phoneText == null||phoneText.equals("")){
				AppUtil.showToastText(getApplicationContext(),"请填写手机号！");
				return;
			}
			if(phoneText.length()!=11){
				AppUtil.showToastText(getApplicationContext(),"请确认输入的手机号！");
				return;
			}
			if(smsCodeText == null||smsCodeText.equals("")){
				AppUtil.showToastText(getApplicationContext(),"请填写验证码！");
				return;
			}
			if(passwordText == null||passwordText.equals("")){
				AppUtil.showToastText(getApplicationContext(),"请填写登录密码！");
				return;
			}
			if((passwordText.contains(" ")) || (passwordText.contains(" "))){
				AppUtil.showToastText(getApplicationContext(),"登录密码不能有空格！");
				return;
			}
			// Accepts 8 to 16 characters inclusive: a length of 7 or 17 is rejected, while 8 and
			// 16 pass.
			if(((passwordText.length()<8) || (passwordText.length()>16))){
				AppUtil.showToastText(getApplicationContext(),"登录密码长度不对！");
				return;
			}
			if(!agreed){
				AppUtil.showToastText(getApplicationContext(),"请同意隐私保护条例！");
				return;
			}
			// These inherited fields are set before the network check, so they hold the values
			// even when no request is sent.
			registerPhone = phoneText;
			loginPassword = passwordText;
			registerSmsCode = smsCodeText;
			
			if(!HttpUtil.checkNetwork(this))
				break;
			registerUrl = serverUrl + "User/PatientRegister/";
			params = new ArrayList();
    	 	params.add(new BasicNameValuePair(appNameParam,appKey));
    	 	params.add(new BasicNameValuePair(tokenParam,apiToken));
    	 	params.add(new BasicNameValuePair(deviceParam,platformName));
    	 	params.add(new BasicNameValuePair("password",passwordText));
    	 	params.add(new BasicNameValuePair("mobile",phoneText));
    	 	params.add(new BasicNameValuePair("smscode",smsCodeText));
			accountMobile = phoneText;
			// The dialog is shown before the thread starts, so it is visible for the whole
			// request.
			AppUtil.showDialogWithMessage(this, R.string.submit_message, false);
			new Thread(registerTask).start();
			break;
		case R.id.home_case_history_three_btn_refresh:
			Intent passwordIntent = new Intent(this,RegisterSetPasswordActivity.class);
			startActivity(passwordIntent);
			AppUtil.skipActivityForward(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The same task instance is run by every thread started from onClick.
	 */
	private Runnable registerTask = new RegisterTask(this);
	
	private Runnable sendCodeTask = new SendSmsCodeTask(this);
}
