/*
 * Opens a connection with a 10 s connect timeout and a 20 s read timeout. It returns the response
 * stream only on HTTP 200, and the caller must close that stream. Any other status, or any error,
 * returns null.
 */
package com.lordator.ganbing728.net;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片
 */
public class ImageDownloader {

	/** 图片的输入流, 失败时为 null */
	public static InputStream download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
