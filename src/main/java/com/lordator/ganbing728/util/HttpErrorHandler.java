/*
 * Turns the codes posted by HttpUtil's request methods into user feedback: 1 for a timeout or I/O
 * error, 100 for an unknown host, 500 for a non-200 status.
 */
package com.lordator.ganbing728.util;

import android.os.Handler;
import android.os.Message;

import com.lordator.ganbing728.BaseActivity;
import com.lordator.ganbing728.R;

class HttpErrorHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		
		// Set for every message, including codes that have no case below.
		BaseActivity.httpErrorOccurred = true;
		
		switch (msg.what) {
		case 1:
			
			// The toast shows once, and clearing the flag keeps later errors silent until other
			// code sets it again. The dialog still closes each time.
			if (BaseActivity.showHttpErrorToast) {
				BaseActivity.showHttpErrorToast = false;				
				AppUtil.showToast(HttpUtil.lastContext,R.string.http_timeout);
			}
			AppUtil.closeDialogIfShown(HttpUtil.lastContext);
			
			break;
		case 100:
			
			if (BaseActivity.showHttpErrorToast) {
				BaseActivity.showHttpErrorToast = false;				
				AppUtil.showToast(HttpUtil.lastContext,R.string.http_unknow_host);
			}
			AppUtil.closeDialogIfShown(HttpUtil.lastContext);
			
			break;

		case 500:
			if (BaseActivity.showHttpErrorToast) {
				BaseActivity.showHttpErrorToast = false;
				AppUtil.showToast(HttpUtil.lastContext,R.string.http_500);
			}
			AppUtil.closeDialogIfShown(HttpUtil.lastContext);
			break;
		
		default:
			break;
		}
				
	}

}
