/*
 * On every click, asks its ViewPagerAdapter to reset its views and then show them, always in that
 * order.
 */
package com.lordator.ganbing728.adapter;

import android.view.View;

/**
 * Onclick监听事件
 * 
 */
class PagerClickListener implements View.OnClickListener {
	final ViewPagerAdapter pagerAdapter;
	
	PagerClickListener(ViewPagerAdapter pagerAdapter) {
        this.pagerAdapter=pagerAdapter;
	}
	@Override
	public void onClick(View v) {
		pagerAdapter.resetViews();
		pagerAdapter.showViews();
	}
}
