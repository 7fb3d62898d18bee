/*
 * Started from the online branch of RemindYaoDeleteConfirmListener, and reads the deleteParams and
 * deletePosition that the listener set on the activity. A progress dialog shows during the post.
 * Afterwards the server's msg is toasted, and when result is 1 the deleted record's requestCode is
 * broadcast again to AlarmalertCallBroadcast.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.os.AsyncTask;

import com.lordator.ganbing728.model.RemindRecord;
import com.lordator.ganbing728.util.AlarmalertCallBroadcast;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONObject;

/**
 * Posts the pending delete (deleteParams) to the sync URL, then reloads the list whatever the
 * outcome.
 */
class RemindYaoDeleteTask extends AsyncTask {
    final RemindYaoActivity activity;

    RemindYaoDeleteTask(RemindYaoActivity activity) {
        this.activity = activity;
    }

    protected String postRequest(String... params) {
        BaseActivity.flagJ2 = true;
        return HttpUtil.httpPost(params[0], this.activity.deleteParams, this.activity);
    }

    protected void handleResult(String result) {
        // The dialog from onPreExecute is closed first, before any parsing that can throw.
        AppUtil.closeDialogIfShown(this.activity);
        try {
            JSONObject jObject = new JSONObject(result);
            AppUtil.showToastText(this.activity.getApplicationContext(), jObject.getString("msg"));
            // result must be a non-empty integer string equal to 1. For example, "1" passes and
            // "0" skips the broadcast, while "ok" throws NumberFormatException, which the catch
            // below swallows.
            if (jObject.getString("result") != null && !"".equals(jObject.getString("result")) && Integer.parseInt(jObject.getString("result")) == 1) {
                // Uses activity.deletePosition set by the confirm listener. medicineReminds must not be rebuilt
                // in between, or a different record is picked.
                RemindRecord remindRecord = (RemindRecord) AppUtil.medicineReminds.get(this.activity.deletePosition);
                String requestCode = remindRecord.getRequestCode();
                Intent intent = new Intent("alarmalertCallBroadcast").setClass(this.activity, AlarmalertCallBroadcast.class);
                intent.putExtra("requestCode", requestCode);
                this.activity.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.refreshReminders();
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
        // Shown on the UI thread before doInBackground starts, and handleResult closes it.
        AppUtil.showDialogWithMessage(this.activity, R.string.DELETE, false);
        super.onPreExecute();
    }
}
