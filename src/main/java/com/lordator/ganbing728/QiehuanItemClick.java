/*
 * Handles a tap in the project list. It marks the row selected, copies the chosen project's id,
 * name, code and department into BaseActivity's static fields and saves them through the
 * activity's preferences editor. Then, depending on the "shuoming" flag, it either opens
 * HomeInfoActivity or clears the shared case history and broadcasts a refresh.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.ganbing728.model.ProjectEntity;
import com.lordator.ganbing728.util.AppUtil;

class QiehuanItemClick implements AdapterView.OnItemClickListener {
    final UserVerificationQiehuanActivity activity;

    QiehuanItemClick(UserVerificationQiehuanActivity activity) {
        this.activity = activity;
    }

    /**
     * position indexes BaseActivity.projectEntities, so the adapter must be built over that same list,
     * as QiehuanBroadcastReceiver does.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.adapter.setSelectedIndex(position);
        // notifyDataSetInvalidated makes the list redraw so the new selected index shows.
        this.activity.adapter.notifyDataSetInvalidated();
        ProjectEntity projectEntity = BaseActivity.projectEntities.get(position);
        BaseActivity.selectedProjectId = projectEntity.getId();
        BaseActivity.selectedProjectName = projectEntity.getProjectName();
        BaseActivity.selectedDepartmentCode = projectEntity.getCodeNo();
        BaseActivity.selectedDepartmentId = projectEntity.getDepartmentId();
        BaseActivity.projectSwitched = true;
        this.activity.editor.putString("Projects_ID", BaseActivity.selectedProjectId);
        this.activity.editor.putString("Projects_ProjectName", BaseActivity.selectedProjectName);
        this.activity.editor.putString("CodeNo", BaseActivity.selectedDepartmentCode);
        this.activity.editor.putString("DepartmentID", BaseActivity.selectedDepartmentId);
        // commit writes synchronously, so the values are stored before the activity can finish
        // below.
        this.activity.editor.commit();
        this.activity.preferences = this.activity.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Keeps the current shuomingFlag when "shuoming" is absent from the "login" preferences.
        UserVerificationQiehuanActivity.shuomingFlag = this.activity.preferences.getString("shuoming", UserVerificationQiehuanActivity.shuomingFlag);
        // Flag "0" goes to the home screen; any other value, including null, takes the
        // case-history branch.
        if ("0".equals(UserVerificationQiehuanActivity.shuomingFlag)) {
            Intent homeIntent = new Intent(this.activity, HomeInfoActivity.class);
            this.activity.startActivity(homeIntent);
            AppUtil.skipActivityForward(this.activity);
            // Only when launched with fromIntent "intent11" does the screen close itself, with a
            // back transition, and send the home case-history verification broadcast.
            if (this.activity.fromIntent.equals("intent11")) {
                this.activity.finish();
                AppUtil.skipActivityBack(this.activity);
                Intent broadcastIntent = new Intent("home_case_history_verification_ganbing728");
                this.activity.sendBroadcast(broadcastIntent);
            }
        } else {
            // The shared case history is emptied, "home_case_history" is broadcast and the change
            // is flagged; an "intent11" launch then finishes without the back transition.
            BaseActivity.caseHistoryList.clear();
            Intent broadcastIntent = new Intent("home_case_history");
            this.activity.sendBroadcast(broadcastIntent);
            BaseActivity.caseHistoryChanged = true;
            if (this.activity.fromIntent.equals("intent11")) {
                broadcastIntent = new Intent("home_case_history_verification_ganbing728");
                this.activity.sendBroadcast(broadcastIntent);
                this.activity.finish();
            }

        }
    }
}
