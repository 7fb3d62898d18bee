/*
 * Dispatches my-account messages on the handler's own thread: 1212, the code LoadUserInfoRunnable
 * sends after saving the account, rebuilds the views with initViews, 123 runs loadUserInfo, and
 * other codes are ignored.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

class MyAccountHandler extends Handler {

	/**
	 * 我的账户Activity
	 */
	private final UserVerificationMyAccountActivity activity;
	
	
	
	/**
	 * 实例化Handler
	 * @param aUserVerificationMyAccountActivity 我的账户activity
	 */
	MyAccountHandler(final UserVerificationMyAccountActivity aUserVerificationMyAccountActivity) {
		super();
		activity = aUserVerificationMyAccountActivity;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		switch(msg.what) {
		case 1212:
			activity.initViews();
			break;
		case 123:
			activity.loadUserInfo();
			break;
		}
	}
}
