/*
 * Rebuilds the project-switch list when a broadcast arrives: it logs the size of the shared
 * BaseActivity.projectEntities, wraps that list in a new TabAdapter and installs it on the
 * activity's listView, replacing the adapter that QiehuanItemClick later reads.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordator.ganbing728.adapter.TabAdapter;

class QiehuanBroadcastReceiver extends BroadcastReceiver {
    final UserVerificationQiehuanActivity activity;

    QiehuanBroadcastReceiver(UserVerificationQiehuanActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; this one builds a new adapter over the current projectEntities.
        if (intent.getAction().equals("UserVerificationQiehuanActivity_lv_setAdapter")) {
            Log.d("short", "qiehuanBroadcastReceiver" + "," + BaseActivity.projectEntities.size());
            this.activity.adapter = new TabAdapter(this.activity, BaseActivity.projectEntities);
            this.activity.listView.setAdapter(this.activity.adapter);
        }
    }
}
