/*
 * Logs in right after a password is set, on a background thread, using activity.loginUrl and
 * activity.params. A result of "0" shows the server message. Any other result stores the returned
 * profile in static fields and saves the phone, password, masked phone and first login time into
 * the "login" preferences. It then opens HomeInfoActivity when "shuoming" is absent or "0", and
 * HomeActivity otherwise.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSetPasswordLoginRunnable implements Runnable {

    final RegisterSetPasswordActivity activity;

    RegisterSetPasswordLoginRunnable(RegisterSetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Prepared so the Toast on the failure path can be shown from this non-UI thread.
        Looper.prepare();
        try {
        	BaseActivity.flagJ2 = true;
        	String resultJson = HttpUtil.httpPost(activity.loginUrl, activity.params, activity);
        	AppUtil.closeDialogIfShown(activity);
        	JSONObject jsonObject = new JSONObject(resultJson);
        	String resultCode = jsonObject.getString("result");
        	if (resultCode.equals("0")) {
        		AppUtil.showToastText(activity.getApplicationContext(), jsonObject.getString("msg"));
        	} else {
        		JSONObject userInfo = new JSONObject(jsonObject.getString("data"));
        		RegisterSetPasswordActivity.avatar = userInfo.getString("Avatar");
        		RegisterSetPasswordActivity.userId = userInfo.getString("ID");
        		BaseActivity.idCard = userInfo.getString("IDCard");
        		RegisterSetPasswordActivity.loginName = userInfo.getString("LoginName");
        		RegisterSetPasswordActivity.mobile = userInfo.getString("Mobile");
        		BaseActivity.realName = userInfo.getString("Realname");
        		RegisterSetPasswordActivity.roleId = userInfo.getString("RoleID");

        		// The "login" preferences and their editor are opened here, replacing whatever the
        		// activity held, so the writes below always go to that file.
        		activity.preferences = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
        		activity.editor = activity.preferences.edit();

        		// This drops the first and last three characters of the phone; an 11-digit number
        		// leaves its middle 5.
        		activity.loginNameCopy = BaseActivity.registerPhone.substring(3, BaseActivity.registerPhone.length() - 3);
        		activity.tempValue = BaseActivity.currentTime();

        		// 提交保存数据
        		activity.editor.putString("strloginname", BaseActivity.registerPhone);
        		activity.editor.putString("strpassword", activity.password);
        		activity.editor.putString("strloginnamecopy", activity.loginNameCopy);
        		// An existing createTime is kept; the current time from tempValue is stored only
        		// when none was saved before.
        		activity.editor.putString("createTime", activity.preferences.getString("createTime", activity.tempValue));
        		activity.editor.putString("login24", "true");
        		activity.editor.commit();

        		// The default of "0" means a user who never had "shuoming" saved is sent to
        		// HomeInfoActivity.
        		activity.shuomingValue = activity.preferences.getString("shuoming", "0");
        		if (activity.shuomingValue.equals("0")) {
        			Intent intent = new Intent(activity, HomeInfoActivity.class);
        			activity.startActivity(intent);
        			// finish removes this screen, so Back from the next activity does not return
        			// to password entry.
        			activity.finish();
        			AppUtil.skipActivityForward(activity);
        		} else {
        			Intent intent = new Intent(activity, HomeActivity.class);
        			activity.startActivity(intent);
        			activity.finish();
        			AppUtil.skipActivityForward(activity);
        		}
        	}
        	Looper.myLooper().quitSafely();
        	Looper.loop();
        } catch (JSONException e) {
        	e.printStackTrace();
        } finally {
        	AppUtil.closeDialogIfShown(activity);
        }
    }

}
