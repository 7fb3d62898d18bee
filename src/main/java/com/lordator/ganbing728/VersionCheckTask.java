/*
 * Checks for a newer app version in the background. doInBackground casts the argument given to
 * execute but always requests the activity's versionCheckUrl. onPostExecute stores the returned
 * url and version on the activity, then posts 1002 to its handler, which shows the update dialog.
 */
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
        // false marks this as a background request, unlike the login and notification loads, which
        // set it to true.
        BaseActivity.isUserRequest = false;
        return HttpUtil.httpGet(this.activity.versionCheckUrl, this.activity);
    }

    protected void parseVersionResponse(String json) {

        super.onPostExecute(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only a non-zero result carries update data; a zero result or a JSON error leaves the
            // activity's fields and handler untouched.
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
        return fetchVersionInfo((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        parseVersionResponse((String) result);
    }
}
