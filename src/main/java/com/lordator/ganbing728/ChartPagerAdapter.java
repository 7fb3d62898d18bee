/*
 * Supplies the chart ViewPager with views from the activity's pageViews list, and uses each view
 * itself as its page key. Pages are built when needed: instantiateItem asks the activity to load
 * the image for that position and attaches the view, and destroyItem detaches it.
 */
package com.lordator.ganbing728;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class ChartPagerAdapter extends PagerAdapter {
	HomeActivity activity;
	ChartPagerAdapter(HomeActivity activity){
		this.activity =activity;
	}
	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		// 从viewpager中移除指定索引的view  
		try {
			// pageViews can shrink under the pager, for example when the UI handler clears it, so
			// positions past its end are skipped.
			if(position<this.activity.pageViews.size()){
				((ViewPager) container).removeView((View) this.activity.pageViews.get(position));
				((View) this.activity.pageViews.get(position)).setBackgroundColor(Color.WHITE);
			}	
		} catch (Exception e) {
			Log.d("error","HomeActivity.this----destroyItem"+e.getMessage());
		}
		 
	}

	@Override
	public int getCount() {
		// The count reads the live list size, so the pager has to be told through
		// notifyDataSetChanged whenever the list changes.
		return this.activity.pageViews.size();
	}

	
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		try {
			this.activity.loadImage((ImageView) ((View) this.activity.pageViews.get(position)).findViewById(11), position);
			((ViewPager) container).addView((View) this.activity.pageViews.get(position));
		} catch (Exception e) {
			Log.d("error","HomeActivity.this---instantiateItem"+e.getMessage());
		}		
		// The view is returned even when loading failed, which matches the identity test in
		// isViewFromObject.
		return this.activity.pageViews.get(position);
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

}
