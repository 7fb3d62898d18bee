/*
 * Asks the server for a count from the URL passed to execute, and shows feedbackBadge when the
 * count is above zero, hiding it otherwise.
 */
package com.lordator.ganbing728;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONObject;

class OpinionSyncTask extends AsyncTask{
	HomeActivity activity;
	OpinionSyncTask(HomeActivity activity){
		this.activity =activity;
	}
	


	protected void onPreExecute() {
		Log.i("MyTaskFeedBack", "MyTaskFeedBack    get");
		super.onPreExecute();
	}
	@Override
	protected Object doInBackground(Object... params) {
		String result = new HttpUtil().httpGet2((String)params[0], this.activity);
		return result;
	}

	protected void onPostExecute(Object result) {
		Log.i("MyTaskFeedBack", "MyTaskFeedBack    get--result");
		try {
			JSONObject jo = new JSONObject((String) result);
			// A result of "0" shows the server message in a toast and leaves the badge as it was.
			if (jo.getString("result").equals("0"))
				AppUtil.showToastText(this.activity.getApplicationContext(),jo.getString("msg"));
			else {
				// data must be an integer; a missing or non-numeric value throws, is printed, and
				// leaves the badge unchanged.
				int flag = jo.getInt("data");
				if (flag > 0) {
					this.activity.feedbackBadge.setVisibility(View.VISIBLE);
				} else {
					this.activity.feedbackBadge.setVisibility(View.INVISIBLE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

}
