/*
 * Handles confirmation of deleting a follow-up reminder. It removes the reminder at the given list
 * position from the local store and has the activity rebuild itemsJsonString for it. It then sends
 * the reminder's request code to AlarmalertCallTimePickBroadcast. Offline, the deletion is queued
 * as a SyncRecord and the list reloads. Online, the JSON is posted to VisitRemind/Syn through
 * RemindSyncTask, whose completion reloads the list.
 */
package com.lordator.ganbing728;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordator.ganbing728.model.RemindListItem;
import com.lordator.ganbing728.model.SyncRecord;
import com.lordator.ganbing728.util.AlarmalertCallTimePickBroadcast;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RemindDeleteConfirmListener implements DialogInterface.OnClickListener {
    final RemindActivity activity;
    private final int position;

    RemindDeleteConfirmListener(RemindActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deletePosition = position;

        // The position indexes AppUtil.visitReminds, so it must match the list the dialog was
        // opened from.
        RemindListItem remindRecord = (RemindListItem) AppUtil.visitReminds.get(position);

        int id = remindRecord.getPosition();

        // The local delete happens before the network check, so the reminder is removed locally
        // whether or not the server is reached.
        activity.remindStore.deleteById(id);

        // This must run before both branches, since each reads activity.itemsJsonString built
        // here.
        activity.buildItemJson(position);

        String requestCode = remindRecord.getRequestCodeText();
        BaseActivity.visitRemindActive = false;
        Intent intent = new Intent("alarmalertCallTimePickBroadcast").setClass(activity, AlarmalertCallTimePickBroadcast.class);
        intent.putExtra("requestCodeFollowUp", requestCode);
        activity.sendBroadcast(intent);
        // 本地删除并记录到同步表
        if (!HttpUtil.checkNetwork(RemindActivity.instance)) {
        	AppUtil.showToastText(activity.getApplicationContext(), "删除成功");
        	try {
        		JSONArray jsonArray = new JSONArray(activity.itemsJsonString);
        		// The sync record's ID is taken from the first object of the rebuilt JSON array;
        		// an empty array throws, and then no sync record is stored.
        		JSONObject root = jsonArray.getJSONObject(0);
        		SyncRecord syncRecord = new SyncRecord();
        		// Action "2" and module "A" are stored as given for the later sync to interpret.
        		syncRecord.setActionType("2");
        		syncRecord.setJsonData(activity.itemsJsonString);
        		syncRecord.setCreateTime(BaseActivity.currentTime());
        		syncRecord.setModule("A");
        		syncRecord.setProjectId(BaseActivity.selectedProjectId);
        		syncRecord.setRecordId(root.getString("ID"));
        		activity.visitDao.insert(syncRecord);
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        	// Reloads only in the offline branch; online, the reload happens when RemindSyncTask
        	// finishes.
        	activity.reload();
        } else { // 删除的时候远程提交
        	activity.postParams = new ArrayList<>();
        	// 最终要上传给服务器的数据
        	activity.postParams.add(new BasicNameValuePair("Data", activity.itemsJsonString));
        	String url = RemindActivity.serverUrl + "VisitRemind/Syn/?appname=" + BaseActivity.appKey + "&device="
        			+ BaseActivity.platformName + "&token=" + BaseActivity.apiToken;
        	new RemindSyncTask(activity).execute(new String[]{url});
        }
    }
}
