package com.lordator.ganbing728;

import android.os.Looper;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the account's user info, copies it into BaseActivity statics and preferences, then asks
 * the handler to rebuild the views.
 */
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
		Looper.prepare();
		try {
			BaseActivity.isRequesting = true;
			String result = HttpUtil.httpPost(activity.loadUrl, activity.requestParams, activity);
			AppUtil.closeDialogIfShown(activity);
			JSONObject resultObj = new JSONObject(result);
			// "0" shows the server message, "1" stores the data, any other value does nothing.
			if(resultObj.getString("result").equals("0")) {
				AppUtil.showToastText(activity.getApplicationContext(), resultObj.getString("msg"));
			} else if(resultObj.getString("result").equals("1")) {
				// data is read as a string and parsed again.
				JSONObject data = new JSONObject(resultObj.getString("data"));
				// Statics are filled by key, not by name: Address goes to pendingRepeat, Mobile to
				// selectedDoseUnit. A missing key throws and stops all later saves.
				BaseActivity.pendingRepeat = data.getString("Address");
				BaseActivity.pendingContent = data.getString("Contacts");
				BaseActivity.selectedHospitalName = data.getString("DoctorName");
				BaseActivity.pendingTitle = data.getString("DoctorMobile");
				BaseActivity.selectedCaseDate = data.getString("HospitalName");
				BaseActivity.selectedMedicineName = data.getString("IDCard");
				BaseActivity.selectedDoseUnit = data.getString("Mobile");
				BaseActivity.pendingSound = data.getString("Postcode");
				BaseActivity.realName = data.getString("RealName");
				BaseActivity.selectedDoctorName = data.getString("Sex");
				BaseActivity.pendingTime = data.getString("Telephone");
				BaseActivity.lastRemindTime = data.getString("UserID");
				BaseActivity.selectedFrequency = data.getString("Birthday");
				// 服务器保存了用户信息，读取并保存到本地
				activity.editor.putString("Realname", BaseActivity.realName);
				activity.editor.putString("IDCard", BaseActivity.selectedMedicineName);
				activity.editor.putString("HospitalName", BaseActivity.selectedCaseDate);
				activity.editor.putString("DoctorName", BaseActivity.selectedHospitalName);
				activity.editor.putString("DoctorMobile", BaseActivity.pendingTitle);
				activity.editor.putString("Mobile", BaseActivity.selectedDoseUnit);
				activity.editor.putString("Contacts", BaseActivity.pendingContent);
				activity.editor.putString("ContactsMobile", BaseActivity.pendingTime);
				activity.editor.putString("Address", BaseActivity.pendingRepeat);
				activity.editor.putString("Zipcode", BaseActivity.pendingSound);
				activity.editor.putString("Sex", BaseActivity.selectedDoctorName);
				activity.editor.putString("Birthday", BaseActivity.selectedFrequency);
				activity.editor.commit();
				// Sent only after the values are committed.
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
