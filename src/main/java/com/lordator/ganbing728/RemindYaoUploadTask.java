/*
 * Posts activity.uploadParams to the URL in params[0] on a worker thread, then shows the msg field
 * of the JSON reply as a toast on the UI thread.
 */
package com.lordator.ganbing728;

import android.os.AsyncTask;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONObject;

/**
 * 上传新增或修改的用药提醒 (activity.uploadParams), 显示服务器返回的信息
 */
class RemindYaoUploadTask extends AsyncTask {
	final RemindYaoAddActivity activity;

	RemindYaoUploadTask(RemindYaoAddActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		BaseActivity.flagJ2 = true;
		return HttpUtil.httpPost((String) params[0], activity.uploadParams, activity);
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			// A parse failure, including a null reply, is only printed; nothing else reacts to the
			// result.
			AppUtil.showToastText(activity.getApplicationContext(), new JSONObject((String) result).getString("msg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
