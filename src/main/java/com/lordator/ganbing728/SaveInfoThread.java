/*
 * Posts the activity's url and params on a background thread and reports the outcome through the
 * activity's handler with message 1 and a message text. A reply with result "1" shows the server's
 * msg; otherwise the edit is stored locally as a SyncRecord and a fixed success text is shown.
 */
package com.lordator.ganbing728;

import com.lordator.ganbing728.model.SyncRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

    class SaveInfoThread extends Thread {
    final UserVerificationMyInfoActivity activity;

    SaveInfoThread(UserVerificationMyInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // infoEdited is set before the request, so it is true whatever the outcome.
        BaseActivity.infoEdited = true;
        // httpPost returns the reply synchronously on this worker thread; screen updates go
        // through the handler instead.
        String content = HttpUtil.httpPost(this.activity.url, this.activity.params, this.activity);
        try {
            if ((content != null) && AppUtil.isJsonObject(content)) {
                JSONObject json = new JSONObject(content);
                String result = json.optString("result");
                // Result "1" shows the server's msg; any other or no result, or an empty, null or
                // non-JSON reply, saves a SyncRecord with status "1" and type "E".
                if (result.equals("1")) {
                    // If "msg" is missing, getString throws JSONException, which is caught below,
                    // so no handler message is sent.
                    this.activity.message = json.getString("msg");
                    this.activity.handler.sendEmptyMessage(1);
                } else {
                    SyncRecord record = new SyncRecord();
                    // params must hold a BasicNameValuePair at index 3; its value becomes the
                    // record id.
                    record.setRecordId(((BasicNameValuePair) this.activity.params.get(3)).getValue());
                    record.setSyncStatus("1");
                    record.setSyncTime(BaseActivity.currentTime());
                    record.setOperationType("E");
                    record.setCaseId(BaseActivity.selectedProjectId);
                    record.setUserId(this.activity.loginUser.getId());
                    // The record carries the current time, the selected project as case id and the
                    // login user's id.
                    this.activity.dbHelper.insert(record);
                    AppUtil.closeDialogIfShown(this.activity);
                    this.activity.message = "保存成功！";
                    this.activity.handler.sendEmptyMessage(1);
                }
            } else {
                SyncRecord record = new SyncRecord();
                record.setRecordId(((BasicNameValuePair) this.activity.params.get(3)).getValue());
                record.setSyncStatus("1");
                record.setSyncTime(BaseActivity.currentTime());
                record.setOperationType("E");
                record.setCaseId(BaseActivity.selectedProjectId);
                record.setUserId(this.activity.loginUser.getId());
                this.activity.dbHelper.insert(record);
                AppUtil.closeDialogIfShown(this.activity);
                this.activity.message = "保存成功！";
                this.activity.handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
