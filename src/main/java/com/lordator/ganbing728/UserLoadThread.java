/*
 * Parses the saved XML off the UI thread and, if that returns "true", broadcasts one pull success,
 * then closes the dialog either way.
 */
package com.lordator.ganbing728;

import android.content.Intent;

import com.lordator.ganbing728.util.AppUtil;

class UserLoadThread extends Thread{
	HomeActivity activity;
	UserLoadThread(HomeActivity activity){
		this.activity = activity;
	}
	@Override
	public void run(){
		// ClearReceiver needs two of these broadcasts before it resets the pages.
		if ("true".equals(activity.parseSavedXml("false"))) {
			Intent it = new Intent("com.aishist.pull.data.success");
			activity.sendBroadcast(it);
		}
		AppUtil.closeDialogIfShown(activity);
	    
	}
}
