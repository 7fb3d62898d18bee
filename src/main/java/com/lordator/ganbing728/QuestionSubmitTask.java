/*
 * Posts one chat question to the server in the background and reports the outcome. The ChatMessage
 * passed to execute is kept in question and sent through ApiClient.postQuestion with the
 * activity's requestUrl, department, user, questionType and project. The reply string reaches
 * handleSubmitResult on the main thread, which sets the message's sendFailed flag and posts
 * msgWhatShowList to the activity's handler so the list redraws.
 */
package com.lordator.ganbing728;

import android.os.AsyncTask;
import android.os.Message;

import com.lordator.ganbing728.model.ChatMessage;
import com.lordator.ganbing728.net.ApiClient;
import com.lordator.ganbing728.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
*问答提交任务
* @function
*/
class QuestionSubmitTask extends AsyncTask {

	private ChatMessage question;
	final QuestionsActivity activity;

	QuestionSubmitTask(QuestionsActivity questionsActivity) {
		this.activity = questionsActivity;
	}

	@Override
	protected String doInBackground(Object... params) {
		// Only the first parameter is used and it must be a ChatMessage. It is kept so that the
		// result handler flags the same object QuestionsHandler has already added to the list.
		question = (ChatMessage) params[0];

		BaseActivity.flagJ2 = true;

		String content = ApiClient.postQuestion(activity.requestUrl,
				BaseActivity.selectedDepartmentId,
				QuestionsActivity.loginUserId, question
						.getContent(),
				activity.questionType,BaseActivity.selectedProjectId);

		return content;
	}

	@Override
	protected void onPostExecute(Object result) {
		QuestionSubmitTask.this.handleSubmitResult((String) result);
	}

	/**
	 * hideSubmitDialog suppresses the submit dialog for a single send, since it is reset to false here.
	 */
	@Override
	protected void onPreExecute() {
		try {
			if (!QuestionsActivity.hideSubmitDialog) {
				AppUtil.showDialogWithMessage(activity, R.string.submit_message,
						false);
			}
			QuestionsActivity.hideSubmitDialog = false;
		} catch (Exception ex) {

		}
		super.onPreExecute();
	}

	/**
	 * Result 0 or an unparsable reply marks the message failed, and result 1 marks it sent. Each
	 * of these posts msgWhatShowList to the handler; any other result posts nothing.
	 */
	protected void handleSubmitResult(String result) {
		AppUtil.closeDialogIfShown(activity);

		// 问答添加
		try {

			JSONObject jsonObject = new JSONObject(result);
			// 提交失败
			if (jsonObject.getInt("result") == 0) {
				AppUtil.showToastText(activity
						.getApplicationContext(), jsonObject
						.getString("msg"));

				// The flag is set before the redraw message is sent, so the redrawn list can show
				// the failed state.
				question.sendFailed = true;

				activity.message = new Message();
				activity.message.what = activity.msgWhatShowList;
				activity.handler.sendMessage(activity.message);
			}
			// 提交成功
			if (jsonObject.getInt("result") == 1) {
				AppUtil.showToastText(activity
						.getApplicationContext(), "提交信息成功");
				question.sendFailed = false;

				activity.message = new Message();
				activity.message.what = activity.msgWhatShowList;
				activity.handler.sendMessage(activity.message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that is not valid JSON is treated like a rejected submit.
			question.sendFailed = true;

			activity.message = new Message();
			activity.message.what = activity.msgWhatShowList;
			activity.handler.sendMessage(activity.message);
		}

		super.onPostExecute(result);
	}
}
