/*
 * Connects the list's load-more callback to LoadMoreQuestionsTask. Each onLoadMore starts a new
 * task, which reads and updates the activity through this listener's activity field.
 */
package com.lordator.ganbing728;

import com.lordator.ganbing728.view.LoadMoreCallback;

/**
*分页加载
* 
*/
class QuestionsLoadMoreListener implements LoadMoreCallback {

	final QuestionsActivity activity;

	QuestionsLoadMoreListener(
			QuestionsActivity questionsActivity) {
		this.activity = questionsActivity;
	}

	@Override
	public void onLoadMore() {
		LoadMoreQuestionsTask loadMoreQuestionsTask = new LoadMoreQuestionsTask(
				QuestionsLoadMoreListener.this);
		loadMoreQuestionsTask.execute(null, null, null);
	}
}
