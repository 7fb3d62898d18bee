/*
 * Loads the first page of questions for QuestionsActivity. A progress dialog opens before the
 * request, and doInBackground fetches the URL passed to execute. parseResult then runs on the main
 * thread: it closes both dialogs, appends each returned entry to questions, saves the latest
 * question time and posts msgWhatShowList to the activity's handler.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;

import com.lordator.ganbing728.model.ChatMessage;
import com.lordator.ganbing728.model.QuestionLastTimeRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.TextHolder;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
*问答任务
* 
*/
class QuestionsFetchTask extends AsyncTask {
	final QuestionsActivity activity;

	QuestionsFetchTask(QuestionsActivity questionsActivity) {
		this.activity = questionsActivity;
	}

	@Override
	protected String doInBackground(Object... params) {
		BaseActivity.flagJ2 = true;

		// params[0] is the list URL that QuestionsHandler builds for the current pageIndex.
		String content = HttpUtil.httpGet((String) params[0],
				activity);

		return content;
	}

	@Override
	protected void onPostExecute(Object result) {
		QuestionsFetchTask.this.parseResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		try {
			AppUtil
					.showDialogWithMessage(activity,
							R.string.load_data, false);
		} catch (Exception ex) {

		}
		super.onPreExecute();

	}

	protected void parseResult(String result) {
		AppUtil.closeDialogIfShown(activity);
		// loadDialog is cancelled besides the AppUtil dialog, so it must be non-null by the time a
		// reply arrives.
		activity.loadDialog.cancel();

		try {
			JSONObject o = new JSONObject(result);

			String msg = o.getString("result");
			// An error reply shows its msg and posts no redraw message, so the list stays as it
			// was.
			if (msg.equals("0")) {
				AppUtil.showToastText(activity
						.getApplicationContext(), o.getString("msg"));
			} else {
				JSONArray jsonArray = o.getJSONArray("data");

				String lastQuestionDate = "";

				if (jsonArray.length() > 0) {
					// The first array entry's CreateDate is taken as the last question time, read
					// before the list is reversed.
					lastQuestionDate = jsonArray.getJSONObject(0).getString(
							"CreateDate");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jo = (JSONObject) jsonArray.opt(i);
						ChatMessage question = new ChatMessage();

						question.setId(jo.getString("ID"));
						question.setReceiveName(jo.getString("ReceiveName"));
						question.setCreateUserId(jo.getString("CreateUserID"));
						question
								.setReceiveUserId(jo.getString("ReceiveUserID"));
						question.setContent(jo.getString("Content"));
						question.setQaType(jo.getString("QAType"));
						question.setCreateDate(jo.getString("CreateDate"));
						question.setCreateAvatar(jo.getString("CreateAvatar"));

						activity.questions.add(question);
					}
				} else {
					// 当前时间
					lastQuestionDate = QuestionsActivity.currentTime();
				}

				// 存放取得的最新数据
				TextHolder.setText(lastQuestionDate);

				// The same time goes to three places: TextHolder, the per-project LASTQUST
				// preferences under QusetDisease, and questionDao, where it is the only record
				// after deleteAll.
				SharedPreferences sharedPreferences = activity
						.getSharedPreferences(BaseActivity.selectedProjectId
								+ "LASTQUST", Context.MODE_PRIVATE);
				// 保存数据
				sharedPreferences.edit().putString("QusetDisease",
						lastQuestionDate).commit();

				// 创建对象
				QuestionLastTimeRecord time = new QuestionLastTimeRecord();
				// 获取值
				time.setLastTime(TextHolder.getText());
				// 添加到数据库

				activity.questionDao.deleteAll();
				activity.questionDao.insert(time);

				// Reversed after appending, so the whole questions list flips, including any
				// entries it held before this fetch.
				Collections.reverse(activity.questions);

				activity.message = new Message();
				activity.message.what = activity.msgWhatShowList;
				activity.handler.sendMessage((activity.message));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
