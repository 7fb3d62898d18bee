/*
 * Fetches drug names with a GET for either drug selection screen and appends each DrugName to that
 * screen's drugNames list. It then sends message 1 to the screen's handler. The loading dialog
 * opens in onPreExecute and closes in onPostExecute.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从服务器获取药物名称, 加入页面的 drugNames, 然后发送消息1
 */
class SelectDrugLoadTask extends AsyncTask {
	final Activity activity;
	private final List names;
	private final Handler handler;

	SelectDrugLoadTask(Select_Yao_Activity activity) {
		this.activity = activity;
		// Both constructors keep the activity's own list and handler, so the list is filled in
		// place.
		this.names = activity.drugNames;
		this.handler = activity.handler;
	}

	SelectDrugLoadTask(UseDrugControlActivity activity) {
		this.activity = activity;
		this.names = activity.drugNames;
		this.handler = activity.handler;
	}

	@Override
	protected void onPreExecute() {
		AppUtil.showDialogWithMessage(activity, R.string.yaowu, false);
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		BaseActivity.isGetRequest = true;
		return HttpUtil.httpGet((String) params[0], activity);
	}

	@Override
	protected void onPostExecute(Object result) {
		AppUtil.closeDialogIfShown(activity);
		try {
			JSONObject json = new JSONObject((String) result);
			// A result of "0" shows msg and adds no names.
			if (json.getString("result").equals("0")) {
				AppUtil.showToastText(activity.getApplicationContext(), json.getString("msg"));
			} else {
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					names.add(array.getJSONObject(i).getString("DrugName"));
				}
			}
		} catch (Exception e) {
		}
		// Message 1 is sent on every path, including swallowed parse errors, so the handler runs
		// with whatever names were added.
		handler.sendEmptyMessage(1);
	}
}
