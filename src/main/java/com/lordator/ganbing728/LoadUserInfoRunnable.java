/*
 * Worker that fetches the account's details from activity.loadUrl. On result "1" it copies them
 * into BaseActivity's static account fields and the activity's editor, then sends message 1212 to
 * activity.handler so the views can be rebuilt on that handler's thread. Result "0" only shows the
 * server message; any other result changes nothing.
 */
package com.lordator.ganbing728;

import android.os.Looper;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoadUserInfoRunnable implements Runnable {

	/**
	 * 我的账户Activity
	 */
	private final UserVerificationMyAccountActivity activity;
	
	
	/**
	 * 实例化LoadTask
	 */
	LoadUserInfoRunnable(final UserVerificationMyAccountActivity aUserVerificationMyAccountActivity) {
		activity = aUserVerificationMyAccountActivity;
	}
	
	
	@Override
	public void run() {
		// The thread gets its own Looper. loop() below handles what was queued on it and returns,
		// because quitSafely is called first; a JSONException jumps past both, and finally closes
		// the dialog.
		Looper.prepare();
		try {
			BaseActivity.isRequesting = true;
			String result = HttpUtil.httpPost(activity.loadUrl, activity.requestParams, activity);
			AppUtil.closeDialogIfShown(activity);
			JSONObject resultObj = new JSONObject(result);
			if(resultObj.getString("result").equals("0")) {
				AppUtil.showToastText(activity.getApplicationContext(), resultObj.getString("msg"));
			} else if(resultObj.getString("result").equals("1")) {
				// getString also returns a nested object as its JSON text, so data parses whether
				// the server sends an object or a string holding JSON.
				JSONObject data = new JSONObject(resultObj.getString("data"));
				// A missing key throws and stops all later saves.
				BaseActivity.accountAddress = data.getString("Address");
				BaseActivity.accountContacts = data.getString("Contacts");
				BaseActivity.accountDoctorName = data.getString("DoctorName");
				BaseActivity.accountDoctorMobile = data.getString("DoctorMobile");
				BaseActivity.accountHospitalName = data.getString("HospitalName");
				BaseActivity.accountIdCard = data.getString("IDCard");
				BaseActivity.accountMobile = data.getString("Mobile");
				BaseActivity.accountZipcode = data.getString("Postcode");
				BaseActivity.realName = data.getString("RealName");
				BaseActivity.accountSex = data.getString("Sex");
				BaseActivity.accountContactsMobile = data.getString("Telephone");
				// UserID is kept only in the static field; it is not written to the editor below.
				BaseActivity.loginUserId = data.getString("UserID");
				BaseActivity.accountBirthday = data.getString("Birthday");
				// 服务器保存了用户信息，读取并保存到本地
				activity.editor.putString("Realname", BaseActivity.realName);
				activity.editor.putString("IDCard", BaseActivity.accountIdCard);
				activity.editor.putString("HospitalName", BaseActivity.accountHospitalName);
				activity.editor.putString("DoctorName", BaseActivity.accountDoctorName);
				activity.editor.putString("DoctorMobile", BaseActivity.accountDoctorMobile);
				activity.editor.putString("Mobile", BaseActivity.accountMobile);
				activity.editor.putString("Contacts", BaseActivity.accountContacts);
				activity.editor.putString("ContactsMobile", BaseActivity.accountContactsMobile);
				activity.editor.putString("Address", BaseActivity.accountAddress);
				activity.editor.putString("Zipcode", BaseActivity.accountZipcode);
				activity.editor.putString("Sex", BaseActivity.accountSex);
				activity.editor.putString("Birthday", BaseActivity.accountBirthday);
				activity.editor.commit();
				activity.handler.sendEmptyMessage(1212);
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
