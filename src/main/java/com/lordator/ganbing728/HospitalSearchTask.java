/*
 * Runs a hospital search request off the UI thread and fills the search screen's result list.
 * onPreExecute shows a searching dialog and doInBackground performs an HTTP GET on the first
 * parameter. onPostExecute clears hospitalItems, parses the JSON reply and adds one HospitalInfo
 * per entry in "data". Every path through onPostExecute closes the dialog, including empty results
 * and parse failures.
 */
package com.lordator.ganbing728;

import android.os.AsyncTask;

import com.lordator.ganbing728.model.HospitalInfo;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院列表的异步请求对象
 *
 */
class HospitalSearchTask extends AsyncTask<String, String, String> {

    final HospitalSearch search;

    HospitalSearchTask(HospitalSearch searchActivity) {
        this.search = searchActivity;
    }

    /**
     * Only params[0] is read, so the task must be executed with at least one URL.
     */
    protected String doInBackground(String... params) {
        // 将背景线程标示控制为true
        BaseActivity.backgroundFlag = true;
        return HttpUtil.httpGet(params[0], this.search);
    }

    protected void onPostExecute(String result) {
        // Clearing and notifying before parsing removes stale results even when the reply holds no
        // data or fails to parse.
        search.hospitalItems.clear();
        search.hospitalAdapter.notifyDataSetChanged();
        try {
            JSONObject jsonResult = new JSONObject(result);
            // 判断是否有医院数据返回
            String flag = jsonResult.getString("result");
            // A "result" of "0" means no data; any other value leads to reading "data" as an
            // array.
            if (flag.equals("0")) {
                // 返回为0，没有数据，给出信息显示
                AppUtil.showToastText(this.search.getApplicationContext(), "没有相关医院信息...");
                // 关闭dialog
                AppUtil.closeDialogIfShown(this.search);
            } else {
                // 当前医院信息（非编辑状态）
                JSONArray ja = jsonResult.getJSONArray("data");

                if(ja.length() < 1){
                    // 没有数据，给出信息显示
                    AppUtil.showToastText(this.search.getApplicationContext(), "没有相关医院信息...");
                    // 关闭dialog
                    AppUtil.closeDialogIfShown(this.search);
                }else{

                    for (int i = 0; i < ja.length(); i++) {
                        // 循环将json数据放入数据中
                        JSONObject hospital = (JSONObject) ja.opt(i);
                        HospitalInfo hospitalInfo = new HospitalInfo();
                        hospitalInfo.setCooperation(hospital.getString("Cooperation"));
                        hospitalInfo.setHospitalName(hospital.getString("HospitalName"));
                        hospitalInfo.setId(hospital.getString("ID"));
                        // 放入医院列表中
                        search.hospitalItems.add(hospitalInfo);
                    }
                }
                search.hospitalAdapter.notifyDataSetChanged();
                // 关闭dialog
                AppUtil.closeDialogIfShown(search);
            }
        } catch (Exception e) {
            // Any exception, such as a reply that is not JSON or an entry missing one of the three
            // keys, leaves the list empty and only closes the dialog.
            search.hospitalItems.clear();
            search.hospitalAdapter.notifyDataSetChanged();
            // 关闭dialog
            AppUtil.closeDialogIfShown(search);
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        AppUtil.showDialogWithMessage(search, R.string.Search, false);
        super.onPreExecute();
    }
}
