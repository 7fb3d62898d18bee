/*
 * Runs the feedback page's UI steps by message code on the looper of the thread that built it,
 * which must be the UI thread since the cases touch views and dialogs. Code 1414 dismisses the
 * loading dialog, 521 clears the input and refreshes and scrolls the opinion list, and 211 picks
 * the last stored update time, builds opinionsUrl and starts the activity's loadTask on a new
 * thread.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

import com.lordator.ganbing728.model.OpinionRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.StringHolder;

class FeedbackHandler extends Handler {

	/**
	 * 提合意见“使用反馈”页面
	 */
	private final UserVerificationFeedbackActivity activity;
	
	
	
	/**
	 * 实例化Handler
	 * @param aUserVerificationFeedbackActivity 使用反馈activity
	 */
	FeedbackHandler(final UserVerificationFeedbackActivity aUserVerificationFeedbackActivity) {
		super();
		activity = aUserVerificationFeedbackActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1414:// 关闭弹出框进度条
			if(activity.loadingDialog != null)
				activity.loadingDialog.dismiss();
			break;
		case 521:
			// 清空输入框并刷新意见列表
			activity.feedbackInput.setText("");
			activity.listAdapter.notifyDataSetChanged();
			// Scrolls to the last row: with 4 rows this selects index 3.
			activity.feedbackList.setSelection(activity.feedbackList.getCount() - 1);
			break;
		case 211:
			activity.opinionRecords = activity.opinionStore.queryAll();
			if(activity.opinionRecords == null || activity.opinionRecords.size() == 0) {// 数据库没有记录，使用默认更新时间
				StringHolder.setValue(activity.lastUpdateDate);
			} else {
				// LoadOpinionsRunnable clears the store and inserts one record, so the last entry
				// is the time it saved.
				OpinionRecord lastRecord = ((OpinionRecord) activity.opinionRecords.get(activity.opinionRecords.size() - 1));//获取数据库最后一条更新时间
				StringHolder.setValue(lastRecord.getLastUpdateTime());
			}
			// 拼接获取意见的请求地址
			activity.opinionsUrl = UserVerificationFeedbackActivity.serverUrl
					+ "Opinion/GetMyOpinion/?appname="
					+ BaseActivity.appKey + "&device=" + BaseActivity.platformName
					+ "&token=" + BaseActivity.apiToken
					+ "&userID=" + UserVerificationFeedbackActivity.loginUserId
					+ "&projectid=" + BaseActivity.selectedProjectId
					+ "&lastupdatetime=" + "2001-01-01";
			// 显示加载提示框并加载意见数据
			AppUtil.showDialogWithMessage(activity, R.string.refresh_message, false);
			new Thread(activity.loadTask).start();
			break;
		}
		super.handleMessage(msg);
	}
}
