/*
 * Fetches the next page of questions and puts it in front of QuestionsActivity's chat list.
 * doInBackground rebuilds pageQuestions from the server reply and reverses it, and onPostExecute
 * passes control to updateList, which inserts the page at the front of questions and refreshes the
 * list. All state is on the activity reached through loadMoreListener, so the task and the
 * activity share pageIndex, listUrl, pageQuestions and questions.
 */
package com.lordator.ganbing728;

import android.os.AsyncTask;

import com.lordator.ganbing728.model.ChatMessage;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
*再次或者更多问答
* @function
*/
class LoadMoreQuestionsTask extends AsyncTask<Void, Void, Void> {

	final QuestionsLoadMoreListener loadMoreListener;

	LoadMoreQuestionsTask(QuestionsLoadMoreListener questionsLoadMoreListener) {
		this.loadMoreListener = questionsLoadMoreListener;
	}

	/**
	 * Runs off the UI thread. It advances pageIndex and fetches that page of 10; updateList places
	 * its entries ahead of the current questions.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		// A new list on every run, so a failed or empty fetch leaves pageQuestions empty and
		// updateList inserts nothing.
		loadMoreListener.activity.pageQuestions = new ArrayList<ChatMessage>();

		try {
			String requestUrl;

			// Without a network nothing is requested; the empty page is still reversed and
			// updateList only ends the load-more indicator.
			if (HttpUtil.checkNetwork(loadMoreListener.activity)) {

				// listScrollX and firstRowTop record the scroll position; getChildAt(0) needs at
				// least one visible row.
				loadMoreListener.activity.listScrollX = loadMoreListener.activity.questionsListView
						.getScrollX();

				loadMoreListener.activity.firstRowTop = loadMoreListener.activity.questionsListView
						.getChildAt(0).getTop();

				// 页码
				loadMoreListener.activity.pageIndex = loadMoreListener.activity.pageIndex + 1;
				// Same query as QuestionsHandler's first load, differing only in the indexpage
				// value.
				requestUrl = QuestionsActivity.serverUrl
						+ "QA/MyQA/?token=YOUR_API_TOKEN&departmentID="
						+ BaseActivity.selectedDepartmentId + "&createUserID="
						+ QuestionsActivity.loginUserId + "&projectid=" + BaseActivity.selectedProjectId + "&indexpage="
						+ loadMoreListener.activity.pageIndex + "&pagesize=10";

				loadMoreListener.activity.listUrl = requestUrl;

				
				BaseActivity.flagJ2 = true;

				String resultMessage = HttpUtil.httpGet(
						loadMoreListener.activity.listUrl,
						loadMoreListener.activity);

				// An empty or null reply returns early and skips the reverse, and pageQuestions
				// stays empty.
				if ("".equals(resultMessage) || resultMessage == null) {
					return null;
				}

				JSONObject o = new JSONObject(resultMessage);

				String msg = o.getString("result");
				// Result "0" is an error reply whose msg is shown as a toast; any other result is
				// read as a data array.
				if (msg.equals("0")) {
					AppUtil.showToastText(loadMoreListener.activity
							.getApplicationContext(), o.getString("msg"));
				} else {
					JSONArray jsonArray = o.getJSONArray("data");

					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each field is read with getString, so a missing key throws, the
							// catch below ends the loop, and the entries parsed before it are
							// kept.
							JSONObject jo = (JSONObject) jsonArray.opt(i);
							ChatMessage question = new ChatMessage();

							question.setId(jo.getString("ID"));
							question.setReceiveName(jo.getString("ReceiveName"));
							question.setCreateUserId(jo
									.getString("CreateUserID"));
							question.setReceiveUserId(jo
									.getString("ReceiveUserID"));
							question.setContent(jo.getString("Content"));
							question.setQaType(jo.getString("QAType"));
							question.setCreateDate(jo.getString("CreateDate"));
							question
									.setCreateAvatar(jo.getString("CreateAvatar"));

							loadMoreListener.activity.pageQuestions.add(question);
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Also reached after a caught exception, so a partly parsed page is still reversed and
		// later inserted.
		Collections.reverse(loadMoreListener.activity.pageQuestions);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		updateList(result);
	}

	/**
	 * On the UI thread: puts the page ahead of the questions, ends the load-more indicator and makes
	 * the adapter rebuild its rows.
	 */
	protected void updateList(Void result) {
		for (int i = 0; i < loadMoreListener.activity.pageQuestions
				.size(); i++) {
			// Inserting element i at index i keeps the page's own order ahead of the existing
			// questions: page [a, b] before [x, y] gives [a, b, x, y].
			loadMoreListener.activity.questions.add(i,
					loadMoreListener.activity.pageQuestions
							.get(i));
		}
		loadMoreListener.activity.questionsListView.onLoadComplete();
		loadMoreListener.activity.adapter.notifyDataSetInvalidated();
		loadMoreListener.activity.questionsListView
				.setScrollingCacheEnabled(true);
	}
}
