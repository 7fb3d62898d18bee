/*
 * Posts the request parameters to url off the UI thread and acts on the JSON reply. A "result" of
 * "1" counts as success. Any other result, or an unparseable reply, saves the fourth parameter's
 * value locally through syncToLocal with the record's data type. In every branch, resultHandler
 * gets message 1, which shows the success toast and closes the screen.
 */
package com.lordator.ganbing728;

import android.util.Log;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordator.ganbing728.util.HttpUtil;

/**
 * 提交数据处理线程
 * 
 *
 */
class SubmitThread extends Thread {
    final CaseHistoryThreeInfoAddActivity activity;

    private final List requestParams;

    private final String url;

    SubmitThread(CaseHistoryThreeInfoAddActivity activity, String url,
            List params) {
        this.activity = activity;
        this.url = url;
        this.requestParams = params;
    }

    @Override
    public void run() {
        // Clears the shared static isGetRequest that the load tasks set to true before their GET.
        BaseActivity.isGetRequest = false;
        String data = HttpUtil.httpPost(this.url, this.requestParams,
                this.activity);
        JSONObject json;
        try {
            json = new JSONObject(data);
            Log.d("short", data);
            // Only the exact string "1" is success; "0", "2" or any other value goes to the
            // local-save branch.
            if ("1".equals(json.getString("result"))) {
                // markDataTypeEdited runs only when photosUploaded is false, which ImageUploadThread
                // sets after a failed image.
                if (!this.activity.photosUploaded) {
                    // 标记数据
                    this.activity.markDataTypeEdited(this.activity.syncService,
                            this.requestParams);
                }
                this.activity.resultHandler.sendEmptyMessage(1);
                BaseActivity.dataSubmitted = true;
            } else {
                // Message 1 is queued before syncToLocal, so the UI thread may close the screen
                // while this thread is still saving.
                this.activity.resultHandler.sendEmptyMessage(1);
                // requestParams must hold at least four entries, and the fourth must be a
                // BasicNameValuePair.
                this.activity.syncToLocal(this.activity.syncService,
                        ((BasicNameValuePair) requestParams.get(3)).getValue(),
                        this.activity.dataRecord.getDataType());
            }
        } catch (JSONException e) {
            // An unparseable response is treated like a failed result and is saved locally with
            // its data type.
            this.activity.resultHandler.sendEmptyMessage(1);
            this.activity.syncToLocal(this.activity.syncService,
                    ((BasicNameValuePair) requestParams.get(3)).getValue(),
                    this.activity.dataRecord.getDataType());
        }
    }
}
