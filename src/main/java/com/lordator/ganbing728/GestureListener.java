/*
 * Switches the home screen between its list and chart views on horizontal flings, and updates the
 * chart flags and the loading indicator to match.
 */
package com.lordator.ganbing728;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lordator.ganbing728.util.AppUtil;

class GestureListener implements GestureDetector.OnGestureListener{
	HomeActivity activity;
	GestureListener(HomeActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets GestureDetector keep tracking the gesture, which it
		// needs in order to report a fling.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
	
		
		// Only flings faster than the platform's minimum fling speed count: a positive velocityX
		// moves to the list, a negative one to the chart.
		if (Math.abs(velocityX) > ViewConfiguration.get(activity)
				.getScaledMinimumFlingVelocity()) {
			if (velocityX > 0) {
				// 向右滑动
				activity.flipperView.scrollToList();
				activity.dismissLoading();
				activity.chartEnabled=false;
				HomeActivity.chartVisible=false;
			} else if (velocityX < 0) {
				// 向左滑动
				if(!(AppUtil.debugFlag||HomeActivity.loadingDisabled)){
					activity.showChartLoading();
				}
				activity.chartEnabled=true;
				activity.flipperView.scrollToChart();
				HomeActivity.chartVisible=true;
			}
		}
       return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
