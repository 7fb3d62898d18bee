/*
 * Main-thread dispatcher for QuestionsActivity, keyed on message codes. 521 refreshes the adapter
 * and scrolls to the last row. 211 restores the last question time and starts QuestionsFetchTask
 * for the current page. 222 sends the typed question: it records the send time, shows the message
 * in the list at once, and submits it with QuestionSubmitTask, which posts msgWhatShowList back
 * here once the server answers.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.lordator.ganbing728.model.ChatMessage;
import com.lordator.ganbing728.model.QuestionLastTimeRecord;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.TextHolder;

/**
*问题列表处理
* @function
*/
class QuestionsHandler extends Handler {
	final QuestionsActivity activity;

	QuestionsHandler(QuestionsActivity questionsActivity) {
		this.activity = questionsActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 521:

			// After the data change, the list scrolls to its last row.
			activity.adapter.notifyDataSetChanged();
			activity.questionsListView
					.setSelection(activity.questionsListView
							.getCount() - 1);

			break;

		// 初始化布局界面，查询本地是否有提交的问答
		case 211:

			// 获取本地的问答
			activity.lastTimeRecords = activity.questionDao.queryAll();
			// Preferences are per case, named selectedProjectId plus "LASTQUST". QusetDisease holds
			// the last question time and falls back to defaultDate.
			SharedPreferences sharedPreferencesQ = activity
					.getSharedPreferences(BaseActivity.selectedProjectId
							+ "LASTQUST", Context.MODE_PRIVATE);
			String lastQuestionTime = sharedPreferencesQ
					.getString("QusetDisease",
							activity.defaultDate);
			// getString already falls back to defaultDate, so when the key is absent both branches
			// leave TextHolder holding defaultDate.
			if (lastQuestionTime == null) {
				TextHolder
						.setText(activity.defaultDate);
			} else {
				TextHolder.setText(lastQuestionTime);
			}

			// Without a network the request is skipped, and listUrl keeps its previous value.
			if (HttpUtil.checkNetwork(activity)) {
				activity.listUrl = QuestionsActivity.serverUrl
						+ "QA/MyQA/?token=YOUR_API_TOKEN&departmentID="
						+ BaseActivity.selectedDepartmentId + "&createUserID="
						+ QuestionsActivity.loginUserId + "&projectid=" + BaseActivity.selectedProjectId + "&indexpage="
						+ activity.pageIndex + "&pagesize=10";

				Log
						.i(
								"问答获取~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~",
								String.valueOf(activity.listUrl));
				QuestionsFetchTask task = new QuestionsFetchTask(
						activity);
				// LoadMoreQuestionsTask later advances this same pageIndex and repeats this query
				// for the following pages.
				task.execute(activity.listUrl);
			}

			Log.i("geturl", String.valueOf(activity.listUrl));

			break;

		// 发送
		case 222:
			// getLoading() gates sending, and a last question of "0" is treated as nothing to
			// send.
			if (activity.getLoading()) {

				if (!activity.getLastQuestion().equals("0")) {

					// The send time is saved before any network check, so the stored last-question
					// time advances even when offline.
					String dataTime = QuestionsActivity
							.currentTime();
					// 存放取得的最新数据

					SharedPreferences sharedPreferences = activity
							.getSharedPreferences(BaseActivity.selectedProjectId
									+ "LASTQUST", Context.MODE_PRIVATE);
					sharedPreferences.edit()
							.putString("QusetDisease", dataTime)
							.commit();

					TextHolder.setText(dataTime);
					QuestionLastTimeRecord time = new QuestionLastTimeRecord();

					time.setLastTime(TextHolder.getText());

					// 添加到数据库
					activity.questionDao.deleteAll();
					activity.questionDao.insert(time);

					// 点击发送 将自己 发送的消息直接显示
					ChatMessage chatMessage = new ChatMessage();
					chatMessage.setReceiveUserId(QuestionsActivity.loginUserId);
					chatMessage
							.setContent(activity.getLastQuestion());

					// 时间
					chatMessage
							.setCreateDate(QuestionsActivity
									.currentTime());
					chatMessage.setQaType("1");
					activity.questions.add(chatMessage);
					activity.adapter.notifyDataSetChanged();

					// The input is cleared before submitting; without a network the message stays
					// in the list but is never submitted.
					activity.inputEdit.setText("");

					if (HttpUtil.checkNetwork(activity)) {
						// Built again on every send from the app key, platform name and token held
						// in BaseActivity.
						activity.requestUrl = QuestionsActivity.serverUrl
								+ "QA/Add/?appname="
								+ BaseActivity.appKey
								+ "&device="
								+ BaseActivity.platformName + "&token="
								+ BaseActivity.apiToken;

						Log
								.e(
										"问答 发送~~~~~~~~~~~~~~~~~~~~~~~~~~",
										String.valueOf(activity.requestUrl));
						QuestionSubmitTask task = new QuestionSubmitTask(
								activity);
						// The task gets the same ChatMessage object that was added to questions,
						// and it later sets that object's sendFailed flag.
						task.execute(chatMessage);
					}

					// hideSoftInputFromWindow needs a window token, so the keyboard is hidden only
					// when a focused view with a token exists.
					if (activity.getCurrentFocus() != null
							&& activity.getCurrentFocus()
									.getWindowToken() != null) {
						activity.inputMethodManager
								.hideSoftInputFromWindow(
										activity
												.getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}

			}
			break;

		default:
			break;
		}

		super.handleMessage(msg);
	}
}
