/*
 * On a worker thread, checks the chosen hospital with the server (activity.params to
 * checkDepartmentUrl), records the answer in BaseActivity.hospitalCooperation, and moves on to
 * RegisterSetDoctorActivity.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.os.Looper;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

//设置注册医院验证登录
class RegisterSetHospitalCheckTask implements Runnable {

	final RegisterSetHospitalActivity activity;

	RegisterSetHospitalCheckTask(RegisterSetHospitalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		try {
			BaseActivity.requestStarted = true;
			String result = HttpUtil.httpPost(activity.checkDepartmentUrl,
					activity.params, activity); // 登录
			// 取消对话框

			AppUtil.closeDialogIfShown(activity);

			// A null or empty reply does nothing more than close the dialog.
			if (result != null && !"".equals(result)) {
				JSONObject jsonObject = new JSONObject(result);

				if (jsonObject.getString("result").equals("0")) {

					AppUtil.showToastText(activity.getApplicationContext(),
							jsonObject.getString("msg"));
					// quitSafely before loop lets the queued toast work run and loop return, so
					// the thread ends.
					Looper.myLooper().quitSafely();
					Looper.loop();

				} else if (jsonObject.getString("result").equals("1")) {

					// 判断检验返回结果
					if (jsonObject.getString("msg") != null
							&& jsonObject.getString("msg").equals("1")) {
						// msg "1" sets "true"; any other msg sets "false"; either way the doctor
						// screen opens. Result codes other than "0" and "1" do nothing.
						BaseActivity.hospitalCooperation = "true";
					} else {
						BaseActivity.hospitalCooperation = "false";
					}

					// 跳入设置医生
					Intent intent = new Intent(
							activity, RegisterSetDoctorActivity.class);
					activity.startActivity(intent); // 启动
					AppUtil.skipActivityForward(activity);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
