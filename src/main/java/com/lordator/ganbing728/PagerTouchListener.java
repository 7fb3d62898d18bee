/*
 * Keeps a horizontal drag on the chart pager from being taken over by the parent view. ACTION_DOWN
 * stores the start point in the activity's shared fields, and a MOVE that is mostly sideways asks
 * the parent not to intercept.
 */
package com.lordator.ganbing728;

import android.view.MotionEvent;
import android.view.View;

/**
 * 图表翻页时横向拖动不让父控件拦截
 */
class PagerTouchListener implements View.OnTouchListener {
	HomeActivity activity;

	PagerTouchListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.touchStartX = event.getX();
			activity.touchStartY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(event.getX() - activity.touchStartX) > Math.abs(event.getY() - activity.touchStartY)) {
			// Example: start (10,10), move to (40,20): dx 30 > dy 10, so the parent is told not to
			// intercept; a mostly vertical move leaves the parent free.
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Returning false leaves the event for the pager itself.
		return false;
	}
}
