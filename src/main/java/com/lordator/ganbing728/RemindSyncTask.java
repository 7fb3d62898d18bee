/*
 * Runs a delete or sync request for RemindActivity in the background. It shows a progress dialog
 * before starting and posts activity.postParams to the given URL. On completion it closes the
 * dialog and reloads the list. Callers must set postParams before execute, because the task reads
 * it while running.
 */
package com.lordator.ganbing728;

import android.os.AsyncTask;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONObject;

class RemindSyncTask extends AsyncTask{
    final RemindActivity activity;

    RemindSyncTask(RemindActivity activity) {
        this.activity = activity;
    }

    protected String postRequest(String... params) {
    	BaseActivity.flagJ2 = true;
    	// Only the first URL is used; any further arguments are ignored.
    	return HttpUtil.httpPost(params[0], activity.postParams, activity);
    }

    protected void handleResult(String s) {
    	AppUtil.closeDialogIfShown(activity);
    	try {
    		JSONObject jo = null;
    		if (s != null && !"".equals(s)) {
    			jo = new JSONObject(s);
    		}
    		// An empty or null reply skips parsing, and a reply without "result" throws
    		// JSONException, which the catch logs.
    		if ((jo != null) && (jo.getString("result") != null && !"".equals(jo.getString("result")))) {
    			Integer.parseInt(jo.getString("result"));
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	// The reload runs whatever the server answered, so the list is refreshed even after a
    	// failed request.
    	activity.reload();
    	super.onPostExecute(s);
    }

	@Override
	protected Object doInBackground(Object... params) {
		// The cast succeeds because callers pass new String[]{url}, so the varargs array is a
		// String[].
		return postRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		AppUtil.showDialogWithMessage(activity, R.string.DELETE, false);
		super.onPreExecute();
	}
}
