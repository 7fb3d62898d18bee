/*
 * Fetches the doctor list from activity.doctorListUrl on a worker thread and parses each entry of
 * the JSON data array into a DepartmentEntity kept in activity.doctorList. It then signals
 * completion with the register_set_doctor_data broadcast, which DoctorDataReceiver turns into an
 * adapter rebuild. A result of "0" instead shows the server's msg text as a toast.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.os.Looper;

import com.lordator.ganbing728.model.DepartmentEntity;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DoctorListTask implements Runnable {
	final RegisterSetDoctorActivity activity;

	DoctorListTask(RegisterSetDoctorActivity registerSetDoctorActivity) {
		this.activity = registerSetDoctorActivity;
	}

	@Override
	public void run() {
		// The worker thread gets its own Looper, which the quitSafely and loop calls in the
		// failure branch rely on.
		Looper.prepare();
		try {
			BaseActivity.flagJ2 = true;
			String response = HttpUtil.httpGet(
					activity.doctorListUrl, activity);
			AppUtil.closeDialogIfShown(activity);
			JSONObject jsonObject = new JSONObject(response);
			// Any result other than "0" counts as success, and doctorList is replaced with a fresh
			// list rather than appended to.
			if (!jsonObject.getString("result").equals("0")) {
				JSONArray jsonArray = jsonObject
						.getJSONArray("data");
				activity.doctorList = new ArrayList<DepartmentEntity>();
				for (int i = 0; i < jsonArray.length(); i++) {
					DepartmentEntity departmentEntity = new DepartmentEntity();
					JSONObject departmentObj = (JSONObject) jsonArray
							.get(i);
					departmentEntity.setKey(departmentObj
							.getString("Key"));
					departmentEntity.setParentId(departmentObj
							.getString("ParentID"));
					departmentEntity.setValue(departmentObj
							.getString("Value"));
					activity.doctorList.add(departmentEntity);
				}
				// An empty data array sends no broadcast, so the adapter is left as it was.
				if (activity.doctorList.size() > 0) {
					Intent intent = new Intent(
							"register_set_doctor_data");
					activity.sendBroadcast(intent);
				}
			} else {
				AppUtil.showToastText(activity.getApplicationContext(),
						jsonObject.getString("msg"));
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
