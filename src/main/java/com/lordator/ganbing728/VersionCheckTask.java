package com.lordator.ganbing728;

import android.os.AsyncTask;
import android.util.Log;

import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckTask extends AsyncTask {
    final LoadingInfoActivity activity;

    VersionCheckTask(LoadingInfoActivity loadingInfoActivity) {
        this.activity = loadingInfoActivity;
    }

    protected String fetchVersionInfo(String... strings) {
        BaseActivity.isUserRequest = false;
        String json = HttpUtil.httpGet(this.activity.versionCheckUrl, this.activity);
        return json;
    }

    protected void parseVersionResponse(String json) {

        super.onPostExecute(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("result") != 0) {
                JSONObject jsonObjectSub = new JSONObject(jsonObject.getString("data"));
                this.activity.updateUrl = jsonObjectSub.getString("url");
                this.activity.latestVersion = jsonObjectSub.getString("version");
                this.activity.handler.sendEmptyMessageDelayed(1002, 0);
                Log.e("LoadingInfoActivity", "LoadingInfoActivity.this________开始" + jsonObjectSub.getString("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String json = fetchVersionInfo((String) params[0]);
        return json;
    }

    @Override
    protected void onPostExecute(Object result) {
        String json = (String) result;
        parseVersionResponse(json);
    }
}
