/*
 * Sends one feedback opinion in the background and records the outcome. onPreExecute shows the
 * submit dialog, and doInBackground posts activity.requestParams to activity.requestUrl through
 * submit. onPostExecute hands the reply to handleResult on the UI thread, which marks the opinion
 * "true" or "false", appends it to activity.opinions and sends 521 to refresh the list.
 */
package com.lordator.ganbing728;

import android.os.AsyncTask;
import android.os.Message;

import com.lordator.ganbing728.model.OpinionItem;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONObject;

/**
 * 提交意见异步任务
 */
class SubmitFeedbackTask extends AsyncTask {
	/**
	 * 使用反馈Activity
	 */
	private final UserVerificationFeedbackActivity activity;
	/**
	 * 待提交的意见对象
	 */
	private OpinionItem opinion;
	
	
	/**
	 * 实例化提交意见
	 * @param aUserVerificationFeedbackActivity 使用反馈Activity
	 */
	SubmitFeedbackTask(final UserVerificationFeedbackActivity aUserVerificationFeedbackActivity) {
		super();
		activity = aUserVerificationFeedbackActivity;
	}
	
	/**
	 * 执行提交工作
	 * @param aOpinions 待提交的意见，取第一个
	 * @return 服务端返回内容，请求失败时为null
	 */
	protected String submit(final OpinionItem... aOpinions) {
		String state = null;
		// execute must be given at least one OpinionItem; the field keeps it for handleResult.
		opinion = aOpinions[0];
		try {
			BaseActivity.isRequesting = true;
			state = HttpUtil.httpPost(activity.requestUrl, activity.requestParams, activity);
		} catch (Exception e) {
			// A failed request returns null, and handleResult's JSON parse then rejects it.
			opinion.setSubmitResult("false");
		}
		return state;
	}
	
	/**
	 * 处理反馈结果，并存储意见
	 * @param reqState 服务端返回内容
	 */
	protected void handleResult(final String reqState) {
		// 隐藏提交提示框
		AppUtil.closeDialogIfShown(activity);
		try {
			// A missing reply (the request threw) or one that is not JSON throws here, so the
			// opinion is marked failed.
			JSONObject json = new JSONObject(reqState);
			if(json.getString("result").equals("1")) {
				// 提交成功，提示并标记成功
				AppUtil.showToastText(activity.getApplicationContext(), "提交成功！");
				opinion.setSubmitResult("true");
			} else {
				// 提交失败，提示并标记失败
				AppUtil.showToastText(activity.getApplicationContext(), json.getString("msg"));
				opinion.setSubmitResult("false");
			}
		} catch (Exception e) {
			opinion.setSubmitResult("false");
			// Only this path records the opinion in opinionMap, keyed by the index it is about to
			// take: with 5 opinions listed the key is 5, which is its position after the add
			// below.
			activity.opinionMap.put(activity.opinions.size(), opinion);
		}
		// 保存意见对象
		activity.opinions.add(opinion);
		// 更新意见列表
		activity.message = new Message();
		activity.message.what = 521;
		activity.handler.sendMessage(activity.message);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return submit((OpinionItem) params[0]);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}
	
	@Override
	protected void onPreExecute() {
		// 显示提交提示框
		AppUtil.showDialogWithMessage(activity, R.string.submit_message, false);
	}
}
