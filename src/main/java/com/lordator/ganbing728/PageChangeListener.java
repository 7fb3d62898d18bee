/*
 * Keeps the chart pager's title, current page and indicator dots in step with the selected page,
 * and wraps the pager around at its ends. Wrapping is decided when scrolling goes idle, and the
 * settling flag tells a drag that came to rest at an end apart from a page change that settled
 * there.
 */
package com.lordator.ganbing728;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import com.lordator.ganbing728.model.PageItem;
import com.lordator.ganbing728.util.AppUtil;

class PageChangeListener implements ViewPager.OnPageChangeListener  {
	/**
	 * Set by state 2 and cleared by state 1, so at idle it tells whether the last gesture ended in
	 * an automatic settle.
	 */
	boolean settling =false;//松手后自动滑动时为true
	HomeActivity activity;
	PageChangeListener(HomeActivity activity){
		this.activity = activity;		
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		try {
			//state的状态有三个，0表示什么都没做，1正在滑动，2松手后自动滑动
			switch (state) {
			case 0:
				//当前页面，及 你翻页到的页面
				if(activity.chartPager.getCurrentItem() == activity.chartPager.getAdapter().getCount()-1 && !settling){
					activity.chartPager.setCurrentItem(0);//假如当前为最后一页，则设置当前为第一页
					activity.pageTitleText.setText(((PageItem) activity.pageItems.get(0)).title);
				}
				else if(activity.chartPager.getCurrentItem() == 0 && !settling){
					activity.chartPager.setCurrentItem(activity.chartPager.getAdapter().getCount()-1);
					activity.pageTitleText.setText(((PageItem) activity.pageItems.get(activity.pageItems.size()-1)).title);
				}			
				break;
			case 1:
				//拖动过程中执行。
				settling=false;
				break;
			case 2:
				//松手后自动滑动，settling变为true，回到case 0时不做循环跳转
				settling=true;
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
				
	}
	

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		try {
			Log.d("short","onPageSelected"+position);
			// Checking both lists keeps a stale position from indexing past either one after they
			// shrink.
			if(position < activity.pageViews.size() && position< activity.pageItems.size()){
				activity.pageTitleText.setText(((PageItem) activity.pageItems.get(position)).title);
				activity.currentPage = (PageItem) activity.pageItems.get(position);
				for(int i=0;i<activity.indicatorDots.size();i++){
					TextView item = (TextView) activity.indicatorDots.get(i);
					if(i==position){
						item.setBackgroundResource(R.drawable.bluedian);
					}else{
						item.setBackgroundResource(R.drawable.gray);
					}
				}		
			}	
			} catch (Exception e) {
				AppUtil.logError(HomeActivity.class, "loadViewPagerData", e);	
		}
	}
}
