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
        Looper.prepare();
        try {

            BaseActivity.requestStarted = true;


            String result = HttpUtil.httpPost(
                    activity.setDepartmentUrl, activity.params, activity); // 登录
            // 取消对话框

            AppUtil.closeDialogIfShown( activity);
            JSONObject jsonobject1 = new JSONObject(
                    result);


            String jsonresult = jsonobject1
                    .getString("result");
            // 判断返回结果
            if (jsonresult.equals("0")) {
                AppUtil.showToastText(
                        activity
                                .getApplicationContext(),
                        jsonobject1.getString("msg"));
                Looper.myLooper().quitSafely();
                Looper.loop();
                return;
            } else {

                JSONObject jsondata = new JSONObject(
                        jsonobject1.getString("data"));

                RegisterSetHospitalActivity.avatar = jsondata.getString("Avatar");
                RegisterSetHospitalActivity.userId = jsondata.getString("ID");
                RegisterSetHospitalActivity.idCard = jsondata.getString("IDCard");
                RegisterSetHospitalActivity.loginName = jsondata.getString("LoginName");
                RegisterSetHospitalActivity.mobile = jsondata.getString("Mobile");
                RegisterSetHospitalActivity.realName = jsondata.getString("Realname");
                RegisterSetHospitalActivity.roleId = jsondata.getString("RoleID");

                RegisterSetHospitalActivity.projectEntities = new ArrayList<ProjectEntity>();
                if (!(jsondata.getJSONArray("Projects").length() == 0)) {
                    JSONArray array = jsondata
                            .getJSONArray("Projects");

                    for (int i = 0; i < array.length(); i++) {



                        // 对象的实例化
                        ProjectEntity adapter = new ProjectEntity();
                        JSONObject jsonobject2 = (JSONObject) array
                                .get(i);
                        adapter.setProjectId(jsonobject2.getString("ID"));

                        adapter.setName(jsonobject2
                                .getString("ProjectName"));

                        RegisterSetHospitalActivity.projectEntities.add(adapter);
                    }
                }



                // 遍历JSONArray
                if (!(jsondata.getJSONArray("Departments").length() == 0)) {
                    JSONArray array = jsondata.getJSONArray("Departments");

                    for (int i = 0; i < array.length(); i++) {
                        // 对象的实例化
                        ProjectEntity adapter2 = new ProjectEntity();

                        // 对象的还原
                        JSONObject jsonobject2 = (JSONObject) array.get(i);
                        adapter2.setCodeNo(jsonobject2.getString("CodeNo"));
                        adapter2.setName(jsonobject2
                                .getString("DepartmentName"));

                        JSONArray array3 = jsonobject2
                                .getJSONArray("DepartmentInfos");
                        // 对象的还原
                        JSONObject jsonobject3 = (JSONObject) array3.get(0);
                        adapter2.setDepartmentId(jsonobject3
                                .getString("DepartmentID"));
                        adapter2.setProjectId(jsonobject3.getString("ProjectID"));

                        for (int j = 0; j < RegisterSetHospitalActivity.projectEntities
                                .size(); j++) {

                            if (((ProjectEntity) RegisterSetHospitalActivity.projectEntities.get(j)).getProjectId()
                                    .equals(
                                            jsonobject3
                                                    .getString("ProjectID"))) {
                                ((ProjectEntity) RegisterSetHospitalActivity.projectEntities.get(j)).setCodeNo(
                                        jsonobject2
                                                .getString("CodeNo"));
                                ((ProjectEntity) RegisterSetHospitalActivity.projectEntities
                                        .get(j))
                                        .setDepartmentId(
                                                jsonobject3
                                                        .getString("DepartmentID"));

                            }
                        }

                    }


                    // 保存项目列表
                    HttpUtil.startAsyncTask("projectsEntitiesList",
                            RegisterSetHospitalActivity.projectEntities, activity, 0);

                    // 判断项目显示的个数
                    if (RegisterSetHospitalActivity.projectEntities.size() == 1) {
                        BaseActivity.projectSelected = true;

                        BaseActivity.selectedDepartmentCode = ((ProjectEntity) RegisterSetHospitalActivity.projectEntities.get(0))
                                .getCodeNo();
                        BaseActivity.selectedDepartmentId = ((ProjectEntity) RegisterSetHospitalActivity.projectEntities.get(0))
                                .getDepartmentId();
                        BaseActivity.selectedProjectId = ((ProjectEntity) RegisterSetHospitalActivity.projectEntities.get(0))
                                .getProjectId().toString();
                        BaseActivity.selectedProjectName = ((ProjectEntity) RegisterSetHospitalActivity.projectEntities.get(0))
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

                        activity.editor.putString("Projects_ID", null);
                        activity.editor.putString("Projects_ProjectName", null);

                    }

                }

                String shortName = BaseActivity.accountMobile.substring(
                        3, BaseActivity.accountMobile.length() - 3);


                activity.editor.putString("strloginname", BaseActivity.accountMobile);
                activity.editor.putString("strpassword", BaseActivity.loginPassword);
                activity.editor.putString("strloginnamecopy", shortName);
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

                activity.editor.putString("shuoming", "1");

                RegisterSetHospitalActivity.shuomingFlag = "1";

                activity.editor.commit();

                // 进入设置成功主页
                Intent intent = new Intent(activity,
                        RegisterSetOkActivity.class);
                activity.startActivity(intent);
                AppUtil
                        .skipActivityForward(activity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
