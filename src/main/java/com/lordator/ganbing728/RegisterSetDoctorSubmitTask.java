/*
 * Submits the doctor's department choice (activity.params to activity.departmentUrl) on a worker
 * thread and turns the reply into session state. Projects become ProjectEntity objects. Each
 * department is then matched to a project by the ProjectID in its first DepartmentInfos entry. The
 * list is saved to the projectsEntitiesList file, a project selection is made or restored,
 * credentials and profile fields go to preferences, and RegisterSetOkActivity opens. Result "0"
 * shows the server's msg instead.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.os.Looper;

import com.lordator.ganbing728.model.ProjectEntity;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterSetDoctorSubmitTask implements Runnable {
	final RegisterSetDoctorActivity activity;

	RegisterSetDoctorSubmitTask(RegisterSetDoctorActivity registerSetDoctorActivity) {
		this.activity = registerSetDoctorActivity;
	}

	@Override
	public void run() {
		// A looper for this worker thread, because the toast in the failure branch needs one.
		Looper.prepare();
		try {
			BaseActivity.flagJ2 = true;
			String response = HttpUtil.httpPost(
					activity.departmentUrl, activity.params, activity);
			AppUtil.closeDialogIfShown(activity);
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString("result").equals("0")) {
				AppUtil.showToastText(activity.getApplicationContext(),
						jsonObject.getString("msg"));
				// quitSafely before loop lets loop drain what is already queued and return, so the
				// thread ends.
				Looper.myLooper().quitSafely();
				Looper.loop();
				return;
			}
			String delete = jsonObject.getString("delete");
			String msg = jsonObject.getString("msg");
			String result = jsonObject.getString("result");
			// getString returns the data value as text whether the server sent a string or an
			// object, and that text is parsed again here.
			JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
			BaseActivity.loginUserName = dataObject.getString("LoginName");
			BaseActivity.realName = dataObject.getString("Realname");
			// The list is replaced on every success, so an empty Projects array leaves it empty
			// and the department step below is skipped.
			RegisterSetDoctorActivity.projectEntities = new ArrayList<ProjectEntity>();
			if (dataObject.getJSONArray("Projects").length() != 0) {
				JSONArray jsonArray = dataObject.getJSONArray("Projects");
				for (int i = 0; i < jsonArray.length(); i++) {
					ProjectEntity projectEntity = new ProjectEntity();
					JSONObject projectObject = (JSONObject) jsonArray.get(i);
					projectEntity.setId(projectObject.getString("ID"));
					projectEntity
							.setProjectName(projectObject.getString("ProjectName"));
					RegisterSetDoctorActivity.projectEntities.add(projectEntity);
				}
			}
			// Departments are matched only when at least one project exists; otherwise no file is
			// written and no selection is made.
			if ((dataObject.getJSONArray("Departments").length() != 0)
					&& (RegisterSetDoctorActivity.projectEntities.size() > 0)) {
				JSONArray jsonArray = dataObject
						.getJSONArray("Departments");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject departmentObj = (JSONObject) jsonArray.get(i);
					// Nested scan: a department is written to every project whose ID equals its
					// ProjectID, and a later department with the same ProjectID overwrites an
					// earlier one. Example: with projects A and B, a department with ProjectID B
					// changes only B.
					for (int j = 0; j < RegisterSetDoctorActivity.projectEntities.size(); j++) {
						// 科室写到它所属的项目上
						if (RegisterSetDoctorActivity.projectEntities.get(j).getId().equals(departmentObj
								.getJSONArray("DepartmentInfos").getJSONObject(0).getString("ProjectID"))) {
							RegisterSetDoctorActivity.projectEntities.get(j).setDepartmentName(
									departmentObj.getString("DepartmentName"));
							RegisterSetDoctorActivity.projectEntities.get(j).setDepartmentId(
									departmentObj.getString("ID"));
						}
					}
				}
				HttpUtil.writeObjectFile("projectsEntitiesList", RegisterSetDoctorActivity.projectEntities,
					activity, 0);
				// One project: it becomes the selection, is saved, and refreshOnResume is set.
				if (RegisterSetDoctorActivity.projectEntities.size() == 1) {
					BaseActivity.refreshOnResume = true;
					BaseActivity.selectedDepartmentCode = RegisterSetDoctorActivity.projectEntities
							.get(0).getDepartmentName();
					BaseActivity.selectedDepartmentId = RegisterSetDoctorActivity.projectEntities
							.get(0).getDepartmentId();
					BaseActivity.selectedProjectId = RegisterSetDoctorActivity.projectEntities
							.get(0).getId().toString();
					BaseActivity.selectedProjectName = RegisterSetDoctorActivity.projectEntities
							.get(0).getProjectName().toString();
					activity.editor.putString("Projects_ID", BaseActivity.selectedProjectId);
					activity.editor.putString("Projects_ProjectName", BaseActivity.selectedProjectName);
					activity.editor.putString("CodeNo", BaseActivity.selectedDepartmentCode);
					activity.editor.putString("DepartmentID", BaseActivity.selectedDepartmentId);
				} else {
					// Several projects: if the stored user ID matches, the saved selection is
					// restored; otherwise the saved project ID and name are cleared.
					if (RegisterSetDoctorActivity.loginUserId.equals(activity.preferences.getString("ID",null))) {
						BaseActivity.selectedProjectId = activity.preferences.getString("Projects_ID",null);
						BaseActivity.selectedProjectName = activity.preferences.getString("Projects_ProjectName",null);
						BaseActivity.selectedDepartmentCode = activity.preferences.getString("CodeNo",null);
						BaseActivity.selectedDepartmentId = activity.preferences.getString("DepartmentID",null);
						if (BaseActivity.selectedProjectId != null) {
							BaseActivity.refreshOnResume = true;
						}
					} else {
						activity.editor.putString("Projects_ID", null);
						activity.editor.putString("Projects_ProjectName", null);
					}
				}
			}
			// Drops three characters from each end of loginUserName; fewer than 6 characters
			// throws StringIndexOutOfBoundsException, which is not caught here.
			String strloginnamecopy = BaseActivity.loginUserName.substring(3,
					BaseActivity.loginUserName.length() - 3);
			activity.editor.putString("strloginname", BaseActivity.loginUserName);
			activity.editor.putString("strpassword", BaseActivity.loginPassword);
			activity.editor.putString("strloginnamecopy", strloginnamecopy);
			activity.editor.putString("createTime", BaseActivity.currentTime());
			activity.editor.putString("login24", "true");// 24小时登陆
			activity.editor.putString("ID", RegisterSetDoctorActivity.loginUserId);
			activity.editor.putString("LoginName", RegisterSetDoctorActivity.loginUserName);
			activity.editor.putString("Realname", RegisterSetDoctorActivity.realName);
			activity.editor.putString("shuoming", "1");// 有引导页了
			RegisterSetDoctorActivity.shuomingFlag = "1";
			// The commit happens before the next screen starts, so that screen sees the saved
			// values.
			activity.editor.commit();
			Intent intent2 = new Intent(activity,
					RegisterSetOkActivity.class);
			activity.startActivity(intent2);
			AppUtil.skipActivityForward(activity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
