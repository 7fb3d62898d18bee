/*
 * Performs login on a worker thread. It posts the activity's requestUrl and params; when result is
 * "0" it shows the server message. Otherwise it decodes the user data, builds the project list
 * with departments attached, chooses the selected project, saves credentials and selections to
 * preferences, and starts the next screen. Results land in static fields of BaseActivity and
 * LoginActivity that other screens read. The finally block always re-enables the login button and
 * closes the progress dialog, including after exceptions, which are only printed.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.os.Looper;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordator.ganbing728.model.ProjectEntity;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

// 登录项目
class LoginRunnable implements Runnable {
    final LoginActivity activity;

    LoginRunnable(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void run() {
        // Looper.prepare gives this worker thread a message queue, which showing a toast from a
        // non-main thread requires.
        Looper.prepare();

        try {
            // Marks the request as user-initiated before HttpUtil runs; VersionCheckTask sets the
            // same flag to false for its background check.
            BaseActivity.isUserRequest = true;
            String responseStr = HttpUtil.httpPost(activity.requestUrl, activity.params, activity);
            JSONObject jsonObject = new JSONObject(responseStr);
            if (jsonObject.getString("result").equals("0")) {
                AppUtil.closeDialogIfShown(activity);
                activity.loginButton.setClickable(true);
                AppUtil.showToastText(activity.getApplicationContext(), jsonObject.getString("msg"));
                Looper.myLooper().quitSafely();
                Looper.loop();
            } else {
                String delete = jsonObject.getString("delete");
                String msg = jsonObject.getString("msg");
                String result = jsonObject.getString("result");
                String data = jsonObject.getString("data");
                // The data field holds URL-encoded JSON, decoded as UTF-8 before parsing.
                data = URLDecoder.decode(data, "utf-8");
                JSONObject jsonObjectSub = new JSONObject(data);

                // 获取返回的用户数据
                BaseActivity.loginUserId = jsonObjectSub.getString("ID");
                BaseActivity.loginUserName = jsonObjectSub.getString("LoginName");
                BaseActivity.realName = jsonObjectSub.getString("Realname");
                BaseActivity.loginPassword = activity.password;
                // Reset so a previous login's projects never survive when the new response has
                // none; projectList then stays null, which routes to RegisterSetHospitalActivity
                // below.
                LoginActivity.projectList = null;
                if (jsonObjectSub.getJSONArray("Projects").length() != 0) {
                    JSONArray projectArray = jsonObjectSub.getJSONArray("Projects");
                    // Both static fields point to the same list, so the department updates below
                    // show in BaseActivity.projectEntities too.
                    LoginActivity.projectList = BaseActivity.projectEntities = new ArrayList<ProjectEntity>();
                    for (int j = 0; j < projectArray.length(); j++) {
                        ProjectEntity pe = new ProjectEntity();
                        JSONObject projectObject = (JSONObject) projectArray.get(j);
                        pe.setId(projectObject.getString("ID"));
                        pe.setProjectName(projectObject.getString("ProjectName"));
                        LoginActivity.projectList.add(pe);
                    }
                }
                // Each department is matched to a project by the ProjectID of its first
                // DepartmentInfos entry; the matching project gets that department's name and ID,
                // and when several departments match one project the last one wins.
                if (jsonObjectSub.getJSONArray("Departments").length() != 0 && LoginActivity.projectList != null) {
                    JSONArray departmentArray = jsonObjectSub.getJSONArray("Departments");
                    for (int i = 0; i < departmentArray.length(); i++) {
                        JSONObject departmentObject = (JSONObject) departmentArray.get(i);
                        for (int j = 0; j < LoginActivity.projectList.size(); j++) {
                            // 科室写到它所属的项目上
                            if (((ProjectEntity) LoginActivity.projectList.get(j)).getId().equals(
                                    departmentObject.getJSONArray("DepartmentInfos").getJSONObject(0).getString("ProjectID"))) {
                                ((ProjectEntity) LoginActivity.projectList.get(j)).setDepartmentName(departmentObject.getString("DepartmentName"));
                                ((ProjectEntity) LoginActivity.projectList.get(j)).setDepartmentId(departmentObject.getString("ID"));
                            }
                        }
                    }
                    // The list is written to a file only on this path, when there are both
                    // departments and projects.
                    HttpUtil.writeObjectFile("projectsEntitiesList", LoginActivity.projectList, activity, 0);

                    // With exactly one project it is selected automatically and written to
                    // preferences; with several, the saved choice is reused only when the same
                    // user logs in again.
                    if (LoginActivity.projectList.size() == 1) {
                        BaseActivity.projectSelected = true;
                        BaseActivity.selectedDepartmentCode = ((ProjectEntity) LoginActivity.projectList.get(0)).getCodeNo();
                        BaseActivity.selectedDepartmentId = ((ProjectEntity) LoginActivity.projectList.get(0)).getDepartmentId();
                        BaseActivity.selectedProjectId = ((ProjectEntity) LoginActivity.projectList.get(0)).getId().toString();
                        BaseActivity.selectedProjectName = ((ProjectEntity) LoginActivity.projectList.get(0)).getProjectName().toString();
                        activity.editor.putString("Projects_ID", BaseActivity.selectedProjectId);
                        activity.editor.putString("Projects_ProjectName", BaseActivity.selectedProjectName);
                        activity.editor.putString("CodeNo", BaseActivity.selectedDepartmentCode);
                        activity.editor.putString("DepartmentID", BaseActivity.selectedDepartmentId);
                    } else {
                        // 如果当前登录用户和最后登录的用户一样的化就直接使用上次保存的项目
                        if (BaseActivity.loginUserId.equals(activity.preferences.getString("ID", null))) {
                            BaseActivity.selectedProjectId = activity.preferences.getString("Projects_ID", null);
                            BaseActivity.selectedProjectName = activity.preferences.getString("Projects_ProjectName", null);
                            BaseActivity.selectedDepartmentCode = activity.preferences.getString("CodeNo", null);
                            BaseActivity.selectedDepartmentId = activity.preferences.getString("DepartmentID", null);
                            // projectSelected is set only if a project id was stored; otherwise it
                            // is left unchanged.
                            if (BaseActivity.selectedProjectId != null) {
                                BaseActivity.projectSelected = true;
                            }
                        } else {
                            // A different user clears the saved project id and name, but the saved
                            // CodeNo and DepartmentID are left as they were.
                            activity.editor.putString("Projects_ID", null);
                            activity.editor.putString("Projects_ProjectName", null);
                        }
                    }
                }
                // Strips three characters from each end of the login name, so "abc1234xyz" becomes
                // "1234"; a name shorter than six characters throws, and the catch below only
                // prints it.
                activity.loginNameCopy = activity.loginName.substring(3,
                        activity.loginName.length() - 3);
                activity.editor.putString("strloginname", activity.loginName);
                activity.editor.putString("strpassword", activity.password);
                activity.editor.putString("strloginnamecopy", activity.loginNameCopy);
                // Within one day of activity.createTime, the stored createTime is carried over
                // (falling back to activity.createTime); otherwise it restarts at the current
                // time.
                if (activity.isWithinOneDay(BaseActivity.currentTime(),
                        activity.createTime)) {
                    activity.editor.putString("createTime", activity.preferences.getString(
                            "createTime", activity.createTime));
                } else {
                    activity.editor.putString("createTime", BaseActivity.currentTime());
                }
                activity.editor.putString("login24", "true");

                // 当前登录用户的基本数据 ID, LoginName, Realname
                activity.editor.putString("ID", BaseActivity.loginUserId);
                activity.editor.putString("LoginName", BaseActivity.loginUserName);
                activity.editor.putString("Realname", BaseActivity.realName);

                activity.editor.putString("shuoming", "1");
                LoginActivity.shuoming = "1";

                // commit writes everything synchronously before the next screen starts, so that
                // screen can read the new values.
                activity.editor.commit();
                // Routing: an empty login name goes to registration, no projects or no departments
                // go to hospital setup, and only a user with both reaches HomeActivity.
                if (BaseActivity.loginUserName == null || "".equals(BaseActivity.loginUserName)) {
                    Intent intent = new Intent(activity, RegisterActivity.class);
                    activity.startActivity(intent);
                    AppUtil.skipActivityForward(activity);
                } else {
                    if (LoginActivity.projectList == null || LoginActivity.projectList.size() == 0) {
                        Intent intent = new Intent(activity,
                                RegisterSetHospitalActivity.class);
                        activity.startActivity(intent);
                        AppUtil.skipActivityForward(activity);
                    } else {
                        if (jsonObjectSub.getJSONArray("Departments").length() == 0) {
                            Intent intent = new Intent(activity,
                                    RegisterSetHospitalActivity.class);
                            activity.startActivity(intent);
                            AppUtil.skipActivityForward(activity);
                        } else {
                            Intent intent = new Intent(activity,
                                    HomeActivity.class);
                            activity.startActivity(intent);
                            AppUtil.skipActivityForward(activity);
                        }
                    }
                }
                activity.loginButton.setClickable(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.loginButton.setClickable(true);
            AppUtil.closeDialogIfShown(activity);
        }

    }
}
