/*
 * Shows the notification list. It loads stored notifications from NotificationDao and puts the
 * newest one's date, or a default, into ValueHolder. With a network, it then runs
 * NotificationLoadTask on the MyNotification URL for that date. Refresh clears ValueHolder.items
 * and loads again, and back finishes the screen. On every resume it scans AppUtil.messageRecords
 * for a readStatus of "0" and broadcasts "xiaoxi" with clear set to true when none is unread, or
 * false otherwise.
 */
package com.lordator.ganbing728;

import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.ganbing728.database.MessageDao;
import com.lordator.ganbing728.database.NotificationDao;
import com.lordator.ganbing728.model.MessageRecord;
import com.lordator.ganbing728.model.NotificationItem;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.ValueHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页的消息列表(消息主页面)
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener {
	// 布局填充器
	LayoutInflater inflater;
	// 标题
	private TextView titleText;
	// 列表控件
	private ListView listView;
	// 提交信息的Url
	private String requestUrl;
	// 已经筛选之后的消息集合
	private List notifications;
	// 消息数据访问层对象
	NotificationDao repository;

	MessageDao localStore;
	List fetchedMessages;

	private Button refreshButton, backButton;
	// 内部的Activity
	private LocalActivityManager activityManager;
	// 消息列表的适配器
	NotificationAdapter adapter;
	// 默认时间
	private String defaultDate = "2011-01-30 11:51:36";

	// 将日期格式化为yyyy-MM-dd
	final String formatDate(String date) throws ParseException {
		// Throws ParseException when the text does not match the full pattern. For example,
		// "2011-01-30 11:51:36" returns "2011-01-30".
		Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	/**
	 * 初始化视图 (findViewById;设置背景)
	 */
	private void initViews() {

		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.xiaoxi);
		titleText.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable img = this.getResources().getDrawable(R.drawable.back);
		// setCompoundDrawables draws with the drawable's current bounds. Without these bounds the
		// icon would have zero size.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		backButton.setCompoundDrawables(img, null, null, null);
		backButton.setVisibility(View.VISIBLE);

		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable img1 = this.getResources().getDrawable(R.drawable.shuaxin);
		img1.setBounds(0, 0, img1.getMinimumWidth(), img1.getMinimumHeight());
		refreshButton.setCompoundDrawables(img1, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);
		// 获取列表控件的对象
		listView = (ListView) findViewById(R.id.new_notification_lv);
		inflater = LayoutInflater.from(this);// 初始化对象

	}

	/**
	 * Fills ValueHolder before the request, so the since-date is updated even when there is no
	 * network and no request is made.
	 */
	private void loadNotifications() {
		// 从数据库工具类中获取消息中的所有数据
		notifications = repository.queryAll();
		// 判断消息是否为null
		if (notifications == null || notifications.size() == 0) {
			// 赋一个默认值
			ValueHolder.setValue(defaultDate);
		} else {
			// 取最新一条消息的时间(按id倒序的第一条)
			ValueHolder.setValue(((NotificationItem) notifications.get(0)).getDate());
		}
		// Spaces in the date become '+', so "2011-01-30 11:51:36" is sent as
		// "2011-01-30+11:51:36". No other character is encoded.
		if (HttpUtil.checkNetwork(this)) {// 检查网络
			// 提交信息的Url
			requestUrl = serverUrl + "Notification/MyNotification/?appname="
					+ appKey + "&device=" + platformName + "&token=" + apiToken
					+ "&userID=" + loginUserId +"&projectid="+selectedProjectId+"&date="
					+ ValueHolder.getValue().replace(' ', '+');
			Log.i("消息别表接口", requestUrl);
			// 执行读取消息列表的异步操作
			new NotificationLoadTask(this).execute(requestUrl);
		}

	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	public void sendClearBroadcast() {
		// Both broadcasts use the action "xiaoxi" and differ only in the boolean "clear" extra.
		Intent intent = new Intent("xiaoxi"); // 定义Intent BroadcastReceiver
		intent.putExtra("clear", true);
		sendBroadcast(intent);

	}

	public void sendUnreadBroadcast() {
		Intent intent = new Intent("xiaoxi"); // 定义Intent BroadcastReceiver
		intent.putExtra("clear", false);
		sendBroadcast(intent);

	}

	/**
	 * 单击事件
	 * 
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_case_history_three_btn_back:
			// 跳转到Home页
			finish();
			AppUtil.skipActivityBack(this);
			break;
		case R.id.home_case_history_three_btn_refresh:
			// Empties the shared ValueHolder.items list before the reload fills it again.
			ValueHolder.items.clear();
			// 调用获取服务器数据的方法
			loadNotifications();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.home_notification);
		progressDialog = new ProgressDialog(this);
		initViews();

		// 实例化
		repository = new NotificationDao(getApplicationContext());
		// 内部Activity的管理器
		this.activityManager = new LocalActivityManager(this, false);
		activityManager.dispatchCreate(savedInstanceState);
		// 本地存储对象
		localStore = new MessageDao(this.getApplicationContext());
		// 初始化适配器(获取主页面)
		adapter = new NotificationAdapter(this);
		// 初始化集合的列表
		fetchedMessages = new ArrayList();
		// The first load starts before the adapter is attached to the list on the next lines.
		loadNotifications();
		// 列表控件加入适配器
		listView.setAdapter(adapter);
		// 事件绑定
		bindListeners();
		// super.onCreate is called last, after the views, DAOs and adapter are set up and the
		// first load has started.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
	
	@Override
	public void onResume() {
		// 查询阅读状态
			boolean flag = true;
			// Stops at the first unread record. An empty list leaves flag true, so the clear
			// broadcast is sent.
			for (int i = 0; i < AppUtil.messageRecords.size(); i++) {
				if (((MessageRecord) AppUtil.messageRecords.get(i)).getReadStatus().equals("0")) {
					flag = false;
					break;
				}
			}
			if (flag) {// 没有未读消息	
				// 发送全部阅读的消息
				sendClearBroadcast();
			} else {// 有未读消息
				// 发送未读的消息
				sendUnreadBroadcast();
			}
		
		// The read-state broadcast goes out before super.onResume runs.
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

}
