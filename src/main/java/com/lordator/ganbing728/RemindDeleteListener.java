/*
 * Handles confirmation of deleting a visit record by posting its ID to VisitRemind/Delete through
 * RemindSyncTask. Nothing is removed locally. The list refreshes only through the reload the task
 * runs when it completes.
 */
package com.lordator.ganbing728;

import android.content.DialogInterface;
import android.util.Log;

import com.lordator.ganbing728.model.VisitRecord;
import com.lordator.ganbing728.util.AppUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class RemindDeleteListener implements DialogInterface.OnClickListener {
    final RemindActivity activity;
    private final int position;

    RemindDeleteListener(RemindActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		activity.deletePosition = position; 
		// The position indexes AppUtil.examineList, not the reminder list used by
		// RemindDeleteConfirmListener.
		VisitRecord visit = (VisitRecord) AppUtil.examineList.get(position);
		String id = visit.getId();
		
		// postParams is replaced here because RemindSyncTask reads it from the activity in the
		// background.
		activity.postParams = new ArrayList<>();
		activity.postParams.add(new BasicNameValuePair("ID", id));
		String url = RemindActivity.serverUrl + "VisitRemind/Delete/?appname=" + BaseActivity.appKey
				+ "&device=" + BaseActivity.platformName + "&token=" + BaseActivity.apiToken;
        Log.e("删除随访提醒的地址", RemindActivity.serverUrl + "VisitRemind/Delete/");
		new RemindSyncTask(activity).execute(new String[]{url});
		BaseActivity.visitRemindActive = false;
    }
}
