/*
 * Detects a pull-down at the top of the list. Each touch down records its Y. On release, the
 * LoadMoreCallback is called when the first row is visible and the finger moved down more than 60
 * dp. loading blocks further calls until onLoadComplete.
 */
package com.lordator.ganbing728.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 在列表顶部向下拉, 加载更早的一页
 */
public class PullListView extends ListView {
	private LoadMoreCallback callback;
	private boolean loading;
	private float downY;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(LoadMoreCallback callback) {
		this.callback = callback;
	}

	public void onLoadComplete() {
		// Must be called after each load, or no later pull will trigger another one.
		loading = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !loading && callback != null
				&& getFirstVisiblePosition() == 0
				&& ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
			loading = true;
			callback.onLoadMore();
		}
		return super.onTouchEvent(ev);
	}
}
