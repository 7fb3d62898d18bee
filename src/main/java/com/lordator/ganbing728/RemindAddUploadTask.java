/*
 * Posts the activity's uploadParams on a background thread to the URL given as the first execute
 * argument, with a progress dialog shown meanwhile. When it completes, it closes the dialog, shows
 * the server's msg field as a toast and closes the activity, whether or not the reply parsed.
 */
package com.lordator.ganbing728;

import android.os.AsyncTask;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONObject;

class RemindAddUploadTask extends AsyncTask {
    final RemindAddActivity activity;

    RemindAddUploadTask(RemindAddActivity activity) {
        this.activity = activity;
    }

    protected String postRequest(String... params) {
        BaseActivity.flagJ2 = true;
        return HttpUtil.httpPost(params[0], this.activity.uploadParams, this.activity);
    }

    protected void handleResult(String result) {
        // The dialog opened in onPreExecute is closed before any parsing that can throw.
        AppUtil.closeDialogIfShown(this.activity);
        try {
            JSONObject jObject = new JSONObject(result);
            AppUtil.showToastText(this.activity.getApplicationContext(), jObject.getString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.finish();
        AppUtil.skipActivityBack(this.activity);
        super.onPostExecute(result);
    }

    @Override // android.os.AsyncTask
    protected Object doInBackground(Object... params) {
        return postRequest((String[]) params);
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        AppUtil.showDialogWithMessage(this.activity, R.string.UPPUSH, false);
        super.onPreExecute();
    }
}
