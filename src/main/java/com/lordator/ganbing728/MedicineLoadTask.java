/*
 * Loads the medicine names for the emergency screen in the background and appends each returned
 * DrugName to the activity's names. A loading dialog shows from onPreExecute until handleResult
 * closes it. Message 1 then goes to the activity's handler, whether or not parsing worked.
 */
package com.lordator.ganbing728;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

class MedicineLoadTask extends AsyncTask {
    final EmergencyMedicineActivity activity;

    MedicineLoadTask(EmergencyMedicineActivity emergencyMedicineActivity) {
        this.activity = emergencyMedicineActivity;
    }

    /**
     * 后台加载数据
     *
     * @param urls
     * @return 读取数据
     */
    protected String requestMedicines(String... urls) {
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
        AppUtil.closeDialogIfShown(activity);

        // Any exception, such as a null or non-JSON reply, is swallowed. names keeps whatever was
        // added so far, and message 1 is still sent.
        try {
            JSONObject json = new JSONObject(data);
            // "0" shows the server's "msg" as a toast; any other value is read as success.
            if (json.getString("result").equals("0")) {// 服务器返回结果为0(失败)
                AppUtil.showToastText(activity.getApplicationContext(), json
                        .getString("msg"));
            } else {
                JSONArray array = json.getJSONArray("data");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.opt(i);
                    // 获取返回的药物数据信息
                    String drugName = object.getString("DrugName");
                    // Appended, never cleared here, so each run adds to the list.
                    activity.names.add(drugName);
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
        return requestMedicines((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog shows before the request
        // starts.
        AppUtil.showDialogWithMessage(activity, R.string.load_data, false);
        super.onPreExecute();
    }

}
