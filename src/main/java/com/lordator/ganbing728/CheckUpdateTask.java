/*
 * Queries the update endpoint on a worker thread, then either shows a toast saying no update is
 * needed or opens a dialog offering the new version and its download URL.
 */
package com.lordator.ganbing728;

import android.os.Looper;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.CustomDialog;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CheckUpdateTask implements Runnable{
	HomeActivity activity;
	CheckUpdateTask(HomeActivity activity){
		this.activity =activity;
	}
	@Override
	public void run() {
		// The looper lets this thread show a toast or dialog; Looper.loop below runs its queue and
		// blocks, so the finally block runs only after the loop ends or after a JSON error.
		Looper.prepare();
		/**
		 * 调用检查更新的接口，并得到新版本的下载方式**/
		try {
			BaseActivity.loadingData=true;
			String result = HttpUtil.httpGet(activity.checkupUrl, activity);
			AppUtil.closeDialogIfShown(activity);
			JSONObject j = new JSONObject(result);
			int resultCode = j.getInt("result");
			// A result of 0 means no newer version; any other value is read as carrying a data
			// object with version and url.
			if (resultCode == 0) {
				AppUtil.showToast(activity.getApplicationContext(),R.string.wuxugengxin);
			} else {
				JSONObject j2=new JSONObject(j.getString("data"));
				new CustomDialog("有新版本"+j2.getString("version")+"可供更新",
						activity,
						activity.getResources().getString(R.string.zuixinbanben),0,activity, "banbengengxin", null,
						j2.getString("url"), null).show();
			}
			Looper.loop();
		} catch (JSONException e) {			
			e.printStackTrace();
		}finally{
			AppUtil.closeDialogIfShown(activity);
		}	
		
	}
}
