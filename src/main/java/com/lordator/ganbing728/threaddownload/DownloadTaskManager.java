/*
 * Process-wide singleton list of every constructed DownloadTask. Tasks add themselves in their
 * constructor and remove themselves after a finished download. clear() pauses each task and drops
 * its progress entry. A task's run() continues until its workers notice the pause.
 */
package com.lordator.ganbing728.threaddownload;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有下载任务; 注销时 clear() 停止并丢弃它们
 */
public class DownloadTaskManager {
	private static DownloadTaskManager instance;
	private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();

	public static synchronized DownloadTaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadTaskManager();
		}
		return instance;
	}

	synchronized void add(DownloadTask task) {
		tasks.add(task);
	}

	synchronized void remove(DownloadTask task) {
		tasks.remove(task);
	}

	public synchronized void clear() {
		for (DownloadTask task : tasks) {
			task.pause();
			DownloadManager.getInstance(null).remove(task.url);
		}
		tasks.clear();
	}
}
