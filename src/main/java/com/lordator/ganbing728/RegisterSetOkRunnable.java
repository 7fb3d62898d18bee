/*
 * Logs the user in once registration is complete. The runnable posts activity.params to
 * activity.loginUrl on its own thread and treats a result of "0" as failure, showing the server
 * message. On any other result it copies the returned profile into static fields of
 * RegisterSetOkActivity. It builds the project list from Departments and saves that list to a
 * file, then picks or restores the selected project in BaseActivity statics. All values are staged
 * in activity.editor and written by one commit, after which HomeActivity opens.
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

class RegisterSetOkRunnable implements Runnable {
    final RegisterSetOkActivity activity;

    RegisterSetOkRunnable(RegisterSetOkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A Looper is prepared because this runs off the main thread and showing a Toast needs a
        // Looper on the calling thread.
        Looper.prepare();
        try {
        	BaseActivity.flagJ2 = true;
        	String resultJson = HttpUtil.httpPost(activity.loginUrl, activity.params, activity);
        	// The dialog is closed as soon as the reply arrives; the finally block closes it again
        	// so it also goes away when parsing throws.
        	AppUtil.closeDialogIfShown(activity);
        	JSONObject jsonObject = new JSONObject(resultJson);
        	String resultCode = jsonObject.getString("result");
        	// Only the exact string "0" counts as failure; every other result value, including
        	// unexpected ones, takes the login path.
        	if (resultCode.equals("0")) {
        		AppUtil.showToastText(activity.getApplicationContext(), jsonObject.getString("msg"));
        		Looper.myLooper().quitSafely();
        		Looper.loop();
        	} else {
        		JSONObject userInfo = new JSONObject(jsonObject.getString("data"));
        		RegisterSetOkActivity.avatar = userInfo.getString("Avatar");
        		RegisterSetOkActivity.userId = userInfo.getString("ID");
        		RegisterSetOkActivity.idCard = userInfo.getString("IDCard");
        		RegisterSetOkActivity.loginName = userInfo.getString("LoginName");
        		RegisterSetOkActivity.mobile = userInfo.getString("Mobile");
        		RegisterSetOkActivity.realName = userInfo.getString("Realname");
        		RegisterSetOkActivity.roleId = userInfo.getString("RoleID");
        		JSONArray departments = userInfo.getJSONArray("Departments");

        		// With an empty Departments array no project list is built and the selected
        		// project statics are left as they were.
        		if (departments.length() != 0) {
        			JSONArray departmentArray = userInfo.getJSONArray("Departments");
        			RegisterSetOkActivity.projectEntities = new ArrayList<ProjectEntity>();

        			for (int i = 0; i < departmentArray.length(); i++) {
        				ProjectEntity item = new ProjectEntity();
        				JSONObject departmentObject = (JSONObject) departmentArray.get(i);
        				item.setCodeNo(departmentObject.getString("CodeNo"));
        				item.setDepartmentName(departmentObject.getString("DepartmentName"));

        				JSONArray infoArray = departmentObject.getJSONArray("DepartmentInfos");
        				// Only the first DepartmentInfos entry is read. An empty array makes
        				// get(0) throw JSONException, which ends run before anything is committed
        				// or any navigation happens.
        				JSONObject infoObject = (JSONObject) infoArray.get(0);
        				item.setDepartmentId(infoObject.getString("DepartmentID"));
        				item.setProjectId(infoObject.getString("ProjectID"));
        				RegisterSetOkActivity.projectEntities.add(item);
        			}
        			// The list is persisted through HttpUtil under the name projectsEntitiesList
        			// so it can be read back outside this login.
        			HttpUtil.writeObjectFile("projectsEntitiesList", RegisterSetOkActivity.projectEntities, activity, 0);

        			// Exactly one project is selected automatically, and its ids are staged for
        			// the commit below. Two or more projects fall through to the saved-selection
        			// logic.
        			if (RegisterSetOkActivity.projectEntities.size() == 1) {
        				BaseActivity.refreshOnResume = true;
        				BaseActivity.selectedDepartmentCode = RegisterSetOkActivity.projectEntities.get(0).getCodeNo();
        				BaseActivity.selectedDepartmentId = RegisterSetOkActivity.projectEntities.get(0).getDepartmentId();
        				BaseActivity.selectedProjectId = RegisterSetOkActivity.projectEntities.get(0).getProjectId().toString();
        				BaseActivity.selectedProjectName = RegisterSetOkActivity.projectEntities.get(0).getProjectName().toString();
        				activity.editor.putString("Projects_ID", RegisterSetOkActivity.selectedProjectId);
        				activity.editor.putString("Projects_ProjectName", RegisterSetOkActivity.selectedProjectName);
        				activity.editor.putString("CodeNo", RegisterSetOkActivity.selectedDepartmentCode);
        				activity.editor.putString("DepartmentID", RegisterSetOkActivity.selectedDepartmentId);
        			} else {
        				// 登陆获取的用户的id 和本地保存的用户id进行比较,如果相同,留住其选中的状态,如果不同,清空选项状态
        				String savedUserId = activity.preferences.getString("ID", null);
        				// The saved ID still belongs to the previous login, because the new ID is
        				// only staged later and committed at the end. A missing saved ID (null)
        				// never equals the new one, so the selection is cleared.
        				if (RegisterSetOkActivity.userId.equals(savedUserId)) {
        					BaseActivity.selectedProjectId = activity.preferences.getString("Projects_ID", null);
        					BaseActivity.selectedProjectName = activity.preferences.getString("Projects_ProjectName", null);
        					BaseActivity.selectedDepartmentCode = activity.preferences.getString("CodeNo", null);
        					BaseActivity.selectedDepartmentId = activity.preferences.getString("DepartmentID", null);
        					if (BaseActivity.selectedProjectId != null) {
        						BaseActivity.refreshOnResume = true;//判断是否选中项目的参数
        					}
        				} else {
        					// 不等于,清空选中的状态
        					activity.editor.putString("Projects_ID", null);
        					activity.editor.putString("Projects_ProjectName", null);
        				}
        			}
        		}

        		// This keeps the phone number minus its first three and last three characters. For
        		// an 11-character number, substring(3, 8) yields the middle 5. The number must be
        		// at least 6 characters long or substring throws.
        		String loginNameCopy = BaseActivity.registerPhone.substring(3, BaseActivity.registerPhone.length() - 3);

        		// 提交保存数据
        		activity.editor.putString("strloginname", BaseActivity.registerPhone);
        		activity.editor.putString("strpassword", BaseActivity.loginPassword);
        		activity.editor.putString("strloginnamecopy", loginNameCopy);
        		activity.editor.putString("createTime", BaseActivity.currentTime());
        		activity.editor.putString("login24", "true");
        		activity.editor.putString("Avatar", RegisterSetOkActivity.avatar);
        		activity.editor.putString("ID", RegisterSetOkActivity.userId);
        		activity.editor.putString("IDCard", RegisterSetOkActivity.idCard);
        		activity.editor.putString("LoginName", RegisterSetOkActivity.loginName);
        		activity.editor.putString("Mobile", RegisterSetOkActivity.mobile);
        		activity.editor.putString("Realname", RegisterSetOkActivity.realName);
        		activity.editor.putString("RoleID", RegisterSetOkActivity.roleId);
        		activity.editor.putString("shuoming", "1");
        		// The static flag is set to the same "1" written to preferences, so in-memory and
        		// stored state agree without a re-read.
        		RegisterSetOkActivity.shuomingFlag = "1";
        		// commit writes every staged value synchronously, including the project keys
        		// staged above, before the next screen starts.
        		activity.editor.commit();
        		Intent intent = new Intent(activity, HomeActivity.class);
        		activity.startActivity(intent);
        		AppUtil.skipActivityForward(activity);
        	}
        } catch (JSONException e) {
        	// A malformed reply is only logged; the user gets no message and stays on this screen.
        	e.printStackTrace();
        } finally {
        	AppUtil.closeDialogIfShown(activity);
        }
    }
}
