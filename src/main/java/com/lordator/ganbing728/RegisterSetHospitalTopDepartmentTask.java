/*
 * Fetches the top-level department list by GET from activity.topDepartmentUrl and fills
 * activity.topDepartments with Key, ParentID and Value entries. Nothing here signals when the list
 * is ready.
 */
package com.lordator.ganbing728;

import com.lordator.ganbing728.model.DepartmentEntity;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//加载注册医院数据
class RegisterSetHospitalTopDepartmentTask implements Runnable {

	final RegisterSetHospitalActivity activity;

	RegisterSetHospitalTopDepartmentTask(RegisterSetHospitalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			BaseActivity.requestStarted = true;
			String result = HttpUtil.httpGet(
					activity.topDepartmentUrl, activity);
			// 取消对话框

			AppUtil.closeDialogIfShown(activity);

			// A null or empty reply leaves topDepartments as it was.
			if (result != null && !"".equals(result)) {
				JSONObject jsonObject = new JSONObject(result);

				// 判断返回请求
				if (!(jsonObject.getString("result").equals("0"))
						&& !(jsonObject.getJSONArray("data").length() == 0)) {
					JSONArray array = jsonObject.getJSONArray("data");
					// The new list replaces the old one only when result is not "0" and data is
					// non-empty. Entries are added as they are read, so a parse error partway
					// leaves a partly filled list.
					activity.topDepartments= new ArrayList<DepartmentEntity>();
					for (int i = 0; i < array.length(); i++) {
						// 对象的实例化
						DepartmentEntity department = new DepartmentEntity();
						// 对象的还原

						JSONObject departmentObject = (JSONObject) array.get(i);
						department.setKey(departmentObject.getString("Key"));
						department.setParentId(departmentObject.getString("ParentID"));
						department.setValue(departmentObject.getString("Value"));
						activity.topDepartments.add(department);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
