package com.lordator.ganbing728;

import android.os.Looper;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordRunnable implements Runnable {

	/**
	 * 修改密码Activity
	 */
	private final UserVerificationChangePasswordActivity activity;
	
	
	
	/**
	 * 实例化修改密码Runnable
	 * @param aUserVerificationChangePasswordActivity 修改密码Activity
	 */
	ChangePasswordRunnable(final UserVerificationChangePasswordActivity aUserVerificationChangePasswordActivity) {
		activity = aUserVerificationChangePasswordActivity;
	}



	@Override
	public void run() {
		// The looper is quit before Looper.loop() below, so loop() returns once the messages
		// already due are handled and the finally block runs.
		Looper.prepare();
		try {
			BaseActivity.isRequesting = true;
			String result = HttpUtil.httpPost(activity.requestUrl, activity.requestParams, activity);
			AppUtil.closeDialogIfShown(activity);
			JSONObject resultObj = new JSONObject(result);
			AppUtil.showToastText(activity.getApplicationContext(), resultObj.getString("msg"));
			// Only "1" counts as success; any other value leaves the page open. A missing "msg" or
			// "result" throws before the loop starts.
			if(resultObj.getString("result").equals("1")) {
				// 修改成功，关闭当前页面并返回
				activity.finish();
				AppUtil.skipActivityBack(activity);
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			AppUtil.closeDialogIfShown(activity);
		}
	}
}
