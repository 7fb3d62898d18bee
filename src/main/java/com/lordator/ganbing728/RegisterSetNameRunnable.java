/*
 * Posts the entered name (activity.params to userInfoUrl) on a worker thread. On success it copies
 * activity.realName into BaseActivity.realName and opens RegisterSetHospitalActivity; result "0"
 * shows the server's msg as a toast.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.os.Looper;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSetNameRunnable implements Runnable {
    final RegisterSetPasswordActivity activity;

    RegisterSetNameRunnable(RegisterSetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	Looper.prepare();
    	BaseActivity.flagJ2 = true;
    	String resultJson = HttpUtil.httpPost(activity.userInfoUrl, activity.params, activity);
    	// The dialog is closed right after the request and again in finally, which also covers a
    	// JSONException.
    	AppUtil.closeDialogIfShown(activity);
    	try {
    		JSONObject jsonObject = new JSONObject(resultJson);
    		String resultCode = jsonObject.getString("result");
    		if (resultCode.equals("0")) {
    			AppUtil.showToastText(activity.getApplicationContext(), jsonObject.getString("msg"));
    			// quitSafely before loop makes loop run only what is already queued and then
    			// return.
    			Looper.myLooper().quitSafely();
    			Looper.loop();
    		} else {
    			BaseActivity.realName = activity.realName;
    			Intent intent = new Intent(activity, RegisterSetHospitalActivity.class);
    			activity.startActivity(intent);
    			AppUtil.skipActivityForward(activity);
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    	} finally {
    		AppUtil.closeDialogIfShown(activity);
    	}
    }
}
