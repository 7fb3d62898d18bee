/*
 * Background loader for the feedback page's opinion list. It posts to activity.opinionsUrl with no
 * parameters, then either shows the server's message (result 0) or adds items to
 * activity.opinions: a local welcome entry followed by every returned opinion. The first returned
 * date is saved as the only record in opinionStore, where FeedbackHandler reads it back. Message
 * 521 then asks activity.handler to refresh the list on its own thread.
 */
package com.lordator.ganbing728;

import android.os.Looper;
import android.os.Message;

import com.lordator.ganbing728.model.OpinionItem;
import com.lordator.ganbing728.model.OpinionRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.StringHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadOpinionsRunnable implements Runnable {

	/**
	 * 使用反馈Activity
	 */
	private final UserVerificationFeedbackActivity activity;
	
	
	
	/**
	 * 实例化加载意见Runnable
	 * @param aUserVerificationFeedbackActivity 使用反馈Activity
	 */
	LoadOpinionsRunnable(final UserVerificationFeedbackActivity aUserVerificationFeedbackActivity) {
		activity = aUserVerificationFeedbackActivity;
	}



	@Override
	public void run() {
		// Looper.loop() at the end runs what this thread has posted (a toast), then returns, as the
		// looper is told to quit first; the thread then ends.
		Looper.prepare();
		try {
			BaseActivity.isRequesting = true;
			ArrayList emptyList = new ArrayList();
			String result = HttpUtil.httpPost(activity.opinionsUrl, emptyList, activity);
			AppUtil.closeDialogIfShown(activity);
			JSONObject resultObj = new JSONObject(result);
			// Any result other than 0 is taken as success and must carry a data array.
			if(resultObj.getInt("result") == 0) {
				AppUtil.showToastText(activity.getApplicationContext(), resultObj.getString("msg"));
				// 刷新页面
				activity.message = new Message();
				activity.message.what = 521;
				activity.handler.sendMessage(activity.message);
			} else {
				JSONArray dataArray = resultObj.getJSONArray("data");
				// 添加欢迎信息
				OpinionItem welcomeMsg = new OpinionItem();
				welcomeMsg.setId("");
				welcomeMsg.setMessage("您好，谢谢使用" + activity.getResources().getString(R.string.app_name));
				welcomeMsg.setCreateDate("");
				welcomeMsg.setOpinionType("2");
				activity.opinions.add(welcomeMsg);
				
				String lastDate;
				if(dataArray.length() > 0) {
					// The first element's CreateDate becomes the saved time; an empty array falls
					// back to currentTime().
					lastDate = dataArray.getJSONObject(0).getString("CreateDate");
					// 将从网络上获取的最新意见数据转换为意见对象，存储到意见列表中备用
					for(int i = 0; i < dataArray.length(); i ++) {
						JSONObject json = (JSONObject) dataArray.opt(i);
						OpinionItem opinion = new OpinionItem();
						opinion.setId(json.getString("ID"));
						opinion.setMessage(json.getString("Message"));
						opinion.setCreateDate(json.getString("CreateDate"));
						opinion.setOpinionType(json.getString("OpinionType"));//设置意见类型
						activity.opinions.add(opinion);
					}
				} else {
					lastDate = UserVerificationFeedbackActivity.currentTime();
				}
				StringHolder.setValue(lastDate);
				OpinionRecord record=new OpinionRecord();
				record.setLastUpdateTime(StringHolder.getValue());
				// Clearing before inserting leaves exactly one record in the store.
				activity.opinionStore.deleteAll();
				activity.opinionStore.insert(record);
				
				//更新UI列表
				activity.message = new Message();
				activity.message.what = 521;
				activity.handler.sendMessage(activity.message);
			}
			// Called on both branches, after message 521 has been queued.
			activity.addOpinionsToList();
			Looper.myLooper().quitSafely();
			Looper.loop();
		} catch (Exception e) {
			// Any failure, such as a missing key or a reply that is not JSON, skips the rest and
			// the loop; finally still closes the dialog.
			e.printStackTrace();
		} finally {
			AppUtil.closeDialogIfShown(activity);
		}
	}
}
