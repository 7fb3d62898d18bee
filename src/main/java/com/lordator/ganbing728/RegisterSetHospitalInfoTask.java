/*
 * Posts the registration parameters to the department endpoint on a worker thread and turns the
 * JSON reply into session state. On success it copies the user fields into static fields of
 * RegisterSetHospitalActivity and builds the project list, merging each department's code and id
 * into its matching project. It saves that list, then picks the selected project: forced when
 * there is only one, restored from preferences for the same user ID, otherwise cleared. Finally it
 * writes the account data through the activity's editor, commits once and opens
 * RegisterSetOkActivity.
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

//设置注册医院信息
class RegisterSetHospitalInfoTask implements Runnable {

    final RegisterSetHospitalActivity activity;

    RegisterSetHospitalInfoTask(RegisterSetHospitalActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {
        // Gives this worker thread a looper, so code run here that needs one, such as the message
        // shown on failure, can run.
        Looper.prepare();
        try {

            // Set before the request starts; nothing in this task resets it.
            BaseActivity.requestStarted = true;


            // Blocking POST. The dialog is closed before the reply is parsed, so it closes even
            // when parsing then fails.
            String result = HttpUtil.httpPost(
                    activity.setDepartmentUrl, activity.params, activity); // 登录
            // 取消对话框

            AppUtil.closeDialogIfShown( activity);
            JSONObject jsonObject = new JSONObject(
                    result);


            // A result of "0" shows the server's msg and ends the task with nothing stored; every
            // other value is handled as success.
            String resultCode = jsonObject
                    .getString("result");
            // 判断返回结果
            if (resultCode.equals("0")) {
                AppUtil.showToastText(
                        activity
                                .getApplicationContext(),
                        jsonObject.getString("msg"));
                Looper.myLooper().quitSafely();
                Looper.loop();
                return;
            } else {

                // The data field is read as text and parsed again into its own object.
                JSONObject dataObject = new JSONObject(
                        jsonObject.getString("data"));

                // The user fields go into static fields, which are shared by all instances and
                // outlive this task. A missing key throws JSONException, which stops the task
                // before any editor write.
                RegisterSetHospitalActivity.avatar = dataObject.getString("Avatar");
                RegisterSetHospitalActivity.userId = dataObject.getString("ID");
                RegisterSetHospitalActivity.idCard = dataObject.getString("IDCard");
                RegisterSetHospitalActivity.loginName = dataObject.getString("LoginName");
                RegisterSetHospitalActivity.mobile = dataObject.getString("Mobile");
                RegisterSetHospitalActivity.realName = dataObject.getString("Realname");
                RegisterSetHospitalActivity.roleId = dataObject.getString("RoleID");

                // Replaced on every run, so a reply with an empty Projects array leaves an empty
                // list.
                RegisterSetHospitalActivity.projectEntities = new ArrayList<ProjectEntity>();
                // Projects must be present even when empty, because getJSONArray throws if the key
                // is absent.
                if (!(dataObject.getJSONArray("Projects").length() == 0)) {
                    JSONArray projectArray = dataObject
                            .getJSONArray("Projects");

                    for (int i = 0; i < projectArray.length(); i++) {



                        // 对象的实例化
                        ProjectEntity project = new ProjectEntity();
                        JSONObject projectObject = (JSONObject) projectArray
                                .get(i);
                        // Projects get only an ID and a name here; their code and department id
                        // come from the Departments loop below.
                        project.setProjectId(projectObject.getString("ID"));

                        project.setName(projectObject
                                .getString("ProjectName"));

                        RegisterSetHospitalActivity.projectEntities.add(project);
                    }
                }



                // 遍历JSONArray
                if (!(dataObject.getJSONArray("Departments").length() == 0)) {
                    // Everything from here to the project selection, including saving the list to
                    // a file, runs only when Departments is non-empty.
                    JSONArray departmentArray = dataObject.getJSONArray("Departments");

                    for (int i = 0; i < departmentArray.length(); i++) {
                        // 对象的实例化
                        ProjectEntity project = new ProjectEntity();

                        // 对象的还原
                        JSONObject departmentObject = (JSONObject) departmentArray.get(i);
                        project.setCodeNo(departmentObject.getString("CodeNo"));
                        project.setName(departmentObject
                                .getString("DepartmentName"));

                        // Only element 0 of DepartmentInfos is used, and an empty array makes
                        // get(0) throw JSONException. Its ProjectID links the department to
                        // projects.
                        JSONArray infoArray = departmentObject
                                .getJSONArray("DepartmentInfos");
                        // 对象的还原
                        JSONObject infoObject = (JSONObject) infoArray.get(0);
                        project.setDepartmentId(infoObject
                                .getString("DepartmentID"));
                        project.setProjectId(infoObject.getString("ProjectID"));

                        // Every project whose ID equals the department's ProjectID receives that
                        // department's CodeNo and DepartmentID, so a later department overwrites
                        // an earlier one. Example: projects P1 and P2 with departments D1 and D2
                        // both naming P2 leaves P2 holding D2's code and id, and P1 holding
                        // neither.
                        for (int j = 0; j < RegisterSetHospitalActivity.projectEntities
                                .size(); j++) {

                            if (RegisterSetHospitalActivity.projectEntities.get(j).getProjectId()
                                    .equals(
                                            infoObject
                                                    .getString("ProjectID"))) {
                                RegisterSetHospitalActivity.projectEntities.get(j).setCodeNo(
                                        departmentObject
                                                .getString("CodeNo"));
                                RegisterSetHospitalActivity.projectEntities
                                        .get(j)
                                        .setDepartmentId(
                                                infoObject
                                                        .getString("DepartmentID"));

                            }
                        }

                    }


                    // 保存项目列表
                    HttpUtil.writeObjectFile("projectsEntitiesList",
                            RegisterSetHospitalActivity.projectEntities, activity, 0);

                    // 判断项目显示的个数
                    if (RegisterSetHospitalActivity.projectEntities.size() == 1) {
                        // A single project is selected automatically, and its four values are
                        // written to the editor, replacing any earlier choice.
                        BaseActivity.projectSelected = true;

                        BaseActivity.selectedDepartmentCode = RegisterSetHospitalActivity.projectEntities.get(0)
                                .getCodeNo();
                        BaseActivity.selectedDepartmentId = RegisterSetHospitalActivity.projectEntities.get(0)
                                .getDepartmentId();
                        BaseActivity.selectedProjectId = RegisterSetHospitalActivity.projectEntities.get(0)
                                .getProjectId().toString();
                        BaseActivity.selectedProjectName = RegisterSetHospitalActivity.projectEntities.get(0)
                                .getName().toString();

                        activity.editor.putString("Projects_ID",
                                BaseActivity.selectedProjectId);
                        activity.editor.putString(
                                "Projects_ProjectName",
                                BaseActivity.selectedProjectName);
                        activity.editor.putString("CodeNo", BaseActivity.selectedDepartmentCode);
                        activity.editor.putString("DepartmentID",
                                BaseActivity.selectedDepartmentId);

                    }


                    // 判断缓存
                    else if (RegisterSetHospitalActivity.userId.equals(activity.preferences.getString("ID",
                            null))) {

                        // With several projects, a stored choice is restored only when the stored
                        // ID matches the new user's ID, and projectSelected is set only if a
                        // project ID was stored.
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

                        // For a different user, the stored project ID and name are cleared, while
                        // CodeNo and DepartmentID keep their earlier values.
                        activity.editor.putString("Projects_ID", null);
                        activity.editor.putString("Projects_ProjectName", null);

                    }

                }

                // Drops the first three and last three characters. An 11-character value keeps
                // indices 3 through 7, five characters, and a value shorter than six characters
                // makes substring throw.
                String loginNameCopy = BaseActivity.accountMobile.substring(
                        3, BaseActivity.accountMobile.length() - 3);


                activity.editor.putString("strloginname", BaseActivity.accountMobile);
                activity.editor.putString("strpassword", BaseActivity.loginPassword);
                activity.editor.putString("strloginnamecopy", loginNameCopy);
                activity.editor.putString("createTime", BaseActivity
                        .currentTime());

                activity.editor.putString("login24", "true");
                activity.editor.putString("Avatar", RegisterSetHospitalActivity.avatar);
                activity.editor.putString("ID", RegisterSetHospitalActivity.userId);
                activity.editor.putString("IDCard", RegisterSetHospitalActivity.idCard);
                activity.editor.putString("LoginName", RegisterSetHospitalActivity.loginName);
                activity.editor.putString("Mobile", RegisterSetHospitalActivity.mobile);
                activity.editor.putString("Realname", RegisterSetHospitalActivity.realName);
                activity.editor.putString("RoleID", RegisterSetHospitalActivity.roleId);

                // The same "1" flag is kept in two places, the preferences and the static field.
                activity.editor.putString("shuoming", "1");

                RegisterSetHospitalActivity.shuomingFlag = "1";

                // This single commit saves every editor write from this run, including the project
                // keys above. If the run fails earlier, those writes stay uncommitted.
                activity.editor.commit();

                // 进入设置成功主页
                Intent intent = new Intent(activity,
                        RegisterSetOkActivity.class);
                // On success the task moves forward to RegisterSetOkActivity, and the transition
                // helper runs right after startActivity.
                activity.startActivity(intent);
                AppUtil
                        .skipActivityForward(activity);
            }

        } catch (JSONException e) {
            // A parse failure ends the task after the dialog has closed, with no message and no
            // navigation.
            e.printStackTrace();
        }

    }
}
