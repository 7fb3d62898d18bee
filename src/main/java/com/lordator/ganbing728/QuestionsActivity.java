/*
 * Question-and-answer screen for the selected project. Sending a question stores its time in
 * per-project preferences and in QuestionLastTimeDao, starts QuestionSubmitTask with a
 * ChatMessage, appends that message to the questions list and posts the show-list code to
 * QuestionsHandler. The refresh button resets the page to 1; it and a resume with activity_flag 1
 * empty the list and post the refresh code. A QuestionsLoadMoreListener is set as the pull list's
 * refresh listener. The adapter wraps the same list object, so it is only cleared and added to in
 * place. Leaving by the back key needs two presses within two seconds.
 */
package com.lordator.ganbing728;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.ganbing728.database.QuestionLastTimeDao;
import com.lordator.ganbing728.model.ChatMessage;
import com.lordator.ganbing728.model.QuestionLastTimeRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.TextHolder;
import com.lordator.ganbing728.view.PullListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答
 */
public class QuestionsActivity extends BaseActivity implements
		View.OnClickListener{
	private Button sendButton;
	EditText inputEdit;
	PullListView questionsListView;
	QuestionListAdapter adapter;
	List questions;
	private Button backButton;
	private Button refreshButton;
	private TextView titleView;
	private QuestionsRefreshReceiver questionsReceiver;
	QuestionLastTimeDao questionDao;
	List lastTimeRecords;

	int listScrollX;

	int firstRowTop;

	InputMethodManager inputMethodManager;
	private String lastQuestion;
	/**
	 * URL of the submit request; only the chat message is passed to the task, and the URL stays in
	 * this field.
	 */
	String requestUrl;
	String listUrl = null;

	private boolean loading;
	private long lastBackPressTime = 0L;
	String defaultDate = "2011-01-30 11:51:36";
	ProgressDialog loadDialog;
	List pageQuestions;
	Message message;
	/**
	 * The handler tells actions apart by these codes: 521 shows the list, 211 for a full refresh.
	 */
	int msgWhatShowList = 521,msgWhatRefresh = 211;
	String questionType = "1";
	/**
	 * Page counter, set back to 1 on refresh and on back.
	 */
	int pageIndex = 1;
	private int msgWhatLoad = 222;
	
	Handler handler = new QuestionsHandler(this);

	private void initViews() {
		inputEdit = (EditText) this
				.findViewById(R.id.user_about_dialog_input);
		questionsListView = (PullListView) this
				.findViewById(R.id.home_questions_list);
		sendButton = (Button) this
				.findViewById(R.id.user_about_dialog_is_send);
		titleView = (TextView) this.findViewById(R.id.title_font);
		titleView.setText(R.string.wenda);
		titleView.setVisibility(View.VISIBLE);
		backButton = (Button) this
				.findViewById(R.id.home_case_history_three_btn_back);
		Drawable imgLeft = getResources().getDrawable(R.drawable.back);
		imgLeft.setBounds(0, 0, imgLeft.getMinimumWidth(),
				imgLeft.getMinimumHeight());
		backButton.setCompoundDrawables(imgLeft, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) this
				.findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable imgLeft2 = getResources().getDrawable(R.drawable.shuaxin);
		imgLeft2.setBounds(0, 0, imgLeft2.getMinimumWidth(),
				imgLeft2.getMinimumHeight());
		refreshButton.setCompoundDrawables(imgLeft2, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);
		// Created here and wrapped by the adapter in initAdapter, so initViews must run first;
		// later code only clears and adds to this object.
		questions = new ArrayList();
	}
	
	private void bindListeners() {
		sendButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		questionsListView
				.setOnItemClickListener(new QuestionsItemClickListener(this));
	}

	private void initAdapter() {
		adapter = new QuestionListAdapter(this, this,
				questions);
		questionsListView.setAdapter(adapter);
	}
	public void setLastQuestion(String lastQuestion) {
		this.lastQuestion = lastQuestion;

	}

	public void setLoading(boolean loading) {
		this.loading = loading;

	}

	public boolean getLoading() {
		return loading;
	}

	public String getLastQuestion() {
		return lastQuestion;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_about_dialog_is_send:
			// 获取发送问题
			String postText = inputEdit.getText().toString();
			// Stored before the empty check, so even an empty input becomes the last question.
			setLastQuestion(postText);
			if (postText.length() > 0) {// 是否有值
				// 保存发送当时时间
				String questionTime = currentTime();
				// One preferences file per project, named by the project id plus "LASTQUST", holds
				// the time under "QusetDisease".
				SharedPreferences preferences = getSharedPreferences(
						BaseActivity.selectedProjectId + "LASTQUST", Context.MODE_PRIVATE);
				preferences.edit().putString("QusetDisease", questionTime)
						.commit();
				TextHolder.setText(questionTime);
				QuestionLastTimeRecord lastTimeRecord = new QuestionLastTimeRecord();
				lastTimeRecord.setLastTime(TextHolder.getText());
				// The store is emptied before the insert so the new send time replaces earlier
				// ones.
				questionDao.deleteAll();
				questionDao.insert(lastTimeRecord);

				ChatMessage chatMessage = new ChatMessage();
				chatMessage.setUserId(loginUserId);
				chatMessage.setContent(postText);//获得输入框内容
				chatMessage.setCreateTime(currentTime());//获得发送时间
				chatMessage.setType("1");
				inputEdit.setText("");// 发送后清空输入框
				// The query carries only app key, device and token; the question itself travels in
				// the ChatMessage handed to the task.
				requestUrl = new StringBuilder()
						.append(serverUrl)
						.append("QA/Add/?")
						.append("appname=")
						.append(BaseActivity.appKey)
						.append("&device=")
						.append(BaseActivity.platformName)
						.append("&token=")

						.append(BaseActivity.apiToken).toString();
				
				QuestionSubmitTask postTask = new QuestionSubmitTask(this);
				postTask.execute(chatMessage);
				// Appended right after the task is started, without waiting for its result.
				questions.add(chatMessage);
				
				// The keyboard is hidden only when a focused view with a window token exists,
				// since the call needs that token.
				if (getCurrentFocus() != null
						&& getCurrentFocus().getWindowToken() != null) {
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				System.out.println(BaseActivity.selectedDepartmentId);
				System.out.println(loginUserId);
				System.out.println(postText);
				System.out.println(questionType);
				message = new Message();
				message.what = msgWhatShowList;
				handler.sendMessage(message);

			} else {
				// Empty input sends nothing and only shows a toast.
				AppUtil.showToastText(getApplicationContext(),
						"请填写完整信息");
			}
			break;
		case R.id.home_case_history_three_btn_back:
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			sendBroadcast(new Intent("home_case_history"));
			pageIndex =1;
			// The screen finishes only when it was opened with activity_flag 1; otherwise back
			// only broadcasts and resets the page.
			int currentActivityFlag = getIntent().getIntExtra(
					"activity_flag", -1);
			// 获得返回时 是否有启动该Activity的其他activity
			if (currentActivityFlag == 1) {
				finish();// 关闭当前的activity

				AppUtil.skipActivityBack(this);
			}
			break;
		case R.id.home_case_history_three_btn_refresh:
				//加载数据
			pageIndex = 1;
			questions.clear();
			message = new Message();
			message.what = msgWhatRefresh;
			handler.sendMessage(message);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_questions);
		hideSubmitDialog = false;
		// Obtained before any click can hide the keyboard through it.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		loadDialog = new ProgressDialog(this);
		questionDao = new QuestionLastTimeDao(getApplicationContext());
		initViews();
		bindListeners();
		initAdapter();
		// Registered here and unregistered in onDestroy; the two must stay paired, as
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		questionsReceiver = new QuestionsRefreshReceiver(this);
		IntentFilter filter = new IntentFilter("questionsBroadcast");
		registerReceiver(questionsReceiver, filter);
		questionsListView.setOnRefreshListener(new QuestionsLoadMoreListener(this));
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(questionsReceiver);
		questionDao.closeDatabase();
		if (loadDialog.isShowing()) {
			loadDialog.cancel();
		}
		System.gc();
		super.onDestroy();
	}

	// 负责处理按键按下的情况，返回键需在两秒内按两次
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();
			// lastBackPressTime starts at 0, so the first press always shows the toast; a second
			// press 1500 ms later is within 2000 and opens LoadingInfoActivity, while one 2500 ms
			// later only restarts the window.
			if (now - this.lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				this.lastBackPressTime = System.currentTimeMillis();
			} else {
				Intent intent = new Intent(getApplicationContext(),
						LoadingInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("boolean", "1");
				intent.putExtras(bundle);
				startActivity(intent);
				AppUtil.skipActivityForward(this);
			}
			// Back is consumed in both cases, so the default finish never happens here.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	// 负责处理获取一个新的Intent——当我们显式的或隐式的重复启动此Activity时系统调用该方法
	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent is not stored with setIntent, so getIntent in onResume and onClick still
		// returns the intent that first started the activity.
		super.onNewIntent(intent);
		
	}

	

	// 负责处理暂停运行的Activity所做的操作和要执行的代码
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	// 负责处理运行的Activity所做的操作和要执行的代码
	@Override
	protected void onResume() {
		super.onResume();

		int currentActivityFlag = getIntent().getIntExtra(
				"activity_flag", -1);
		// 获得返回时 是否有启动该Activity的其他activity
		if (currentActivityFlag == 1) {
			questions.clear();
			message = new Message();
			message.what = msgWhatRefresh;
			handler.sendMessage(message);
		}
		MobclickAgent.onResume(getApplicationContext());
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
		}
		// Any touch that reaches the activity rather than a child view closes the soft keyboard.
		if (getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
	
}
