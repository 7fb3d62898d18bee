/*
 * Runs the login that follows doctor registration on a worker thread. It posts activity.params to
 * activity.loginUrl and parses the reply. On success it copies the user fields and department list
 * into statics, writes them to the activity's preferences editor, commits, and opens HomeActivity;
 * result "0" shows the server's msg instead. The project choice is settled one of three ways: a
 * single department is taken at once, a returning user gets the cached choice back, and a
 * different user's cached choice is cleared.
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

/**
 * 注册医生后登录并保存用户信息
 */
class RegisterSetDoctorLoginTask implements Runnable {

    final RegisterSetDoctorActivity activity;

    RegisterSetDoctorLoginTask(RegisterSetDoctorActivity registersetdoctoractivity) {
        super();
        activity = registersetdoctoractivity;

    }

    @Override
    public void run() {
        // The worker thread needs its own looper because toasts and handlers created from it need
        // a message queue.
        Looper.prepare();
        try {

            BaseActivity.requestStarted = true;
            String result = HttpUtil.httpPost(activity.loginUrl,
                    activity.params, activity); // 登录
            // 取消对话框
            AppUtil.closeDialogIfShown(activity);

            // A reply that is not a JSON object throws JSONException, which ends run with only a
            // stack trace; finally still closes the dialog.
            JSONObject jsonObject = new JSONObject(result);

            String resultCode = jsonObject.getString("result");
            // 判断返回结果
            if (resultCode.equals("0")) {
                AppUtil.showToastText(
                        activity.getApplicationContext(), jsonObject
                                .getString("msg"));
                // quitSafely before loop makes loop run only the messages already queued and then
                // return, so the thread ends instead of blocking.
                Looper.myLooper().quitSafely();
                Looper.loop();
                return;
            } else {

                JSONObject dataObject = new JSONObject(jsonObject
                        .getString("data"));

                // Every key must be present or getString throws, and then nothing is saved or
                // started.
                RegisterSetDoctorActivity.avatar = dataObject.getString("Avatar");
                RegisterSetDoctorActivity.userId = dataObject.getString("ID");
                RegisterSetDoctorActivity.idCard = dataObject.getString("IDCard");
                RegisterSetDoctorActivity.loginName = dataObject.getString("LoginName");
                RegisterSetDoctorActivity.mobile = dataObject.getString("Mobile");
                RegisterSetDoctorActivity.realName = dataObject.getString("Realname");
                RegisterSetDoctorActivity.roleId = dataObject.getString("RoleID");

                // 遍历JSONArray
                if (!(dataObject.getJSONArray("Departments").length() == 0)) {
                    JSONArray departmentArray = dataObject.getJSONArray("Departments");

                    // The list is rebuilt only when Departments is non-empty; otherwise
                    // projectEntities keeps its earlier value and no project choice is made.
                    RegisterSetDoctorActivity.projectEntities = new ArrayList<ProjectEntity>();
                    for (int i = 0; i < departmentArray.length(); i++) {
                        // 对象的实例化
                        ProjectEntity project = new ProjectEntity();

                        // 对象的还原
                        JSONObject departmentObject = (JSONObject) departmentArray.get(i);
                        // Each department becomes one ProjectEntity; only the first
                        // DepartmentInfos entry supplies DepartmentID and ProjectID, and an empty
                        // DepartmentInfos throws JSONException.
                        project.setCodeNo(departmentObject.getString("CodeNo"));
                        project.setName(departmentObject
                                .getString("DepartmentName"));

                        JSONArray infoArray = departmentObject
                                .getJSONArray("DepartmentInfos");
                        // 对象的还原
                        JSONObject infoObject = (JSONObject) infoArray.get(0);
                        project.setDepartmentId(infoObject
                                .getString("DepartmentID"));
                        project.setProjectId(infoObject.getString("ProjectID"));
                        RegisterSetDoctorActivity.projectEntities.add(project);

                    }

                    // 保存项目列表
                    HttpUtil.writeObjectFile("projectsEntitiesList",
                            RegisterSetDoctorActivity.projectEntities, activity, 0);

                    // 判断项目显示的个数
                    if (RegisterSetDoctorActivity.projectEntities.size() == 1) {
                        // Exactly one department: it becomes the selection and is written to the
                        // editor without consulting the cache.
                        BaseActivity.projectSelected = true;

                        BaseActivity.selectedDepartmentCode = RegisterSetDoctorActivity.projectEntities.get(0)
                                .getCodeNo();
                        BaseActivity.selectedDepartmentId = RegisterSetDoctorActivity.projectEntities.get(0)
                                .getDepartmentId();
                        BaseActivity.selectedProjectId = RegisterSetDoctorActivity.projectEntities.get(0)
                                .getProjectId().toString();
                        BaseActivity.selectedProjectName = RegisterSetDoctorActivity.projectEntities.get(0)
                                .getName().toString();

                        activity.editor.putString("Projects_ID",
                                RegisterSetDoctorActivity.selectedProjectId);
                        activity.editor.putString(
                                "Projects_ProjectName",
                                RegisterSetDoctorActivity.selectedProjectName);

                        activity.editor.putString("CodeNo", RegisterSetDoctorActivity.selectedDepartmentCode);
                        activity.editor.putString("DepartmentID",
                                RegisterSetDoctorActivity.selectedDepartmentId);

                    }


                    // 判断缓存
                    else if (RegisterSetDoctorActivity.userId.equals(activity.preferences.getString("ID",
                            null))) {

                        // Several departments and the same user ID as stored: the earlier choice
                        // is restored from preferences, and projectSelected is set only if a
                        // project ID was saved.
                        BaseActivity.selectedProjectId = activity.preferences.getString("Projects_ID",
                                null);
                        BaseActivity.selectedProjectName = activity.preferences.getString("Projects_ProjectName",
                                null);

                        BaseActivity.selectedDepartmentCode = activity.preferences.getString("CodeNo",
                                null);
                        BaseActivity.selectedDepartmentId = activity.preferences.getString("DepartmentID",
                                null);

                        if (BaseActivity.selectedProjectId != null) {
                            BaseActivity.projectSelected = true;
                        }

                    }

                    else {

                        // A different user: the stored project ID and name are cleared so the
                        // previous user's choice is not restored; CodeNo and DepartmentID keep
                        // their values.
                        activity.editor.putString("Projects_ID", null);
                        activity.editor.putString("Projects_ProjectName", null);

                    }

                }

                // Drops three characters from each end of registerPhone, so 11 characters leave
                // indices 3 to 7. Under 6 characters this throws StringIndexOutOfBoundsException,
                // which the JSONException catch does not take; finally still closes the dialog.
                String loginNameCopy = BaseActivity.registerPhone.substring(
                        3, BaseActivity.registerPhone.length() - 3);

                activity.editor.putString("strloginname", BaseActivity.registerPhone);
                activity.editor.putString("strpassword", BaseActivity.loginPassword);
                activity.editor.putString("strloginnamecopy", loginNameCopy);
                activity.editor.putString("createTime", BaseActivity
                        .currentTime());

                activity.editor.putString("login24", "true");
                activity.editor.putString("Avatar", RegisterSetDoctorActivity.avatar);
                activity.editor.putString("ID", RegisterSetDoctorActivity.userId);
                activity.editor.putString("IDCard", RegisterSetDoctorActivity.idCard);
                activity.editor.putString("LoginName", RegisterSetDoctorActivity.loginName);
                activity.editor.putString("Mobile", RegisterSetDoctorActivity.mobile);
                activity.editor.putString("Realname", RegisterSetDoctorActivity.realName);
                activity.editor.putString("RoleID", RegisterSetDoctorActivity.roleId);

                activity.editor.putString("shuoming", "1");

                RegisterSetDoctorActivity.shuomingFlag = "1";

                // commit writes synchronously on this worker thread before HomeActivity starts, so
                // the next screen reads the saved values.
                activity.editor.commit();

                Intent intent = new Intent(activity,
                        HomeActivity.class);
                activity.startActivity(intent);
                AppUtil
                        .skipActivityForward(activity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 取消对话框
            AppUtil.closeDialogIfShown(activity);
        }

    }
}
