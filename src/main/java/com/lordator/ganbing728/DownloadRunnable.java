/*
 * Runs one health-tip PDF download on the calling thread and serves as its listener. Progress
 * callbacks become percentage messages for the tips handler. On completion, the tip's orders value
 * is set to "1" both in the store and in memory, its download state is cleared and the task is
 * unregistered.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.bean.HealthTip;
import com.lordator.ganbing728.threaddownload.DownloadTask;
import com.lordator.ganbing728.threaddownload.TasksCompletedView;

import java.io.File;

/**
 * 下载一个健康提示的PDF到 "<dir>/<Title>.pdf"(分3段), 显示进度; 完成后标记为已下载并广播 "333"
 */
class DownloadRunnable implements Runnable, DownloadTask.Listener {
	final HealthTipsActivity activity;
	private final HealthTip tip;
	private final String url;
	private final File dir;
	private final TasksCompletedView progressView;
	/**
	 * Ensures saveCount receives the total only once, on the first progress callback.
	 */
	private boolean countSaved;

	DownloadRunnable(HealthTipsActivity activity, HealthTip tip, String url, File dir, View convertView,
			int position) {
		this.activity = activity;
		this.tip = tip;
		this.url = url;
		this.dir = dir;
		// The row is found by a view id equal to the list position, and the progress bar is then
		// found inside that row.
		this.progressView = (TasksCompletedView) convertView.findViewById(position).findViewById(R.id.progressbar);
	}

	@Override
	public void run() {
		DownloadTask task = new DownloadTask(activity, url, new File(dir, tip.getTitle() + ".pdf"), 3, this);
		// The key is the selected project id combined with the tip id; onFinished removes the task
		// under the same key.
		activity.downloadTasks.put(BaseActivity.selectedProjectId + tip.getId(), task);
		task.run();
	}

	@Override
	public void onProgress(int done, int total) {
		if (!countSaved) {
			activity.saveCount(tip.getTitle(), total);
			countSaved = true;
		}
		// The percentage uses long arithmetic to avoid int overflow: 300000000 done of 600000000
		// gives 50. A zero total gives 0 instead of a division by zero.
		activity.tipsHandler.obtainMessage(TipsHandler.PROGRESS, total == 0 ? 0 : (int) (done * 100L / total), 0, progressView)
				.sendToTarget();
	}

	@Override
	public void onFinished(File file) {
		activity.tipStore.updateOrders(tip.getId(), "1");
		tip.setOrders("1");
		activity.clearDownloadState(tip.getId());
		activity.downloadTasks.remove(BaseActivity.selectedProjectId + tip.getId());
		activity.sendBroadcast(new Intent("333"));
	}
}
