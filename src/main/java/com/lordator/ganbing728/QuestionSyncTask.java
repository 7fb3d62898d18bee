/*
 * Fetches a count from the URL passed to execute, and shows fourNumberBadge when the count is
 * above zero, hiding it when it is zero or below.
 */
package com.lordator.ganbing728;

import android.os.AsyncTask;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONObject;

class QuestionSyncTask extends AsyncTask{
	HomeActivity activity;
	QuestionSyncTask(HomeActivity activity){
		this.activity =activity;
	}
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected Object doInBackground(Object... params) {
		String result = new HttpUtil().httpGet2((String)params[0], this.activity);
		return result;
	}
	protected void onPostExecute(Object result) {
		try {
			JSONObject jo = new JSONObject((String) result);
			// A result of "0" shows the server message in a toast; a parse error is printed. Both
			// leave the badge unchanged.
			if (jo.getString("result").equals("0"))
				AppUtil.showToastText(this.activity.getApplicationContext(),jo.getString("msg"));
			else {
				// For example, data 3 shows the badge and data 0 hides it.
				int flag = jo.getInt("data");
				if (flag > 0) {
					this.activity.fourNumberBadge.setVisibility(View.VISIBLE);
				} else {
					this.activity.fourNumberBadge.setVisibility(View.INVISIBLE);
				}
			}

		} catch (Exception e) {e.printStackTrace();}

		super.onPostExecute(result);
	}
	
}
