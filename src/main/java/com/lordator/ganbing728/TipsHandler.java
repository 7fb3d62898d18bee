/*
 * Runs the health-tip page's main-thread messages: building the grid, pausing a download,
 * reporting an empty file address, updating a progress view and passing a server response to the
 * activity. New message codes must avoid 1, 2, 4, 16 and 333.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lordator.ganbing728.threaddownload.DownloadTask;
import com.lordator.ganbing728.threaddownload.TasksCompletedView;
import com.lordator.ganbing728.util.AppUtil;

/**
 * 健康提示页面的消息: 333 显示网格, 16 文件地址为空, 1 暂停下载, 以及服务器结果和下载进度
 */
class TipsHandler extends Handler {
	static final int PROGRESS = 2, RESPONSE = 4;
	final HealthTipsActivity activity;

	TipsHandler(HealthTipsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// One adapter instance is set as the grid's adapter and both of its listeners, and then
		// the loading dialog is closed.
		case 333:
			TipsGridAdapter adapter = new TipsGridAdapter(activity);
			activity.gridView.setAdapter(adapter);
			activity.gridView.setOnItemClickListener(adapter);
			activity.gridView.setOnItemLongClickListener(adapter);
			AppUtil.closeDialogIfShown(activity);
			break;
		case 16:
			AppUtil.showToastText(activity, "文件地址为空");
			break;
		case 1:
			// The key is the project id followed by the bookId from the message data, as
			// TipsGridAdapter builds it; an unknown id does nothing.
			DownloadTask task = (DownloadTask) activity.downloadTasks.get(BaseActivity.selectedProjectId
					+ msg.getData().getString("bookId"));
			if (task != null) {
				task.pause();
			}
			break;
		// msg.obj must be the TasksCompletedView to update, and arg1 is its progress.
		case PROGRESS:
			((TasksCompletedView) msg.obj).setVisibility(View.VISIBLE);
			((TasksCompletedView) msg.obj).setProgress(msg.arg1);
			break;
		case RESPONSE:
			// msg.obj carries the response text.
			activity.handleTipsResponse((String) msg.obj);
			break;
		}
	}
}
