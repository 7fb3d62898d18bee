/*
 * Shows a feedback screen with a list of feedback items and an input for sending a new one.
 * onCreate wires the views and an adapter that shares the opinions list and opinionMap with this
 * activity. Then loadOpinions queues message 211 on handler, but only when HttpUtil reports a
 * network. Submitting non-empty text stores a time-stamped OpinionRecord in the local
 * OpinionStore, leaves the request URL and parameters in fields of this activity, and runs a
 * SubmitFeedbackTask given this activity and a new OpinionItem. addOpinionsToList merges
 * opinionMap entries into opinions at the positions given by their keys.
 */
package com.lordator.ganbing728;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.ganbing728.database.OpinionStore;
import com.lordator.ganbing728.model.OpinionItem;
import com.lordator.ganbing728.model.OpinionRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.StringHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * 意见反馈
 */
public class UserVerificationFeedbackActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleView;
	private Button backButton;
	private Button refreshButton;
	private Button submitButton;
	private int screenWidth;
	
	/** 意见主表 */
	OpinionStore opinionStore;
	List opinionRecords;
	/** 反馈记录集合 */
	List opinions;
	/** 输入框 */
	EditText feedbackInput;
	/** 适配器 */
	com.lordator.ganbing728.adapter.OpinionAdapter listAdapter;
	/** 反馈记录列表 */
	ListView feedbackList;
	/** 按位置存放待插入列表的留言 */
	Map opinionMap = new HashMap();
	
	/** 上次更新时间 */
	String lastUpdateDate = "2011-01-30 11:51:36";
	String opinionsUrl = null;
	
	// 消息对象
	Message message;
	String requestUrl = null;
	// 请求参数
	List requestParams;
	// 进度对话框
	ProgressDialog progressDialog7;
	
	/**
	 * Order matters: screenWidth and the opinions list must exist before initAdapter hands them
	 * to the adapter, and the adapter must be set before loadOpinions starts filling the list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_verification_feedback);

		opinionStore = new OpinionStore(this.getApplicationContext());
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		
		initViews();
		bindListeners();
		initAdapter();
		
		loadOpinions();
	}

	private void initViews(){
		// 标题
		titleView = (TextView)findViewById(R.id.title_font);
		titleView.setText(R.string.fankuiyijian);
		titleView.setVisibility(View.VISIBLE);
		// 返回
		backButton = (Button)findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		
		// 刷新
		refreshButton = (Button)findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawable1 = getResources().getDrawable(R.drawable.shuaxin);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		refreshButton.setCompoundDrawables(drawable1, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);
		// 提交
		submitButton = (Button)findViewById(R.id.user_verification_feedback_btn_submit);
		// 留言输入框
		feedbackInput = (EditText)findViewById(R.id.user_verification_feedback_et);
		
		feedbackList = (ListView)findViewById(R.id.user_verification_feedback_lv);
		
		opinions = new ArrayList();
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	// 适配器
	private void initAdapter() {
		listAdapter = new com.lordator.ganbing728.adapter.OpinionAdapter(this, opinions, screenWidth, opinionMap);
		feedbackList.setAdapter(listAdapter);
	}
	
	/** 加载意见 */
	private void loadOpinions() {
		// Without a network nothing is queued, so a refresh while offline leaves the list empty,
		// because onClick clears it before calling here.
		if(HttpUtil.checkNetwork(this))
		{
			// sendMessage queues the message rather than handling it inline, so its handling runs
			// after the current call returns.
			message = new Message();
			message.what = 211; 
			handler.sendMessage(message);
		}
	}
    
    final void addOpinionsToList() {
    	// 按键中的位置把留言插入列表
    	Set opinionSet = opinionMap.entrySet();
    	Iterator it = opinionSet.iterator();
    	
    	// Each entry is inserted at its key index into the list as it stands at that moment,
    	// shifting later items right. For example, with two items, key 1 puts the new item between
    	// them and the old second item moves to index 2. HashMap gives no iteration order, so with
    	// several keys the final positions depend on which entry goes first. A key larger than the
    	// current size makes ArrayList.add throw IndexOutOfBoundsException.
    	while(it.hasNext()) {
    		Map.Entry entry = (Map.Entry)it.next();
			int position = ((Integer)entry.getKey()).intValue();
			OpinionItem opinionItem = (OpinionItem)entry.getValue();
			
			opinions.add(position, opinionItem);
    	}
    }

    // 响应事件
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.home_case_history_three_btn_refresh :
				// Clearing the same instance the adapter holds keeps the adapter pointing at the
				// list that loadOpinions refills.
				opinions.clear();
				loadOpinions();
				
				break;
			case R.id.user_verification_feedback_btn_submit :
				String opinionText = feedbackInput.getText().toString();
				// Empty text only shows a toast; text made of spaces passes, since it is not
				// trimmed.
				if(opinionText.length()>0) {
					// 先更新本地数据库
					StringHolder.setValue(currentTime());
					OpinionRecord opinionRecord = new OpinionRecord();
					opinionRecord.setTime(StringHolder.getValue());
					// deleteAll runs before insert, so the new record replaces what the store held
					// instead of adding to it.
					opinionStore.deleteAll();
					opinionStore.insert(opinionRecord);
					
					// 再提交数据
					requestUrl = serverUrl + "Opinion/" + "AddOpinion" + "/";
					requestParams = new ArrayList();
		            requestParams.add(new BasicNameValuePair(appNameParam, appKey));
		            requestParams.add(new BasicNameValuePair(tokenParam, apiToken));
		            requestParams.add(new BasicNameValuePair(deviceParam, platformName));
		            requestParams.add(new BasicNameValuePair("message", opinionText));
		            requestParams.add(new BasicNameValuePair("projectid", selectedProjectId));
		            // userID takes loginUserId, the same value the item below carries through
		            // setUserId.
		            requestParams.add(new BasicNameValuePair("userID", loginUserId));
					
					// 异步提交
		            OpinionItem opinionItem = new OpinionItem();
		            opinionItem.setUserId(BaseActivity.loginUserId);
		            opinionItem.setMessage(opinionText);
		            // The item's time comes from a second currentTime call, so it can differ from
		            // the time stored in the record above.
		            opinionItem.setTime(this.currentTime());
		            opinionItem.setType("1");
		            SubmitFeedbackTask task = new SubmitFeedbackTask(this);
		            task.execute(opinionItem);
				} else {
					AppUtil.showToastText(getApplicationContext(), "请填完整信息！");
				}
				break;
			case R.id.home_case_history_three_btn_back :
				InputMethodManager imm =(InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				finish();
				AppUtil.skipActivityBack(this);
				
				break;
		}
	}
	
	/**
	 * Created by a field initializer, so it already exists when onCreate calls loadOpinions and
	 * posts to it.
	 */
	Handler handler = new FeedbackHandler(this);
	
	Runnable loadTask = new LoadOpinionsRunnable(this);

	protected void onDestroy() {
		opinionStore.close();
		
		super.onDestroy();
		
	}
	
	protected void onPause() {
		super.onPause();
		// MobclickAgent's onPause and onResume calls mark this screen leaving and entering the
		// foreground for analytics.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	}
}
