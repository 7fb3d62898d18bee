/*
 * On touch down with a network connection, reloads the user info, takes the chart pager and its
 * indicator out of the chart tab layout, blanks the title, shows the placeholder and asks the
 * activity to refresh.
 */
package com.lordator.ganbing728;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lordator.ganbing728.util.HttpUtil;

class RefreshTouchListener implements View.OnTouchListener {
	HomeActivity activity;
	RefreshTouchListener(HomeActivity activity){
		this.activity =activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Without a network connection the touch does nothing.
			if(HttpUtil.checkNetwork(this.activity)){
				this.activity.loadUserInfo();
				LinearLayout childAt = (LinearLayout) this.activity.chartTabView().findViewById(R.id.case_one_line);
				if (childAt != null) {
					if (null != this.activity.chartPager) {
						childAt.removeView(this.activity.chartPager);
					}
					if( this.activity.pageIndicator!=null){
						childAt.removeView(this.activity.pageIndicator);
					}
				}
				if(this.activity.pageTitleText!=null){
					this.activity.pageTitleText.setText("");
				}
				if(this.activity.chartPlaceholder !=null){
					this.activity.chartPlaceholder.setVisibility(View.VISIBLE);
				}
				this.activity.refresh();				
			}
			break;
		default:
			break;
		}
		// Returning false leaves the touch for the view's own handling.
		return false;
	}

}
