/*
 * Posts the registration parameters to sendCodeUrl on a worker thread. A result of "0" shows msg
 * as a toast and broadcasts "register_smscode" so the screen cancels its button countdown. The
 * finally block closes the dialog on every path, including JSON errors.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.os.Looper;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 发送验证码：取消按钮上的时间
class SendSmsCodeTask implements Runnable {
	final RegisterActivity activity;

	SendSmsCodeTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		try {
			BaseActivity.flagJ2 = true;
			String response = HttpUtil.httpPost(
					activity.sendCodeUrl, activity.params, activity);
			JSONObject jsonObject = new JSONObject(response);
			// Only "0" triggers the toast and broadcast; "1" and any other value do nothing here.
			if ("0".equals(jsonObject.getString("result"))) {
				// 显示服务器返回的提示
				AppUtil.showToastText(activity.getApplicationContext(),
						jsonObject.getString("msg"));
				// 取消按钮文字上的计时器
				Intent intent = new Intent("register_smscode");
				activity.sendBroadcast(intent);
				Looper.myLooper().quitSafely();
				Looper.loop();
			} else if ("1".equals(jsonObject.getString("result"))) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// 关闭对话框
			AppUtil.closeDialogIfShown(activity);
		}

	}
}
