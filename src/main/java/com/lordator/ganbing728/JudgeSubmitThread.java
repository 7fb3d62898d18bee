/*
 * Background thread that posts a filled assessment form and acts on the reply. It logs every
 * parameter, posts them through HttpUtil to the given url, and reads "result" from the JSON reply.
 * The intent given at construction names the screen to open on success. On failure, a SyncRecord
 * of type "A" built from activity.submitRequest, with the current token and selectedProjectId,
 * goes into activity.localStore.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.util.Log;

import com.lordator.ganbing728.model.SyncRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交本地评估表
 *
 */
class JudgeSubmitThread extends Thread {
    private final List<NameValuePair> params; // 提交表单的参数
    private final String url; // 提交表单的url
    final JudgeAnswerActivity activity;
    /**
     * Screen to start on success; it is built by the caller and started unchanged.
     */
    private final Intent intent;

    JudgeSubmitThread(JudgeAnswerActivity judgeAnswerActivity, List<NameValuePair> params, String url,
            Intent intent) {
        activity = judgeAnswerActivity;
        this.params = params;
        this.url = url;
        this.intent = intent;
    }

    /**
     * Result "1" means submitted: the dialog closes, the next screen starts and this one finishes.
     * Any other value, or a reply that is not JSON or has no result, stores the form in localStore
     * for later upload and stays on this screen.
     */
    @Override
    public void run() {
        // 将背景线程标示控制为true
        BaseActivity.backgroundFlag = true;
        for (int i = 0, j = params.size(); i < j; i++) {
            Log.d("params",
                    params.get(i).getName() + "=" + params.get(i).getValue());
        }
        String result = HttpUtil.httpPost(url, params, activity);
        JSONObject jsonResult;
        // A parse failure leaves this null, and "1".equals(null) is false, so control reaches the
        // else branch.
        String resultstring = null;
        try {
            jsonResult = new JSONObject(result);
            Log.d("short", result);
            resultstring = jsonResult.getString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This try catches a JSONException from submitRequest.toJson; if one is thrown, the insert
        // and dialog close after it are skipped.
        try {
            // 1 代表提交成功
            if ("1".equals(resultstring)) {
                AppUtil.closeDialogIfShown(activity);
                activity.startActivity(this.intent);
                activity.finish();
                AppUtil.skipActivityForward(activity);
            } else {
                // 提交失败，保存到本地待上传，sugertype为A
                SyncRecord toUploadData = new SyncRecord();
                toUploadData.setRecordId(activity.submitRequest.getId());
                toUploadData.setStatus("1");
                toUploadData.setToken(BaseActivity.getApiToken());
                toUploadData.setType("A");
                // 当前病例ID
                toUploadData.setCaseId(BaseActivity.selectedProjectId);
                // 序列化为json包含表单的值及结果内容
                toUploadData.setJson(activity.submitRequest.toJson());
                activity.localStore.insert(toUploadData);
                AppUtil.closeDialogIfShown(activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
