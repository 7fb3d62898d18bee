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
        Looper.prepare();
        try {
        	BaseActivity.flagJ2 = true;
        	String resultJson = HttpUtil.httpPost(activity.loginUrl, activity.params, activity);
        	AppUtil.closeDialogIfShown(activity);
        	JSONObject jsonObject = new JSONObject(resultJson);
        	String success_flag = jsonObject.getString("result");
        	if (success_flag.equals("0")) {
        		AppUtil.showToastText(activity.getApplicationContext(), jsonObject.getString("msg"));
        	} else {
        		JSONObject mJsonObject_userInfo = new JSONObject(jsonObject.getString("data"));
        		RegisterSetPasswordActivity.avatar = mJsonObject_userInfo.getString("Avatar");
        		RegisterSetPasswordActivity.userId = mJsonObject_userInfo.getString("ID");
        		BaseActivity.idCard = mJsonObject_userInfo.getString("IDCard");
        		RegisterSetPasswordActivity.loginName = mJsonObject_userInfo.getString("LoginName");
        		RegisterSetPasswordActivity.mobile = mJsonObject_userInfo.getString("Mobile");
        		BaseActivity.realName = mJsonObject_userInfo.getString("Realname");
        		RegisterSetPasswordActivity.roleId = mJsonObject_userInfo.getString("RoleID");

        		activity.preferences = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
        		activity.editor = activity.preferences.edit();

        		activity.loginNameCopy = BaseActivity.registerPhone.substring(3, BaseActivity.registerPhone.length() - 3);
        		activity.tempValue = BaseActivity.currentTime();

        		// 提交保存数据
        		activity.editor.putString("strloginname", BaseActivity.registerPhone);
        		activity.editor.putString("strpassword", activity.password);
        		activity.editor.putString("strloginnamecopy", activity.loginNameCopy);
        		activity.editor.putString("createTime", activity.preferences.getString("createTime", activity.tempValue));
        		activity.editor.putString("login24", "true");
        		activity.editor.commit();

        		activity.shuomingValue = activity.preferences.getString("shuoming", "0");
        		if (activity.shuomingValue.equals("0")) {
        			Intent intent = new Intent(activity, HomeInfoActivity.class);
        			activity.startActivity(intent);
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
