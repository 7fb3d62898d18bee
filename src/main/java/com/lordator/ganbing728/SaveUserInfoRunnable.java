package com.lordator.ganbing728;

import android.os.Looper;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the edited account info; on success copies it into the BaseActivity statics and
 * preferences, then closes the page.
 */
class SaveUserInfoRunnable implements Runnable {

	/**
	 * 我的账户Activity
	 */
	private final UserVerificationMyAccountActivity activity;
	
	
	
	/**
	 * 实例化保存用户信息Runnable
	 * @param aUserVerificationMyAccountActivity 我的账户Activity
	 */
	SaveUserInfoRunnable(final UserVerificationMyAccountActivity aUserVerificationMyAccountActivity) {
		activity = aUserVerificationMyAccountActivity;
	}



	@Override
	public void run() {
		Looper.prepare();
		try {
			BaseActivity.isRequesting = true;
			String result = HttpUtil.httpPost(activity.saveUrl, activity.requestParams, activity);
			AppUtil.closeDialogIfShown(activity);
			JSONObject resultObj = new JSONObject(result);
			AppUtil.showToastText(activity.getApplicationContext(), resultObj.getString("msg"));
			// Success is result "1"; any other value keeps the page open after the message is
			// shown.
			if(!resultObj.getString("result").equals("0") && resultObj.getString("result").equals("1")) {
				// 用户信息保存成功
				// 保存信息到当前页共用数据域
				BaseActivity.realName = activity.name;
				BaseActivity.selectedMedicineName = activity.idCard;
				BaseActivity.selectedFrequency = activity.birthday;
				BaseActivity.selectedCaseDate = activity.hospital;
				BaseActivity.selectedHospitalName = activity.doctor;
				BaseActivity.selectedDoseUnit = activity.phone;
				BaseActivity.pendingContent = activity.contact;
				BaseActivity.pendingTime = activity.contactPhone;
				BaseActivity.pendingRepeat = activity.address;
				BaseActivity.pendingSound = activity.zip;
				BaseActivity.selectedDoctorName = activity.sex;
				// 保存信息到本地
				activity.editor.putString("Realname", BaseActivity.realName);
				activity.editor.putString("IDCard", BaseActivity.selectedMedicineName);
				activity.editor.putString("Birthday", BaseActivity.selectedFrequency);
				activity.editor.putString("HospitalName", BaseActivity.selectedCaseDate);
				activity.editor.putString("DoctorName", BaseActivity.selectedHospitalName);
				activity.editor.putString("Mobile", BaseActivity.selectedDoseUnit);
				activity.editor.putString("Contacts", BaseActivity.pendingContent);
				activity.editor.putString("ContactsMobile", BaseActivity.pendingTime);
				activity.editor.putString("Address", BaseActivity.pendingRepeat);
				activity.editor.putString("Zipcode", BaseActivity.pendingSound);
				activity.editor.putString("Sex", BaseActivity.selectedDoctorName);
				activity.editor.commit();
				// The page closes only after the preferences are committed.
				activity.finish();
				AppUtil.skipActivityBack(activity);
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
