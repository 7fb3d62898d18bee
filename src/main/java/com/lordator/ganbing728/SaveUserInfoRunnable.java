/*
 * Worker that posts activity.requestParams to activity.saveUrl and shows the server's msg. On
 * result "1" it copies the activity's form fields into BaseActivity's static account fields,
 * writes them to the editor under the keys LoadUserInfoRunnable also uses, and closes the page.
 * Other results leave the page open.
 */
package com.lordator.ganbing728;

import android.os.Looper;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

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
		// As in the other account runnables, loop() below handles what was queued on this thread
		// and returns, because quitSafely precedes it.
		Looper.prepare();
		try {
			BaseActivity.isRequesting = true;
			String result = HttpUtil.httpPost(activity.saveUrl, activity.requestParams, activity);
			AppUtil.closeDialogIfShown(activity);
			JSONObject resultObj = new JSONObject(result);
			AppUtil.showToastText(activity.getApplicationContext(), resultObj.getString("msg"));
			// The branch runs only when result is exactly "1".
			if(!resultObj.getString("result").equals("0") && resultObj.getString("result").equals("1")) {
				// 用户信息保存成功
				// 保存信息到当前页共用数据域
				BaseActivity.realName = activity.name;
				BaseActivity.accountIdCard = activity.idCard;
				BaseActivity.accountBirthday = activity.birthday;
				BaseActivity.accountHospitalName = activity.hospital;
				BaseActivity.accountDoctorName = activity.doctor;
				BaseActivity.accountMobile = activity.phone;
				BaseActivity.accountContacts = activity.contact;
				BaseActivity.accountContactsMobile = activity.contactPhone;
				BaseActivity.accountAddress = activity.address;
				BaseActivity.accountZipcode = activity.zip;
				BaseActivity.accountSex = activity.sex;
				// 保存信息到本地
				activity.editor.putString("Realname", BaseActivity.realName);
				activity.editor.putString("IDCard", BaseActivity.accountIdCard);
				activity.editor.putString("Birthday", BaseActivity.accountBirthday);
				activity.editor.putString("HospitalName", BaseActivity.accountHospitalName);
				activity.editor.putString("DoctorName", BaseActivity.accountDoctorName);
				activity.editor.putString("Mobile", BaseActivity.accountMobile);
				activity.editor.putString("Contacts", BaseActivity.accountContacts);
				activity.editor.putString("ContactsMobile", BaseActivity.accountContactsMobile);
				activity.editor.putString("Address", BaseActivity.accountAddress);
				activity.editor.putString("Zipcode", BaseActivity.accountZipcode);
				activity.editor.putString("Sex", BaseActivity.accountSex);
				activity.editor.commit();
				activity.finish();
				AppUtil.skipActivityBack(activity);
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		} catch (JSONException e) {
			// A reply that is not JSON, or that lacks msg or result, lands here without saving or
			// closing the page; finally closes the dialog.
			e.printStackTrace();
		} finally {
			AppUtil.closeDialogIfShown(activity);
		}
	}
}
