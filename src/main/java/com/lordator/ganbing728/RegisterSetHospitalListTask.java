/*
 * Fetches the department list on a worker thread and stores it in the activity's departments field
 * as DepartmentEntity objects holding a key, a parent id and a value. A result of "0" shows the
 * server message instead. Otherwise a non-empty list opens RegisterSetDoctorActivity, and an empty
 * one sends message 1 to the activity's handler.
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

/** 
 * 选择医院加载任务
 * 
 */
class RegisterSetHospitalListTask implements Runnable {

	final RegisterSetHospitalActivity activity;

	RegisterSetHospitalListTask(RegisterSetHospitalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		try {

			BaseActivity.requestStarted = true;

			String result = HttpUtil.httpGet(activity.departmentUrl,
					activity);
			// 取消对话框

			AppUtil.closeDialogIfShown(activity);

			JSONObject jsonObject = new JSONObject(result);

			// 判断返回请求
			if (jsonObject.getString("result").equals("0")) {
				AppUtil.showToastText(activity.getApplicationContext(),
						jsonObject.getString("msg"));
				Looper.myLooper().quitSafely();
				Looper.loop();
				return;
			} else {

				JSONArray array = jsonObject.getJSONArray("data");
				// The list is replaced before parsing, so a parse error partway leaves only the
				// entries read so far.
				activity.departments = new ArrayList<DepartmentEntity>();
				for (int i = 0; i < array.length(); i++) {
					// 对象的实例化
					DepartmentEntity department = new DepartmentEntity();
					// 对象的还原
					JSONObject departmentObject = (JSONObject) array.get(i);
					department.setKey(departmentObject.getString("Key"));
					department.setParentId(departmentObject.getString("ParentID"));
					department.setValue(departmentObject.getString("Value"));
					activity.departments.add(department);
				}
				if (activity.departments.size() > 0) {
					Intent intent = new Intent(
							activity, RegisterSetDoctorActivity.class);
					activity.startActivity(intent); // 启动
					AppUtil.skipActivityForward(activity);

				} else {
					// The empty case is not handled here; message 1 is passed to the activity's
					// handler.
					activity.handler.sendEmptyMessage(1);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
