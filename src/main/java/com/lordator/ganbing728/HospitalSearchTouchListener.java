/*
 * Touch handler on the my-account page that opens HospitalSearch for a result, using request code
 * 99, which the activity's onActivityResult must match.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

class HospitalSearchTouchListener implements View.OnTouchListener {

	/**
	 * 我的账户Activity
	 */
	private final UserVerificationMyAccountActivity activity;
	
	
	
	/**
	 * 实例化侦听器
	 * @param aUserVerificationMyAccountActivity 我的账户Activity
	 */
	HospitalSearchTouchListener(final UserVerificationMyAccountActivity aUserVerificationMyAccountActivity) {
		activity = aUserVerificationMyAccountActivity;
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Acting only on ACTION_DOWN keeps the move and up events of the same touch from opening
		// the search again.
		if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
		Intent intent = new Intent(activity, HospitalSearch.class);
		activity.startActivityForResult(intent, 99);
		AppUtil.skipActivityForward(activity);
		return false;
	}
}
