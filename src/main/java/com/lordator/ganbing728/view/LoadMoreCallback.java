/*
 * PullListView calls this once per qualifying pull-down at the top of its list.
 */
package com.lordator.ganbing728.view;

/**
 * PullListView 的加载更多回调
 */
public interface LoadMoreCallback {
	void onLoadMore();
}
