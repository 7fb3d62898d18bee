/*
 * Loads the drug list for the treatment screen in the background and appends each returned
 * DrugName to the activity's items. A progress dialog shows from onPreExecute until handleResult
 * closes it. Message 1 then goes to the activity's handler, whether or not parsing worked.
 */
package com.lordator.ganbing728;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

/**
 * 加载药物任务
 * 
 *
 */
class DrugLoadTask extends AsyncTask {
    final CaseHistryFourAddTreatActivity activity;
    
    DrugLoadTask(CaseHistryFourAddTreatActivity activity) {
        this.activity = activity;
    }

    /**
     * 后台加载数据
     * 
     * @param urls
     * @return 读取药物数据
     */
    protected String requestDrugs(String... urls) {
        // Sets the shared static isGetRequest to true; SubmitThread sets it to false before its
        // POST.
        BaseActivity.isGetRequest = true;
        return HttpUtil.httpGet(urls[0], activity);
    }

    /**
     * 更新药物信息
     * 
     * @param data
     */
    protected void handleResult(String data) {

        // 关闭窗口
        AppUtil.closeDialogIfShown(this.activity);

        // Any exception, such as a null or non-JSON reply, is swallowed. items keeps whatever was
        // added so far, and message 1 is still sent.
        try {
            JSONObject json = new JSONObject(data);
            // A "result" of "0" shows the server's "msg" as a toast and adds nothing; any other
            // value is read as success.
            if (json.getString("result").equals("0")) {// 服务器返回结果为0(失败)
                AppUtil.showToastText(activity.getApplicationContext(), json
                        .getString("msg"));
            } else {
                JSONArray array = json.getJSONArray("data");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.opt(i);
                    // 获取返回的药物数据信息
                    String drugName = object.getString("DrugName");
                    // Names are appended and items is never cleared here, so each run adds to what
                    // is already there.
                    activity.items.add(drugName);
                    Log.i("药物名称", String.valueOf(drugName));
                }
            }
        } catch (Exception e) {
        }

        // 更新UI
        activity.handler.sendEmptyMessage(1);
        super.onPostExecute(data);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Only the first parameter is used, and it must be the URL string.
        return requestDrugs((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    // 加载数据前
    @Override
    protected void onPreExecute() {
        // 加载时显示 "药物"
        AppUtil.showDialogWithMessage(activity, R.string.yaowu, false);
        // onPreExecute runs on the UI thread before doInBackground, so the dialog is up before the
        // request starts.
        super.onPreExecute();
    }

}
