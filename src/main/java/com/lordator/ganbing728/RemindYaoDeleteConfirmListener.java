/*
 * Runs on the dialog's confirm button and works through RemindYaoActivity's shared fields. It sets
 * deletePosition, lets buildSyncJson fill jsonText, then either fills deleteParams for
 * RemindYaoDeleteTask or stores jsonText in a SyncRecord. The local db row is deleted before any
 * network call, so the local delete stands even if the request later fails.
 */
package com.lordator.ganbing728;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.lordator.ganbing728.model.RemindRecord;
import com.lordator.ganbing728.model.SyncRecord;
import com.lordator.ganbing728.util.AlarmalertCallBroadcast;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms deletion of the reminder at position in AppUtil.medicineReminds. Removes it locally and
 * broadcasts its requestCode, then sends the delete now or queues it for sync.
 */
class RemindYaoDeleteConfirmListener implements DialogInterface.OnClickListener {
    final RemindYaoActivity activity;
    private final int position;

    RemindYaoDeleteConfirmListener(RemindYaoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // Kept so RemindYaoDeleteTask can look up the same record in medicineReminds when the request
        // returns.
        this.activity.deletePosition = this.position;
        RemindRecord remindRecord = (RemindRecord) AppUtil.medicineReminds.get(this.position);
        int rowId = remindRecord.getRowId();
        this.activity.reminderDb.deleteById(rowId);
        BaseActivity.setReady(false);
        // The broadcast sends the record's requestCode to AlarmalertCallBroadcast.
        // RemindYaoDeleteTask sends the same extra again after a successful server delete.
        Intent intent = new Intent("alarmalertCallBroadcast").setClass(this.activity, AlarmalertCallBroadcast.class);
        intent.putExtra("requestCode", remindRecord.getRequestCode());
        this.activity.sendBroadcast(intent);
        // buildSyncJson must run before either branch, because both read activity.jsonText.
        this.activity.buildSyncJson(this.position);
        if (HttpUtil.checkNetwork(RemindYaoActivity.currentActivity)) {
            this.activity.deleteParams = new ArrayList();
            this.activity.deleteParams.add(new BasicNameValuePair("Data", this.activity.jsonText));
            // The query string carries appKey, platformName and apiToken, and only the base path
            // is logged below.
            String url = RemindYaoActivity.serverUrl + "MedRemind/Syn/?appname=" + BaseActivity.appKey + "&device=" + BaseActivity.platformName + "&token=" + BaseActivity.apiToken;
            Log.e("删除用药提醒的地址", RemindYaoActivity.serverUrl + "MedRemind/Syn/");
            new RemindYaoDeleteTask(this.activity).execute(new String[]{url});
            // Returning skips the offline queueing, and RemindYaoDeleteTask then refreshes the
            // list itself.
            return;
        }
        AppUtil.showToastText(this.activity.getApplicationContext(), "删除成功");
        SyncRecord syncYaoDelete = new SyncRecord();
        syncYaoDelete.setSyncType("3");
        syncYaoDelete.setDataJson(this.activity.jsonText);
        syncYaoDelete.setCreateTime(BaseActivity.currentTime());
        syncYaoDelete.setSyncFlag("A");
        syncYaoDelete.setProjectId(BaseActivity.selectedProjectId);
        try {
            // jsonText must be a JSON array whose first object has an ID. If parsing fails the
            // sync record is not stored, but the list is still refreshed.
            JSONArray jsonArray = new JSONArray(this.activity.jsonText);
            JSONObject obj = jsonArray.getJSONObject(0);
            String remindId = obj.getString("ID");
            syncYaoDelete.setRemindId(remindId);
            this.activity.syncStore.addSyncRecord(syncYaoDelete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.activity.refreshReminders();
    }
}
