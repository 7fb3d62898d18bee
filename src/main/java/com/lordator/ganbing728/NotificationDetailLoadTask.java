/*
 * Loads messages for NotificationRigthItemActivity in the background. onPreExecute empties the
 * activity's items and shows a progress dialog. doInBackground issues a GET to the URL passed as
 * the first argument, and onPostExecute hands the reply to showMessages. showMessages removes
 * server-deleted ids from localStore, fills items, and sends what 1 to the activity's handler so
 * it can show them. The dialog is closed here on failure and on empty data; otherwise closing it
 * is left to that handler.
 */
package com.lordator.ganbing728;

import android.os.AsyncTask;
import android.os.Looper;

import com.lordator.ganbing728.model.MessageRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* 消息加载
* 
*/
class NotificationDetailLoadTask extends AsyncTask {
	
	final NotificationRigthItemActivity activity;

	NotificationDetailLoadTask(
			NotificationRigthItemActivity notificationRigthItemActivity) {
		this.activity = notificationRigthItemActivity;
	}

	/**
	 * Looper.prepare() gives this worker thread a looper, so code it calls may create handlers. A
	 * pool thread keeps the looper of an earlier run, so it is prepared only once.
	 */
	@Override
	protected String doInBackground(Object... params) {
		
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		
		// The shared static flag is set before each request, as the other request tasks in this
		// package do.
		BaseActivity.flagJ2 = true;

		// params[0] must be a String URL; a missing or non-String argument throws before any
		// request is made.
		String resultMessage = HttpUtil.httpGet((String) params[0],
				activity);

		return resultMessage;
	}

	@Override
	protected void onPostExecute(Object result) {
		NotificationDetailLoadTask.this.showMessages((String) result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the request, so the fetched records replace earlier items
		// rather than adding to them.
		activity.items.clear();
		AppUtil.showDialogWithMessage(activity,
				R.string.huoquxiaoxi, false);
		super.onPreExecute();
	}

	/**
	 * Server result "0" means failure: the dialog closes and its msg is shown. Otherwise ids in
	 * "delete" are removed from the local store before "data" is read into items as unread records.
	 */
	protected void showMessages(String result) {
		try {
			JSONObject o = new JSONObject(result);

			String msg = o.getString("result");

			if (msg.equals("0")) {
				AppUtil.closeDialogIfShown(activity);
				AppUtil.showToastText(activity
						.getApplicationContext(), o.getString("msg"));
			} else {
				JSONArray data = o.getJSONArray("data");

				JSONArray deletedMessages = o.getJSONArray("delete");

				// 删除本地已被删除的消息
				if (deletedMessages.length() > 0) {
					for (int i = 0; i < deletedMessages.length(); i++) {
						JSONObject jo = (JSONObject) deletedMessages
								.opt(i);

						String messageId = jo.getString("ID");
						

						activity.localStore.deleteById(messageId);
					}
				}

				if (data.length() > 0) {
					for (int i = 0; i < data.length(); i++) {
						JSONObject jo = (JSONObject) data.opt(i);
						MessageRecord message = new MessageRecord();
						// CreateDate feeds two fields: the value from activity.formatDate becomes
						// the date, and the raw string becomes the time.
						String dateObject = jo.getString("CreateDate");
						message
								.setCreateDate(activity
										.formatDate(dateObject));
						message
								.setCreateTime(jo.getString("CreateDate"));
						message.setId(jo.getString("ID"));
						// Every fetched record starts as unread, with readFlag "0".
						message.setReadFlag("0");
						message.setTitle(jo.getString("Title"));
						message.setBody(jo.getString("Body"));
						message.setMessageType(jo.getString("MessageType"));
						
						activity.items.add(message);
					}

				} else {
					// With no new data the dialog is closed here, because the handler that would
					// close it is signalled only when items is non-empty.
					AppUtil.closeDialogIfShown(activity);
				}

				// items was cleared in onPreExecute, so here it holds only this reply's records.
				if (activity.items.size() > 0) {
					activity.handler.sendEmptyMessage(1);
				}
			}
		} catch (Exception ex) {
			// A reply that is not JSON, lacks a key or has a date that does not parse ends the
			// load: the dialog closes.
			AppUtil.closeDialogIfShown(activity);
		}

		super.onPostExecute(result);
	}
}
