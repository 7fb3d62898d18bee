/*
 * Shows the detail of one notification, chosen by the "activity_flag" intent extra. With flag 2
 * the title, body, type and create time come straight from intent extras and are drawn at once.
 * With flag 1 the local notification store is read to find the newest create time, which becomes
 * the date cursor of a server request run by NotificationDetailLoadTask, with ValueHolder carrying
 * the cursor between the two steps of loadNotifications. onCreate must read the extras before
 * initViews, since initViews branches on them, and onDestroy closes both database helpers opened
 * in onCreate.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordator.ganbing728.database.MessageDao;
import com.lordator.ganbing728.database.NotificationDao;
import com.lordator.ganbing728.model.MessageRecord;
import com.lordator.ganbing728.model.NotificationItem;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.ValueHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 详情
 * 
 */
public class NotificationRigthItemActivity extends BaseActivity {
	private String title;
	private String body;
	private String messageType;
	private String createTimeDate;
	/**
	 * Stays -1 when the extra is absent, in which case initViews fills no text and starts no
	 * request.
	 */
	private int activityFlag;// 获取启动当前activity的其他activity的标记
	private Button backButton;
	private Button refreshButton;
	String messageId;
	TextView notificationTitleView;
	TextView notificationBodyView;
	TextView createDateTimeView;
	TextView titleFontView;
	NotificationDao notificationDao;
	MessageDao localStore;
	List<MessageRecord> items;
	List readRecords;
	private List storedNotifications;
	/**
	 * Cursor sent when no notification is stored locally; its layout matches the pattern
	 * formatDate parses.
	 */
	private String defaultDate = "2011-01-30 11:51:36";
	private String notifyTitle;
	private String notifyBody;
	private String notifyMessageType;
	private String notifyCreateTime;
	Handler handler = new NotificationHandler(this);

	/**
	 * Parses a full timestamp and keeps only the day, so "2011-01-30 11:51:36" becomes
	 * "2011-01-30"; text in any other layout throws ParseException.
	 */
	final String formatDate(String date) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dateTime = sdf.parse(date);
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dayFormat.format(dateTime);
	}

	private void initViews() {
		notificationTitleView = (TextView) this
				.findViewById(R.id.tv_notification_title);
		notificationBodyView = (TextView) this
				.findViewById(R.id.tv_notification_boby);
		titleFontView = (TextView) this.findViewById(R.id.title_font);
		titleFontView.setVisibility(View.VISIBLE);
		backButton = (Button) this
				.findViewById(R.id.home_case_history_three_btn_back);
		Drawable imgLeft = getResources().getDrawable(R.drawable.back);
		imgLeft.setBounds(0, 0, imgLeft.getMinimumWidth(),
				imgLeft.getMinimumHeight());
		backButton.setCompoundDrawables(imgLeft, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) this
				.findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setVisibility(View.GONE);

		createDateTimeView = (TextView) this
				.findViewById(R.id.tv_notification_CreateDateTime);


		// The body is indented with eight spaces; a date that fails to parse is only logged,
		// leaving the date view as laid out.
		if (activityFlag == 2) {
			notificationTitleView.setText(title);
			notificationBodyView.setText("        " + body);
			titleFontView.setText(messageType);
			try {
				createDateTimeView.setText(formatDate(createTimeDate));
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (activityFlag == 1) {
			loadNotifications();// 取出数据

		}
		// Set after both branches so the back button works whatever the flag.
		backButton.setOnClickListener(new NotificationBackListener(this));
	}

	// 以最新一条本地通知的时间向服务器请求通知
	private void loadNotifications() {
		storedNotifications = notificationDao.queryAll();// 取出数据
		// A null or empty local store sends defaultDate as the request cursor. Otherwise the
		// cursor is the create time of the newest stored item (row 0, id desc).
		if (storedNotifications == null || storedNotifications.size() == 0) {
			ValueHolder.setValue(defaultDate);
		} else {
			ValueHolder
					.setValue(((NotificationItem) storedNotifications
							.get(0)).getCreateTime());
		}
		if (!BaseActivity.selectedProjectId.equals("") || BaseActivity.selectedProjectId != null) {
			// Without a network connection the request is skipped silently, though ValueHolder
			// already holds the cursor.
			if (!HttpUtil.checkNetwork(this)) {
				return;
			}
			// Falls back to the "ID" saved in the "login" preferences, or an empty string if none
			// was saved.
			if (loginUserId == null) {
				SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
				loginUserId = preferences.getString("ID", "");
			}
			StringBuilder param = new StringBuilder();
			param.append(serverUrl);
			param.append("Notification/MyNotification/?");
			param.append("appname=").append(BaseActivity.appKey).append("&device=").append(BaseActivity.platformName).append("&token=")
					.append(BaseActivity.apiToken).append("&userID=")
					.append(loginUserId).append("&projectid=")
					.append(BaseActivity.selectedProjectId).append("&date=")
					.append(ValueHolder.getValue().replace(' ', '+'));
			String url = param.toString();
			NotificationDetailLoadTask task = new NotificationDetailLoadTask(this);
			task.execute(url);
		}
	}

	/**
	 * Holds a notification's title, body, type and create time apart from the fields filled from
	 * the intent; these accessors only store and return the values.
	 */
	public void setNotifyTitle(String notifyTitle) {
		this.notifyTitle = notifyTitle;

	}

	public String getNotifyTitle() {

		return notifyTitle;

	}

	public void setNotifyBody(String notifyBody) {
		this.notifyBody = notifyBody;

	}

	public String getNotifyBody() {

		return notifyBody;

	}

	public void setNotifyMessageType(String notifyMessageType) {
		this.notifyMessageType = notifyMessageType;

	}

	public String getNotifyMessageType() {

		return notifyMessageType;

	}

	public void setNotifyCreateTime(String notifyCreateTime) {
		this.notifyCreateTime = notifyCreateTime;

	}

	public String getNotifyCreateTime() {

		return notifyCreateTime;

	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		setContentView(R.layout.home_notification_content);
		// Both stores are opened before initViews, which may query notificationDao, and are closed
		// in onDestroy.
		notificationDao = new NotificationDao(this);
		localStore = new MessageDao(this);
		items = new ArrayList();
		readRecords = new ArrayList();
		Intent localIntent = getIntent();
		// 获取通告时收件箱返回值
		title = localIntent.getStringExtra("title");
		body = localIntent.getStringExtra("body");
		messageType = localIntent.getStringExtra("MessageType");
		createTimeDate = localIntent.getStringExtra("CreateTimeDate");
		activityFlag = localIntent.getIntExtra("activity_flag", -1);
		// 获取通告时返回ID值
		messageId = localIntent.getStringExtra("ID");

		initViews();
		super.onCreate(paramBundle);
	}

	@Override
	protected void onDestroy() {
		// Closes the helpers opened in onCreate; nothing reopens them, so no query can run after
		// this.
		notificationDao.closeDatabase();
		localStore.closeDatabase();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking, paired with the onResume call below across the lifecycle.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
}
