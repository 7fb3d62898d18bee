/*
 * run() fetches the total length once, then works in rounds: it starts one PartThread per byte
 * range and joins them all. Rounds repeat until every part is full, pause() is set, or a part
 * fails. Once all parts are complete, they are concatenated in index order into the target file.
 * The task then removes itself from both managers before calling onFinished.
 */
package com.lordator.ganbing728.threaddownload;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程分段下载: 文件分成 threadCount 段, 第 i 段写入 "<文件>.part<i>"; 磁盘上已有的部分不再下载,
 * 所以暂停后 resume() 或重新开始都从已下载处继续. 各段完成后合并成目标文件.
 */
public class DownloadTask implements Runnable {

	public interface Listener {
		void onProgress(int done, int total);

		void onFinished(File file);
	}

	final String url;
	private final File file;
	private final int threadCount;
	private final Listener listener;
	private final DownloadManager manager;
	/**
	 * Volatile because workers read paused and failed while other threads set them; running stops
	 * two run() calls from overlapping.
	 */
	private volatile boolean started, paused, running, failed;
	private int total;

	public DownloadTask(Context context, String url, File file, int threadCount, Listener listener) {
		this.url = url;
		this.file = file;
		// A count below 1 becomes 1, so the range arithmetic never divides by zero.
		this.threadCount = threadCount < 1 ? 1 : threadCount;
		this.listener = listener;
		this.manager = DownloadManager.getInstance(context);
		DownloadTaskManager.getInstance(context).add(this);
	}

	public boolean isStarted() {
		return started;
	}

	public void pause() {
		paused = true;
	}

	/**
	 * Starts a new thread when no run() is in progress; otherwise the active loop sees paused
	 * cleared on its next check.
	 */
	public synchronized void resume() {
		paused = false;
		if (!running) {
			new Thread(this).start();
		}
	}

	private File part(int i) {
		return new File(file.getPath() + ".part" + i);
	}

	private HttpURLConnection open(long from, long to) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setRequestProperty("Range", "bytes=" + from + "-" + to);
		return conn;
	}

	/** 文件总长: 从 "Content-Range: bytes 0-0/总长" 读出 */
	private int length() throws Exception {
		HttpURLConnection conn = open(0, 0);
		String range = conn.getHeaderField("Content-Range");
		// Takes the number after the last slash, e.g. "bytes 0-0/5000" gives 5000; without that
		// header it falls back to Content-Length.
		int length = range == null ? conn.getContentLength()
				: Integer.parseInt(range.substring(range.lastIndexOf('/') + 1).trim());
		conn.disconnect();
		return length;
	}

	private long start(int i) {
		// Each part gets total / threadCount bytes, rounded down; e.g. total 1000 with 3 threads
		// puts parts 1 and 2 at offsets 333 and 666.
		return (long) total / threadCount * i;
	}

	private long end(int i) {
		// The last part runs to the final byte and takes the remainder, so with 1000 bytes and 3
		// threads the parts end at 332, 665 and 999.
		return i == threadCount - 1 ? total - 1 : start(i + 1) - 1;
	}

	private synchronized void report() {
		int done = 0;
		for (int i = 0; i < threadCount; i++) {
			done += part(i).length();
		}
		listener.onProgress(done, total);
	}

	/** 下载第 i 段中还没有在磁盘上的部分 */
	void downloadPart(int i) {
		try {
			File part = part(i);
			// Resumes after the bytes already in the part file; if the file already covers the
			// whole range, it returns without a request.
			long from = start(i) + part.length();
			if (from > end(i)) {
				return;
			}
			HttpURLConnection conn = open(from, end(i));
			// A 200 reply would pour the whole file into one part, so any status other than 206
			// marks the task as failed.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				throw new Exception("no range: " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part, true);
			byte[] buffer = new byte[4096];
			// paused is checked before each read, so pausing stops within one 4096-byte buffer and
			// the part file keeps what was written.
			for (int n; !paused && (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				out.flush();
				manager.setThreadProgress(url, i, (int) part.length());
				report();
			}
			out.close();
			in.close();
			conn.disconnect();
		} catch (Exception e) {
			failed = true;
			e.printStackTrace();
		}
	}

	private boolean complete() {
		for (int i = 0; i < threadCount; i++) {
			if (part(i).length() < end(i) - start(i) + 1) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void run() {
		synchronized (this) {
			if (running) {
				return;
			}
			running = true;
		}
		started = true;
		failed = false;
		try {
			file.getParentFile().mkdirs();
			if (total <= 0) {
				total = length();
			}
			for (int i = 0; i < threadCount; i++) {
				manager.setThreadProgress(url, i, (int) part(i).length());
			}
			while (!paused && !failed && !complete()) {
				Thread[] threads = new Thread[threadCount];
				for (int i = 0; i < threadCount; i++) {
					threads[i] = new PartThread(this, i);
					threads[i].start();
				}
				for (Thread thread : threads) {
					thread.join();
				}
			}
			// Checked again because the loop can end on pause or failure with parts still short;
			// in that case the part files stay on disk for a later run.
			if (complete()) {
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				for (int i = 0; i < threadCount; i++) {
					InputStream in = new FileInputStream(part(i));
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
					in.close();
					part(i).delete();
				}
				out.close();
				manager.remove(url);
				DownloadTaskManager.getInstance(null).remove(this);
				listener.onFinished(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Clearing running in finally lets resume() start a new run even after an exception.
			running = false;
		}
	}

	static class PartThread extends Thread {
		private final DownloadTask task;
		private final int index;

		PartThread(DownloadTask task, int index) {
			this.task = task;
			this.index = index;
		}

		@Override
		public void run() {
			task.downloadPart(index);
		}
	}
}
