/*
 * Submits registration (activity.params to activity.registerUrl) on a worker thread and turns a
 * successful reply into a login session. User fields go into BaseActivity statics, and projects
 * with their departments into RegisterActivity.projectEntities and the projectsEntitiesList file.
 * The selection, credentials and profile go into preferences. Any departments lead to
 * RegisterSetOkActivity, none to RegisterSetPasswordActivity; result "0" shows the server's msg
 * instead.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.lordator.ganbing728.model.ProjectEntity;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 提交登录结果
class RegisterTask implements Runnable {
	final RegisterActivity activity;

	RegisterTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A looper for this worker thread, because the toast in the failure branch needs one.
		Looper.prepare();
		BaseActivity.flagJ2 = true;
		String response = HttpUtil.httpPost(activity.registerUrl,
				activity.params, activity);
		// 关闭对话框
		AppUtil.closeDialogIfShown(activity);
		try {
			// Any exception, from a null reply to a missing key, is caught, logged under tag
			// "submit", and ends run; finally closes the dialog.
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString("result").equals("0")) {
				AppUtil.showToastText(activity.getApplicationContext(),
						jsonObject.getString("msg"));
				Looper.myLooper().quitSafely();
				Looper.loop();
			} else {
				JSONObject dataObject = new JSONObject(
						jsonObject.getString("data"));
				BaseActivity.loginUserId = dataObject.getString("ID"); // 用户ID

				BaseActivity.loginUserName = dataObject
						.getString("LoginName");
				BaseActivity.realName = dataObject.getString("Realname");
				// The password comes from what the user typed, not from the reply.
				BaseActivity.loginPassword = activity.passwordText;
				RegisterActivity.projectEntities = null;
				// A fresh list each time, so projects from an earlier attempt do not remain.
				RegisterActivity.projectEntities = new ArrayList<ProjectEntity>();
				// An absent Projects key throws from getJSONArray and ends run through the catch;
				// an empty array just leaves the list empty.
				if (dataObject.getJSONArray("Projects") != null
						&& dataObject.getJSONArray("Projects").length() != 0) {
					JSONArray jsonArray = dataObject.getJSONArray("Projects");
					for (int i = 0; i < jsonArray.length(); i++) {
						ProjectEntity projectEntity = new ProjectEntity();
						JSONObject projectObject = (JSONObject) jsonArray
								.get(i);
						projectEntity.setId(projectObject.getString("ID"));
						projectEntity.setProjectName(projectObject.getString("ProjectName"));
						RegisterActivity.projectEntities.add(projectEntity);
					}
				}

				if (dataObject.getJSONArray("Departments") != null
						&& dataObject.getJSONArray("Departments").length() != 0) {
					JSONArray jsonArray = dataObject
							.getJSONArray("Departments");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject departmentObj = (JSONObject) jsonArray
								.get(i);
						// A department is written to each project whose ID equals its first
						// DepartmentInfos ProjectID; with projects A and B, a department for B
						// changes only B.
						for (int j = 0; j < RegisterActivity.projectEntities.size(); j++) {
							// 科室写到它所属的项目上
							if (RegisterActivity.projectEntities.get(j).getId().equals(departmentObj
									.getJSONArray("DepartmentInfos").getJSONObject(0).getString("ProjectID"))) {
								RegisterActivity.projectEntities.get(j).setDepartmentName(
										departmentObj.getString("DepartmentName"));
								RegisterActivity.projectEntities.get(j).setDepartmentId(
										departmentObj.getString("ID"));
							}
						}
					}
					HttpUtil.writeObjectFile("projectsEntitiesList", RegisterActivity.projectEntities,
							activity, 0);
					// One project: it becomes the selection and is saved, with refreshOnResume
					// set.
					if (RegisterActivity.projectEntities.size() == 1) {
						BaseActivity.refreshOnResume = true;
						BaseActivity.selectedDepartmentCode = RegisterActivity.projectEntities
								.get(0).getDepartmentName();
						BaseActivity.selectedDepartmentId = RegisterActivity.projectEntities
								.get(0).getDepartmentId();
						BaseActivity.selectedProjectId = RegisterActivity.projectEntities
								.get(0).getId().toString();
						BaseActivity.selectedProjectName = RegisterActivity.projectEntities
								.get(0).getProjectName().toString();
						activity.editor.putString("Projects_ID", BaseActivity.selectedProjectId);
						activity.editor.putString("Projects_ProjectName", BaseActivity.selectedProjectName);
						activity.editor.putString("CodeNo", BaseActivity.selectedDepartmentCode);
						activity.editor.putString("DepartmentID", BaseActivity.selectedDepartmentId);
					} else {
						// Several projects: a matching stored user ID restores the saved
						// selection; otherwise refreshOnResume is cleared and the saved project ID
						// and name are removed.
						if (RegisterActivity.loginUserId.equals(activity.preferences
								.getString("ID", null))) {
							BaseActivity.selectedProjectId = activity.preferences
									.getString("Projects_ID", null);
							BaseActivity.selectedProjectName = activity.preferences
									.getString("Projects_ProjectName", null);
							BaseActivity.selectedDepartmentCode = activity.preferences
									.getString("CodeNo", null);
							BaseActivity.selectedDepartmentId = activity.preferences
									.getString("DepartmentID", null);
							if (BaseActivity.selectedProjectId != null) {
								BaseActivity.refreshOnResume = true;
							}
						} else {
							BaseActivity.refreshOnResume = false;
							activity.editor.putString("Projects_ID", null);
							activity.editor.putString("Projects_ProjectName",
									null);
						}
					}
					// 登陆成功后保存用户名放在strloginname中
					String strloginnamecopy = BaseActivity.registerPhone.substring(3,
							BaseActivity.registerPhone.length() - 3);
					// Preferences are written only when departments exist. strloginnamecopy drops
					// three characters from each end of registerPhone, so 11 characters leave 5;
					// under 6 characters throws into the catch.
					activity.editor.putString("strloginname", BaseActivity.registerPhone);
					activity.editor.putString("strpassword", BaseActivity.loginPassword);
					activity.editor.putString("strloginnamecopy", strloginnamecopy);
					// 保存创建时间
					activity.editor.putString("createTime", BaseActivity.currentTime());
					activity.editor.putString("login24", "true");// 24小时登陆
					activity.editor.putString("Avatar", RegisterActivity.registerAvatar);
					activity.editor.putString("ID", RegisterActivity.loginUserId);
					activity.editor.putString("IDCard", RegisterActivity.accountIdCard);
					activity.editor.putString("LoginName", RegisterActivity.loginUserName);
					activity.editor.putString("Mobile", RegisterActivity.accountMobile);
					activity.editor.putString("Realname", RegisterActivity.realName);
					activity.editor.putString("RoleID", RegisterActivity.registerRoleId);
					activity.editor.putString("shuoming", "1");// 有引导页了
					RegisterActivity.shuomingFlag = "1";
					activity.editor.commit();
				}
				// The same Departments test as above picks the next screen, so saved preferences
				// and RegisterSetOkActivity go together.
				if (dataObject.getJSONArray("Departments") != null
						&& dataObject.getJSONArray("Departments").length() != 0) {
					Intent intent = new Intent(activity,
							RegisterSetOkActivity.class);
					Bundle bundle = new Bundle();
					// The bundle key "intent1" carries the sending screen's name to
					// RegisterSetOkActivity.
					bundle.putString("intent1", "RegisterActivity");
					intent.putExtras(bundle);
					activity.startActivity(intent);
					AppUtil.skipActivityForward(activity);
				} else {
					// 没有科室的
					// 跳转到设置密码
					Intent intent = new Intent(activity,
							RegisterSetPasswordActivity.class);
					activity.startActivity(intent);
					AppUtil.skipActivityForward(activity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("submit", "提交异常：" + e);
		} finally {
			AppUtil.closeDialogIfShown(activity);
		}
	}
}
