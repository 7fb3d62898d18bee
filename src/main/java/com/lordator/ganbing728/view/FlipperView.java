/*
 * Slides the second child sideways to reveal or hide the first child. scrollToList animates child
 * 1 right by four fifths of this view's width, and scrollToChart animates it back to 0. listShown
 * records which of the two was asked for last.
 */
package com.lordator.ganbing728.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 首页的两层: 第一个子View是设置菜单, 第二个是内容. 内容右移时露出左侧的菜单
 */
public class FlipperView extends FrameLayout {
	private boolean listShown;

	public FlipperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 显示菜单 */
	public void scrollToList() {
		listShown = true;
		// Needs at least two children; at a width of 1000 px, the content moves 800 px.
		getChildAt(1).animate().translationX(getWidth() * 4 / 5);
	}

	/** 显示内容 */
	public void scrollToChart() {
		listShown = false;
		getChildAt(1).animate().translationX(0);
	}

	public boolean isListShown() {
		return listShown;
	}
}
