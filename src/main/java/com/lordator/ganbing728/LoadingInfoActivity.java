/*
 * Acts as a startup screen that either sends the app to the background or records the installed
 * version and checks for an update. If the intent carries "boolean" = "1", which LoginActivity's
 * back key sends, the task moves to the background and the activity finishes. Otherwise it posts
 * message 1 to LoadingHandler and stores the version code, version name and package in the "login"
 * preferences. When there is a network, it then runs VersionCheckTask on the check URL.
 * dispatchStartup posts 1000 or 1001 depending on the isFirstIn flag. banbengengxin opens the
 * download link at once on WiFi, or first asks through a dialog on other networks.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.CustomDialog;
import com.lordator.ganbing728.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

public class LoadingInfoActivity extends BaseActivity {
	// 检查版本更新的Url
	String versionCheckUrl;
	private String exitFlag = "0";
	// 判断是否是第一次登陆
	boolean isFirst = false;
	// 获取版本更新的地址(下载安卓应用程序)
	String updateUrl = "";
	String latestVersion = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_info);

		// 获取偏好对象(以登陆文件为依据)
		preferences = this.getSharedPreferences("login", MODE_PRIVATE);
		editor = preferences.edit();

		try { // 得到退出的标志
			// getExtras() is null when the intent has no extras, so the NullPointerException is
			// caught and the flag becomes "0".
			exitFlag = this.getIntent().getExtras().getString("boolean");
		} catch (Exception e) {
			exitFlag = "0";
		}
		// The constant is on the left, so a null flag from getString does not throw.
		if ("1".equals(exitFlag)) {
			// 返回到桌面
			this.moveTaskToBack(true);
			finish();
			AppUtil.skipActivityBack(this);
		} else {
			// Message 1 is queued before the version information is read, so the handler sees it
			// only after onCreate returns.
			handler.sendEmptyMessage(1);

			// 获取版本名和版本号
			try {
				PackageManager pm = getPackageManager();
				PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
				appVersionCode = pi.versionCode;
				appVersionName = pi.versionName;
				appPackageName = pi.packageName;
				// 写入偏好设置
				editor.putInt("versionCode", appVersionCode);
				editor.putString("versionName", appVersionName);
				editor.putString("packageNames", appPackageName);
				// 提交偏好设置
				editor.commit();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			checkVersion();
		}

	}

	/**
	 * 消息处理器
	 */
	Handler handler = new LoadingHandler(this);

	/**
	 * 检查版本更新
	 */
	private void checkVersion() {
		// 检查网络
		if (HttpUtil.checkNetwork(this)) {
			// The query string is built from the version code read above and from packageName.
			// appPackageName is not used here.
			versionCheckUrl = versionCheckBaseUrl + "vid=" + appVersionCode + "&signature="+packageName;
			versionCheckUrl = versionCheckUrl.trim();
			// Without a network nothing else happens here, and no update check is made.
			new VersionCheckTask(this).execute(versionCheckUrl);
		}
	}

	/**
	 * 进入应用程序的分派
	 */
	final void dispatchStartup() {
		// 获取偏好对象(以登陆文件为依据)
		preferences = this.getSharedPreferences("login", MODE_PRIVATE);
		// 获取第一次登陆的标记(false:不是第一次登陆,true:是第一次登陆)
		isFirst = preferences.getBoolean("isFirstIn", true);
		// 如果是第一次登陆
		if (isFirst) {
			// A delay of 0 still posts the message to the queue, so the handler runs after the
			// current call has returned, not inline.
			handler.sendEmptyMessageDelayed(1001, 0);

		} else {
			handler.sendEmptyMessageDelayed(1000, 0);
		}
	}

	/**
	 * 版本更新
	 * 
	 * @param url
	 */
	public void banbengengxin(String url) {
		Log.e("LoadingInfoActivity", "LoadingInfoActivity.this" + "________"
				+ "进行中banbengengxin()");
		// 检查WiFi网络
		if (HttpUtil.isActiveWifi(this)) {
			this.openDownloadUrl(url);
		} else {
			// 显示非WiFi的提示对话框
			this.showNonWifiDialog(url);
		}
	}

	/**
	 * 显示非WiFi的提示对话框
	 * @param url 下载Url
	 */
	private void showNonWifiDialog(final String url) {
		// The dialog receives this activity, the method name "openDownloadUrl" and the url. The
		// dialog's handling of these is defined in CustomDialog.
		CustomDialog dialog = new CustomDialog("您正在使用非wifi网络，会产生流量费用，是否继续？", this, "网络提示", 0, this,
				"openDownloadUrl", null, url, null);
		dialog.show();
	}

	/**
	 * 打开Url下载
	 * @param url
	 */
	private void openDownloadUrl(String url) {
		// Resets shuoming to "0" and isFirstIn to true before leaving. On the next start,
		// dispatchStartup therefore takes the first-run branch (message 1001).
		editor.putString("shuoming", "0");
		editor.putBoolean("isFirstIn", true);
		editor.commit();
		// The preference file is named after selectedProjectId. String concatenation turns a null
		// id into the name "null".
		SharedPreferences spf = this.getSharedPreferences(selectedProjectId + "",
				0);
		SharedPreferences.Editor e = spf.edit();
		// Writes the same fixed timestamp that NotificationActivity uses as its default date.
		e.putString("XMLDisease", "2011-01-30 11:51:36").commit();

		Intent viewIntent = new Intent();
		// ACTION_VIEW with the parsed url hands the link to whichever app on the device handles
		// it.
		viewIntent.setAction(Intent.ACTION_VIEW);
		viewIntent.setData(Uri.parse(url));
		startActivity(viewIntent);
		AppUtil.skipActivityForward(this);
	}

	protected void openGuide() {
		startActivity(new Intent(this, GuideActivity.class));
		AppUtil.skipActivityForward(this);
	}

	protected void openLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		AppUtil.skipActivityForward(this);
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

}
