/*
 * Process-wide singleton keyed by URL that maps each part index to its byte count. DownloadTask
 * writes the counts as it reads and removes the URL when the download is done or cleared. Readers
 * get a copy of the map, and all methods share one lock.
 */
package com.lordator.ganbing728.threaddownload;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 多线程下载的进度: 每个地址下每个线程已下载的字节数
 */
public class DownloadManager {
	private static DownloadManager instance;
	private final Map<String, Map<Integer, Integer>> progress = new HashMap<String, Map<Integer, Integer>>();

	/**
	 * The context argument is ignored, so callers may pass null, as DownloadTask and
	 * DownloadTaskManager do.
	 */
	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public synchronized Map<Integer, Integer> getThreadProgress(String url) {
		Map<Integer, Integer> sizes = progress.get(url);
		return sizes == null ? null : new HashMap<Integer, Integer>(sizes);
	}

	synchronized void setThreadProgress(String url, int thread, int size) {
		Map<Integer, Integer> sizes = progress.get(url);
		if (sizes == null) {
			sizes = new HashMap<Integer, Integer>();
			progress.put(url, sizes);
		}
		sizes.put(thread, size);
	}

	synchronized void remove(String url) {
		progress.remove(url);
	}
}
