/*
 * Pages a fixed list of views in a ViewPager, adding each view on instantiation and removing it on
 * destroy. Every page gets a click listener that can call resetViews and showViews.
 */
package com.lordator.ganbing728.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以一组View为页面的ViewPager适配器, 点击页面时重新显示所有页
 */
public class ViewPagerAdapter extends PagerAdapter {
	/**
	 * The caller's list is used directly, so its size and order are the pages.
	 */
	private List views;

	public ViewPagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the view itself, so this is an identity check.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) views.get(position);
		// A new listener is attached every time the page is instantiated.
		view.setOnClickListener(new PagerClickListener(this));
		// The returned view is the key object that isViewFromObject and destroyItem receive.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** 所有页恢复为未选中 */
	void resetViews() {
		// Clears the selected state on every page, not only the visible one.
		for (Object view : views) {
			((View) view).setSelected(false);
		}
	}

	/** 重新显示所有页 */
	void showViews() {
		// Only signals the pager that the data changed.
		notifyDataSetChanged();
	}
}
