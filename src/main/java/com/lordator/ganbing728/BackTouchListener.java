/*
 * Broadcasts a fixed action each time a finger first touches the view, and leaves the touch itself
 * unhandled.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class BackTouchListener implements View.OnTouchListener {
	HomeActivity activity;
	BackTouchListener(HomeActivity activity){
		this.activity =activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Intent it = new Intent(
					"home_case_history_verification_ganbing728");
			this.activity.sendBroadcast(it);
			break;
		default:
			break;
		}
		// Returning false passes the event on to the view's own touch handling.
		return false;
	}

}
