/*
 * Runs a login screen that sends the username and password to the server. With no network, it
 * instead compares them with the copy in the "login" preferences and opens HomeActivity offline. A
 * remembered username is shown masked as its first three characters, "*****" and its last three.
 * onStart saves the hidden middle as strloginnamecopy, so a masked entry submitted unchanged is
 * replaced by the full stored name. initViews logs in automatically when login24 is "true" and the
 * stored createTime is within one day of now. An online login fills params and requestUrl, then
 * runs LoginRunnable on a new thread.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	// 根视图的布局设置
	private RelativeLayout rootLayout;
	// 登陆区的布局设置
	private LinearLayout contentLayout;
	// 用户名文本框
	private EditText usernameEdit;
	// 密码文本框
	private EditText passwordEdit;
	// 登陆按钮
	Button loginButton;
	// 新用户按钮
	private TextView newUserText;
	// 忘记密码按钮
	private TextView forgotPasswordText;
	// 测试
	private TextView testUrlText;
	
	// 提交请求的参数集合(用户名、密码)
	List params;
	// 提交信息的Url
	String requestUrl = null;
	// 用户名
	String loginName = "";
	// 密码
	String password;
	// 上次登录的时间
	String createTime = "2001-01-01 00:00:00";
	/**
	 * The decoded background bitmap and its drawable are kept as fields for the life of the
	 * activity.
	 */
	private Bitmap backgroundBitmap;
	private Drawable backgroundDrawable;

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.LinearLayout_ll1);// 根视图的布局设置
		// 通过图片资源来获取位图
		backgroundBitmap = decodeRawBitmap(this,R.drawable.login_bg);
		// 通过位图来生成一个BitmapDrawable对象
		backgroundDrawable = new BitmapDrawable(backgroundBitmap);
		// 设定一个背景为BitmapDrawable(backgroundImage)
		rootLayout.setBackgroundDrawable(backgroundDrawable);
		contentLayout = (LinearLayout) findViewById(R.id.LoginActivity_ll2);// 登陆区的布局设置
		// The returned layout params are not used.
		contentLayout.getLayoutParams();// 获取登陆区布局参数
		usernameEdit = (EditText) findViewById(R.id.login_et_username);// 用户名文本输入框
		// Numeric input type, so the soft keyboard offers digits for the username.
		usernameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		if (loginUserName != null) {
			// Masking needs a name of at least three characters, otherwise substring throws. For
			// example, "13812345678" becomes "138*****678" because substring(8) gives "678".
			usernameEdit.setText(loginUserName.substring(0, 3) + "*****"+ loginUserName.substring(loginUserName.length() - 3));
		}
		passwordEdit = (EditText) findViewById(R.id.login_et_password);// 密码文本输入框
		// 重写回车事件(登陆事件
		passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
		loginButton = (Button) findViewById(R.id.btn_login);// 登陆按钮
		newUserText = (TextView) findViewById(R.id.tv_newuser);// 新用户
		forgotPasswordText = (TextView) findViewById(R.id.tv_wjmm);// 忘记密码按钮

		testUrlText = (TextView) findViewById(R.id.tv_booleanURL);// 测试

		// The test label is shown only when useProductionServer is false.
		if (useProductionServer) {
			testUrlText.setVisibility(View.GONE);
		} else {
			testUrlText.setText("测试");
			testUrlText.setVisibility(View.VISIBLE);
		}

		// 获取偏好对象(以登陆文件为依据)
		preferences = this.getSharedPreferences("login", 0);
		editor = preferences.edit();
		shuomingFlag = preferences.getString("shuoming", "0");

		if (preferences.getString("login24", "false").equals("true")) {// 检测24小时内曾有过账号登陆过
			if (preferences != null) {
				// When a key is missing, the current text of the edit field is used as the
				// default.
				loginName = preferences.getString("strloginname", usernameEdit.getText().toString());
				password = preferences.getString("strpassword", passwordEdit.getText().toString());
				// If createTime was never stored, it defaults to the current time, so the one-day
				// check passes.
				createTime = preferences.getString("createTime", BaseActivity.currentTime());
			}
			try {
				// The first argument is now and the second is the last login time. Any exception
				// from the check or from login is caught and printed, and no login happens.
				if ( isWithinOneDay(currentTime(), createTime)) {
					login();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 绑定事件到控件
	 */
	private void bindListeners() {
		// 登陆按钮事件
		loginButton.setOnClickListener(this);
		// 忘记密码按钮事件
		forgotPasswordText.setOnClickListener(this);
		// 新用户按钮事件
		newUserText.setOnClickListener(this);

	}

	/**
	 * Applies the same username resolution and checks as the login branch of onClick, but returns
	 * the outcome. On success it leaves the login button unclickable.
	 */
	final boolean validateInput() {
		// 获取偏好对象(以登陆文件为依据)
		
		boolean result = true;
		
		preferences = this.getSharedPreferences("login", 0);
		// Unmasks the username. With stored "13812345678", copy "12345" and input "138*****678",
		// the lengths are both 11, and "138" + "12345" + input.substring(8) = "13812345678"
		// matches, so the stored name is used. Input of any other length, or text that does not
		// rebuild the stored name, is used as typed.
		if (preferences.getString("strloginname", null) != null
				&& usernameEdit.getText().toString().length() == preferences.getString("strloginname", null).length()
						&& preferences.getString("strloginname", null).equals(usernameEdit.getText().toString().substring(0, 3)
								+ preferences.getString("strloginnamecopy", null)+
								 usernameEdit.getText().toString().substring(preferences.getString("strloginname", null).length()-3))) {
			loginName = preferences.getString("strloginname", usernameEdit.getText().toString());
		} else {
			loginName = usernameEdit.getText().toString();
		}
		// 获取密码编辑框的值
		password = passwordEdit.getText().toString();

		// Disabling the button blocks repeat taps. Every failing branch below enables it again.
		loginButton.setClickable(false);
		// 检测用户名或密码为空时提示用户，返回false，不执行登录操作
		if (loginName == null || loginName.equals("")) {
			AppUtil.showToastText(getApplicationContext(), "请输入用户名！");
			loginButton.setClickable(true);
			result = false;

		} else if (password == null || password.equals("")) {
			AppUtil.showToastText(getApplicationContext(), "请输入密码！");
			loginButton.setClickable(true);
			result = false;

		} else if (password.contains(" ") || password.contains(" ")) {
			AppUtil.showToastText(getApplicationContext(), "密码不能有空格！");
			loginButton.setClickable(true);
			result = false;
		}
		return result;
	}

	
	 /**
	  * The middle part of loginUserName, without its first and last three characters. onStart sets
	  * it.
	  */
	 String loginNameCopy;
	
	/**
	 * 登录
	 */
	final void login() {
		// 检查网络（没网络时与手机内保存的账号密码比对后登录）
		if (HttpUtil.checkNetwork(this)) {
			// 显示提示框
			AppUtil.showDialogWithMessage(this, R.string.login_message, false);
			{ // 将请求参数加入集合中
				params = new ArrayList();
				// The app identity, token and device values come from BaseActivity fields and are
				// sent with every login request.
				params.add(new BasicNameValuePair(appNameParam, appKey));
				params.add(new BasicNameValuePair(tokenParam, apiToken));
				params.add(new BasicNameValuePair(deviceParam, platformName));
				params.add(new BasicNameValuePair("loginname", loginName));
				params.add(new BasicNameValuePair("password", password));
				params.add(new BasicNameValuePair("loginType", "0"));
			}
			// 登录Url
			requestUrl = serverUrl + "User/Login/";
			// LoginRunnable was built with this activity at field initialisation, and the request
			// runs off the UI thread. params and requestUrl are assigned just before this line.
			new Thread(loginRunnable).start();

		} else {
			// Offline login succeeds only when both values equal the stored strloginname and
			// strpassword. On a mismatch nothing happens and no message is shown.
			if (loginName.equals(preferences.getString("strloginname", null))
					&& password.equals(preferences.getString("strpassword",null))) {

				// Restores the project and department selection from preferences and sets the
				// static offlineLogin flag before opening the home screen.
				selectedProjectId = preferences.getString("Projects_ID", null);
				selectedProjectName = preferences.getString("Projects_ProjectName", null);
				selectedDepartmentCode = preferences.getString("CodeNo", null);
				selectedDepartmentId = preferences.getString("DepartmentID", null);
				BaseActivity.offlineLogin=true;
				startActivity(new Intent(this, HomeActivity.class));
				AppUtil.skipActivityForward(this);
			}
		}
		// The button is enabled again as soon as the thread is started or the offline check has
		// run, not when the server answers.
		loginButton.setClickable(true);
	}

	private Runnable loginRunnable = new LoginRunnable(this);

	/**
	 * Parses both times as yyyy-MM-dd HH:mm:ss. The millisecond difference is divided by
	 * 86,400,000 with integer division, which truncates toward zero. A gap of 23h59m gives 0 days
	 * and returns true, while exactly 24h gives 1 and returns false. The order of the arguments
	 * does not matter because of Math.abs.
	 */
	public boolean isWithinOneDay(String d1, String d2) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long diff = 0;
		long days = 0;
		Date date1 = null;
		Date date2 = null;
		try {
			date1 = dateFormat.parse(d1);
			date2 = dateFormat.parse(d2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		diff = date1.getTime() - date2.getTime();
		days = diff / (1000 * 60 * 60 * 24);
		if (Math.abs(days) < 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			
			
			
			// 获取偏好对象(以登陆文件为依据)
			preferences = this.getSharedPreferences("login", 0);
			// This repeats the masked-name resolution from validateInput inline, followed by the
			// same empty and space checks. Only when all of them pass does it call login().
			if (preferences.getString("strloginname", null) != null
					&& usernameEdit.getText().toString().length() == preferences.getString("strloginname", null).length()
							&& preferences.getString("strloginname", null).equals(usernameEdit.getText().toString().substring(0, 3)
									+ preferences.getString("strloginnamecopy", null)+
									 usernameEdit.getText().toString().substring(preferences.getString("strloginname", null).length()-3))) {
				loginName = preferences.getString("strloginname", usernameEdit.getText().toString());
			} else {
				loginName = usernameEdit.getText().toString();
			}
			// 获取密码编辑框的值
			password = passwordEdit.getText().toString();

			loginButton.setClickable(false);
			
			// 检测用户名或密码为空时提示用户，不执行登录操作
			if (loginName == null || loginName.equals("")) {
				AppUtil.showToastText(getApplicationContext(), "请输入用户名！");
				loginButton.setClickable(true);
			} else if (password == null || password.equals("")) {
				AppUtil.showToastText(getApplicationContext(), "请输入密码！");
				loginButton.setClickable(true);
			} else if (password.contains(" ") || password.contains(" ")) {
				AppUtil.showToastText(getApplicationContext(), "密码不能有空格！");
				loginButton.setClickable(true);
			} else {
				login();
			}

			break;
		// The forgot-password and new-user labels only open their activities with the forward
		// transition. They do not finish this screen.
		case R.id.tv_wjmm:
			// 跳转至忘记密码窗口
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			AppUtil.skipActivityForward(this);
			break;
		case R.id.tv_newuser:
			// 跳转至新用户窗口
			startActivity(new Intent(this, RegisterActivity.class));
			AppUtil.skipActivityForward(this);
			break;

		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// initViews must run before bindListeners because the listeners need the views. initViews
		// may already start an automatic login.
		initViews();
		bindListeners();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key does not return to the previous screen. It starts LoadingInfoActivity with
		// "boolean" = "1", which moves the task to the background. Returning true consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(), LoadingInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("boolean", "1");
			intent.putExtras(bundle);
			startActivity(intent);
			AppUtil.skipActivityForward(this);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
	
	@Override
	protected void onResume() {
		// preferences was assigned in initViews during onCreate, so it is set by the time onResume
		// runs.
		shuomingFlag = preferences.getString("shuoming", shuomingFlag);

		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs each time the screen becomes visible. It clears the password, masks the name again
		// and saves the full name and its middle part. For "13812345678", substring(3, 8) gives
		// "12345". This needs at least six characters.
		if (loginUserName != null) {
			passwordEdit.setText("");
			usernameEdit.setText(loginUserName.substring(0, 3)
					+ "*****"
					+ loginUserName.substring(loginUserName.length() - 3));
			loginNameCopy = BaseActivity.loginUserName.substring(3,BaseActivity.loginUserName.length() -3);
			// Only the field is updated here. createTime is not written to preferences.
			createTime = currentTime();
			editor.putString("strloginname", loginUserName);
			editor.putString("strloginnamecopy", loginNameCopy);
			editor.commit();
		}
	}

}
