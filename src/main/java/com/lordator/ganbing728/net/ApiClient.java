/*
 * Sends a question as a UTF-8, URL-encoded form POST through the HttpClient from HttpUtil. It
 * returns the response body as text only when the status is 200. Any other status, or any
 * exception, yields an empty string, so callers cannot tell a failure from an empty reply.
 */
package com.lordator.ganbing728.net;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import com.lordator.ganbing728.util.HttpUtil;

/**
 * 提交问答
 */
public class ApiClient {

	/**
	 * POST QA/Add/, 返回服务器的内容, 失败时返回 ""
	 */
	public static String postQuestion(String url, String departmentId, String userId, String content,
			String qaType, String projectId) {
		// Form keys are case-sensitive and must match what the server reads; e.g. departmentID and
		// projectid differ in capitalisation.
		List params = new ArrayList();
		params.add(new BasicNameValuePair("departmentID", departmentId));
		params.add(new BasicNameValuePair("createUserID", userId));
		params.add(new BasicNameValuePair("Content", content));
		params.add(new BasicNameValuePair("QAType", qaType));
		params.add(new BasicNameValuePair("projectid", projectId));
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpResponse response = HttpUtil.getHttpClient().execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
			// read to its end, so the connection goes back to HttpUtil's shared pool
			EntityUtils.consume(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
