/*
 * Fetches new notifications from the URL passed to execute and sets fiveNumberBadge from the
 * reply. Any entries in data show the badge at once. With none, the locally stored messages
 * decide, and the badge shows only if one of them has status "0".
 */
package com.lordator.ganbing728;

import android.os.AsyncTask;
import android.view.View;

import com.lordator.ganbing728.model.MessageRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class NotificationSyncTask extends AsyncTask{
	HomeActivity activity;
	NotificationSyncTask(HomeActivity activity){
		this.activity = activity;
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
			// A result of "0" shows the server message in a toast and leaves the badge unchanged.
			if (jo.getString("result").equals("0"))
				AppUtil.showToastText(this.activity.getApplicationContext(),jo.getString("msg"));
			else {
				JSONArray data = jo.getJSONArray("data");
				if (data.length() == 0) {
					// The stored messages are also kept in AppUtil.storedMessages, and the message
					// database is closed right after the query.
					AppUtil.storedMessages = this.activity.messageStore.queryAll();
					this.activity.messageStore.closeDatabase();
					// 本地消息中有状态为"0"的则显示红点
					boolean allRead = true;
					for (int i = 0; i < AppUtil.storedMessages.size(); i++) {
						if (((MessageRecord) AppUtil.storedMessages.get(i)).getStatus()
								.equals("0")) {
							allRead = false;
							// One unread message is enough, so the scan stops there.
							break;
						}
					}
					// An empty local list leaves allRead true, so the badge is hidden.
					if (allRead) {
						this.activity.fiveNumberBadge.setVisibility(View.INVISIBLE);
					} else {
						this.activity.fiveNumberBadge.setVisibility(View.VISIBLE);
					}
				} else {
					this.activity.fiveNumberBadge.setVisibility(View.VISIBLE);
				}

			}

		} catch (Exception e) {}
		super.onPostExecute(result);
	}

}
