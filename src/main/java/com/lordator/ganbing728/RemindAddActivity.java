/*
 * Provides the screen for entering a new follow-up reminder or showing an existing one. initViews
 * fills the fields from the launching intent's extras, or from the current date and time. onClick
 * sends taps to the date or time picker dialogs, to the remind-time chooser or to saveRemind, and
 * onActivityResult copies the chosen remind-time label back. saveRemind checks the input and
 * writes a RemindRecord to FollowupStore as a new or an updated row. buildJson then serializes the
 * collected records, which are either uploaded through RemindAddUploadTask or queued in SyncStore.
 * onCreate creates both stores and the input manager before initViews and setListeners run, and
 * onDestroy closes both stores.
 */
package com.lordator.ganbing728;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.ganbing728.entity.RemindRecord;
import com.lordator.ganbing728.model.SyncRecord;
import com.lordator.ganbing728.helper.RemindHelper;
import com.lordator.ganbing728.database.FollowupStore;
import com.lordator.ganbing728.database.SyncStore;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.CustomDialog;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.LabelStore;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/更新随访提醒事件
 * 
 * @ClassName RemindAddActivity
 */
public class RemindAddActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * saveRemind reads its values back from timeText, dateText and remindTimeText, while the
	 * *Label views are only looked up.
	 */
	private TextView titleText, timeLabel, remindTimeLabel, subjectLabel, contentLabel, dateLabel, timeText, remindTimeText,
			dateText;
	private RelativeLayout subjectLayout, timeLayout, remindTimeLayout, dateLayout, contentLayout;// 主题布局
	private EditText subjectEdit, contentEdit;// 主题编辑框
	private Button refreshButton, backButton, submitButton;// 刷新按钮
	private InputMethodManager inputMethodManager;
	private String[] yesNoOptions;
	private int year;
	private String newRemindId;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private String timeValue;
	private String dateValue;
	/**
	 * Holds the "id0" extra when an existing reminder is opened and stays empty for a new one.
	 */
	private String editedRemindId = "";
	
	private RemindRecord remindRecord;
	/**
	 * Raw list of RemindRecord objects; saveRemind appends one record per save and buildJson
	 * serializes every entry in it.
	 */
	private List remindRecords = new ArrayList();
	private FollowupStore remindManager;
	private SyncStore syncManager;
	private Intent intent;
	private AlarmManager alarmManager;
	List uploadParams;
	private String uploadUrl;
	/**
	 * buildJson rebuilds these JSON objects on every call, and only itemArray ends up in jsonData.
	 */
	private JSONArray itemArray;
	private JSONObject requestJson, itemJson;
	private String remindId;
	/**
	 * JSON array text from buildJson, sent as the "Data" form parameter or stored as the data of a
	 * SyncRecord.
	 */
	private String jsonData;
	/**
	 * Copied from the launching intent so that an edit keeps the original creation date, creator
	 * and status.
	 */
	private String createDate, createUser, updateDate, status;
	private RemindHelper remindHelper;
	/**
	 * Row index from the "position" extra, or -1 when the extra is absent; updateRemindRecord
	 * receives it on edit.
	 */
	private int position;
	private String draftSubjectValue="";
	private String draftRemindTimeValue="";
	private String draftContentValue="";
	private String draftDateValue="";
	private String draftTimeValue="";
	private String draftValue="";

	/**
	 * 初始化
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.suifangtixing);
		titleText.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawableBack = getResources().getDrawable(R.drawable.back);
		drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(), drawableBack.getMinimumHeight());
		backButton.setCompoundDrawables(drawableBack, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setVisibility(View.INVISIBLE);

		submitButton = (Button) findViewById(R.id.remind_add_btn_sumbit);// 提交
		subjectLayout = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl1);// 主题
		timeLayout = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl2);// 时间
		remindTimeLayout = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl3);// 提醒时间
		contentLayout = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl4);// 内容
		dateLayout = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl5);// 日期

		subjectLabel = (TextView) findViewById(R.id.user_verification_remind_add_tv1_info);// 主题
		timeLabel = (TextView) findViewById(R.id.user_verification_remind_add_tv2_info);// 时间
		remindTimeLabel = (TextView) findViewById(R.id.user_verification_remind_add_tv3_info);// 提醒时间
		contentLabel =(TextView) findViewById(R.id.user_verification_remind_add_tv4_info);// 内容
		dateLabel = (TextView) findViewById(R.id.user_verification_remind_add_tv5_info);// 日期

		subjectEdit = (EditText) findViewById(R.id.user_verification_remind_add_et1);
		timeText = (TextView) findViewById(R.id.user_verification_remind_add_et2);
		remindTimeText = (TextView) findViewById(R.id.user_verification_remind_add_tv3);
		contentEdit = (EditText) findViewById(R.id.user_verification_remind_add_et4);
		dateText = (TextView) findViewById(R.id.user_verification_remind_add_et5);
		
		
		// The "id0" extra is read twice: id0 decides edit mode below, and remindId is used as the
		// record id when an edit is saved.
		intent = getIntent();
		String id0 = intent.getStringExtra("id0");
		position = intent.getIntExtra("position",-1);
		remindId = intent.getStringExtra("id0");
		String title1 = intent.getStringExtra("title1");
		String day2 = intent.getStringExtra("day2");
		setDateValue(day2);
		String time3 = intent.getStringExtra("time3");
		setTimeValue(time3);
		String ttime4 = intent.getStringExtra("ttime4");
		String item5 = intent.getStringExtra("item5");
		intent.getStringExtra("ctime6");
		createDate = intent.getStringExtra("Createdate");
		createUser = intent.getStringExtra("CreateUser");
		updateDate = intent.getStringExtra("UpdateDate");
		status = intent.getStringExtra("Status");
		// Both strings hold the same moment in "yyyy-MM-dd HH:mm:ss" form; formatDate and
		// formatTime cut them down to the date part and the time part.
		String currentDate = getCurrentDateTime();
		String currentTime = getCurrentDateTime();
		// Without a "day2" extra the date field defaults to today, keeping only the "yyyy-MM-dd"
		// part of currentDate.
		if(day2 == null){
			
			try {
				String ydate = formatDate(currentDate);
								dateText.setText(ydate);
				setDateValue(ydate);
			} catch (ParseException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		// Without a "time3" extra the time field defaults to the current time in 24-hour form,
		// e.g. "14:07:09" becomes "14:07".
		if(time3 == null){
			try {
				String ttime = formatTime(currentTime);
								timeText.setText(ttime);
				setTimeValue(ttime);
			} catch (ParseException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
		// A non-empty "id0" means an existing reminder: every field is filled from the extras and
		// disabled, and editedRemindId keeps the id.
		if (id0 != null && !id0.equals("")) {
			subjectEdit.setText(title1);
			try {
				timeText.setText(time3);
				setTimeValue(time3);
			} catch (ParseException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			remindTimeText.setText(ttime4);
			contentEdit.setText(item5);
			try {
				dateText.setText(day2);
				setDateValue(day2);
			} catch (ParseException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			subjectEdit.setEnabled(false);
			timeText.setEnabled(false);
			remindTimeText.setEnabled(false);
			contentEdit.setEnabled(false);
			dateText.setEnabled(false);
			editedRemindId = id0;
		} else {
			// For a new reminder, subject and content are editable, while date and time stay
			// disabled so they change only through the picker dialogs; the remind time starts as
			// "无", the first option in RemindAddTimeActivity.
			subjectEdit.setEnabled(true);
			timeText.setEnabled(false);
			remindTimeText.setText("无");
			contentEdit.setEnabled(true);
			dateText.setEnabled(false);
		}

	}
		  /**
		   * Parses a "yyyy-MM-dd HH:mm:ss" string and keeps only the "yyyy-MM-dd" date part; a
		   * string in another form throws java.text.ParseException.
		   */
		  private String formatDate(String dateStr) throws java.text.ParseException { 
			  DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			  Date date = format.parse(dateStr); 
			  DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd"); 
			  String dates = format2.format(date); 
			  return dates; 
		  }
	 
	//监听
	private void setListeners() {
		// Each row layout and the view inside it share this activity as listener, so onClick
		// handles a tap on either one.
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		subjectLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);// 时间控件
		remindTimeLayout.setOnClickListener(this);// 提醒时间页面
		contentLayout.setOnClickListener(this);// 控制内容
		dateLayout.setOnClickListener(this);//日期控件
		subjectEdit.setOnClickListener(this);
		timeText.setOnClickListener(this);// 时间控件
		remindTimeText.setOnClickListener(this);// 显示提醒时间
		contentEdit.setOnClickListener(this);// 控制内容
		dateText.setOnClickListener(this);//显示日期
	}
	
	 /**
	  * Formats the current moment as "yyyy-MM-dd HH:mm:ss", the input form that formatDate and
	  * formatTime expect.
	  */
	 private String getCurrentDateTime() 
	  { 
	    Date currentTime = new Date(); 
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	    String dateString = formatter.format(currentTime); 
	    return dateString; 
	  }

	 /**
	  * Parses the same input as formatDate but keeps the 24-hour "HH:mm" part.
	  */
	 private String formatTime(String dateStr) throws java.text.ParseException {   
		  DateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		  Date date = format.parse(dateStr);  
		  DateFormat format2 = new SimpleDateFormat("HH:mm");  
		  String dates = format2.format(date);  
		  return dates;  
		  }
	
	/** 显示日期选择控件 **/
	private void showDatePicker() {
		// calendarStart is set to the current time in onCreate, and month is Calendar's 0-based
		// value; the dialog is built in mode 1 with dateText.
		year = calendarStart.get(Calendar.YEAR);
		month = calendarStart.get(Calendar.MONTH);
		day = calendarStart.get(Calendar.DAY_OF_MONTH);
		CustomDialog dialog = new CustomDialog(null, dateText, "日期", this, 1,null, null);
		dialog.show();
	}

	/** 显示时间选择控件 **/
	private void showTimePicker() {
		// hour uses HOUR_OF_DAY, so its range is 0 to 23; the dialog is built in mode 2 with
		// timeText.
		hour = calendarStart.get(Calendar.HOUR_OF_DAY);
		minute = calendarStart.get(Calendar.MINUTE);
		CustomDialog dialog = new CustomDialog(null, timeText, "时间", this, 2,null, null);
		dialog.show();
	}

	/** 点击事件处理 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			// finish runs before skipActivityBack, and the Back button returns without setting a
			// result.
			finish();
			AppUtil.skipActivityBack(this);
			break;
		case R.id.home_case_history_three_btn_refresh:
			subjectEdit.setEnabled(true);
			contentEdit.setEnabled(true);
			break;
		case R.id.remind_add_btn_sumbit:
			saveRemind();
			break;//事件主题栏
		case R.id.user_verification_remind_add_rl1:
			subjectEdit.setEnabled(true);
			break;
		case R.id.user_verification_remind_add_et5:
			dateText.setEnabled(false);
			showDatePicker();
			break;
		case R.id.user_verification_remind_add_rl5://日期
			showDatePicker();
			break;
		case R.id.user_verification_remind_add_rl2://时间
			showTimePicker();
			break;
		case R.id.user_verification_remind_add_et2:
			showTimePicker();
			timeText.setEnabled(false);
			break;
			
		case R.id.user_verification_remind_add_rl3:// 改变提醒时间控制					
			// Sends the current label as "tv3" so the chooser can start from it; request code 100
			// is the one onActivityResult matches.
			Intent intention = new Intent(
					RemindAddActivity.this,
					RemindAddTimeActivity.class);					
			intention.putExtra("tv3", remindTimeText.getText().toString());
			startActivityForResult(intention, 100);
			AppUtil.skipActivityForward(this);
			break;
		case R.id.user_verification_remind_add_rl4://内容填写
			contentEdit.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * @method 保存 @param
	 */
	private void saveRemind() {		
		// On edit, the remind-time label is stored in this preference file under the key remindId
		// + "ttime4".
		SharedPreferences ttimePrefs = getSharedPreferences("ttime4", MODE_PRIVATE);
		String subject = subjectEdit.getText().toString().trim();
		String day = dateText.getText().toString();
		String time = timeText.getText().toString();
		String ttime = remindTimeText.getText().toString().trim();
		String contents = contentEdit.getText().toString().trim(); 
		// visitTime is only written to the log below.
		String visitTime = currentTime();
		// Subject and content are trimmed and joined, so the empty-content check fails only when
		// both are blank.
		String text = subject + contents;
		text = text.trim();
		// Date and time are checked first, and an empty value in either stops the save before any
		// parsing.
		if (day.equals("") || time.equals("")) {
			AppUtil.showToastText(getApplicationContext(), "时间/日期不能为空");
			return;
		}else if (text.equals("")) {
			AppUtil.showToastText(getApplicationContext(), "内容不能为空");
			return;
		}
		Date date = null ;
		// Date and time are joined and parsed to the minute; a moment earlier than now is
		// rejected, e.g. an entry of 09:30 checked at 09:31 on the same day gives remindMillis <
		// nowMillis and shows "时间过期".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		String dayTime=day+" "+time;
		try {
			date = format.parse(dayTime);
		} catch (Exception e) {
		}  	
		Calendar calendar1=Calendar.getInstance();   
		calendar1.setTime(date);
		long remindMillis = calendar1.getTimeInMillis();
		Calendar calendar=Calendar.getInstance();
		long nowMillis = calendar.getTimeInMillis();
		if(nowMillis>remindMillis){
			AppUtil.showToastText(getApplicationContext(), "时间过期");
			return;
		}
		
		// If editingRemind is false, a new record is created with type "A", a fresh UUID and an alarm id
		// taken from currentTime(). If it is true, the existing id is updated with type "E",
		// keeping its create date, creator and status.
		if(!editingRemind){
			// A new reminder gets a random UUID as its id, the current time string as its alarm
			// id, and status "1".
			newRemindId = AppUtil.randomUuid();
		String alarmId = currentTime();
		remindRecord = new RemindRecord();
		remindRecord.setType("A");
		remindRecord.setId(newRemindId);
		remindRecord.setCreateDate(currentTime());
		remindRecord.setUpdateDate(currentTime());
		remindRecord.setCreateUser(loginUserId);
		remindRecord.setSubject(subject);
		remindRecord.setVisitDate(day);
		remindRecord.setVisitTime(time);
		remindRecord.setRemindTime(ttime);
		remindRecord.setContents(contents);
		remindRecord.setProjectId(selectedProjectId);
		remindRecord.setStatus("1");
		remindRecord.setAlarm(alarmId);//根据时间延时的id
		remindManager.saveRemindRecord(remindRecord);
		remindRecords.add(remindRecord);
		}else if(editingRemind){
			// On edit, the alarm id comes from the "requestCodeFollowUp2" extra, and the map keys
			// are the ones passed to updateRemindRecord together with position.
			String alarmId = getIntent().getStringExtra("requestCodeFollowUp2");//根据时间延时的id
			Map<String, String> newRemind = new HashMap<String, String>();
			newRemind.put("Subject", subject);
			newRemind.put("day2", day);
			newRemind.put("time3", time);
			newRemind.put("RemindTime", ttime);
			newRemind.put("Contents", contents);
			newRemind.put("projectID", selectedProjectId);
			newRemind.put("Alarms", alarmId);
			newRemind.put("types", "E");
			newRemind.put("Createdate", createDate);
			newRemind.put("UpdateDate", currentTime());
			newRemind.put("CreateUser", createUser);
			newRemind.put("remindId", remindId);
			newRemind.put("Status", status);
			remindRecord = new RemindRecord();
			remindRecord.setType("E");
			remindRecord.setId(remindId);
			remindRecord.setCreateDate(createDate);
			remindRecord.setUpdateDate(currentTime());
			remindRecord.setCreateUser(createUser);
			remindRecord.setSubject(subject);
			remindRecord.setVisitDate(day);
			remindRecord.setVisitTime(time);
			remindRecord.setRemindTime(ttime);
			remindRecord.setContents(contents);
			remindRecord.setProjectId(selectedProjectId);
			remindRecord.setStatus(status);
			remindRecord.setAlarm(alarmId);//根据时间延时的id
			remindRecords.add(remindRecord);
			remindManager.updateRemindRecord(position,newRemind);
			// commit writes the preference synchronously before the activity finishes.
			ttimePrefs.edit().putString(remindId+"ttime4", ttime).commit();
		}


		Log.e("1111111",subject+"");
		Log.e("2222222",day+"");
		Log.e("3333333",time+"");
		Log.e("4444444",ttime+"");
		Log.e("5555555",contents+"");
		Log.e("6666666",visitTime+"");
		
		  // The subject also goes into the static LabelStore.label, and on edit it is stored under
		  // the key remindId + "titlename".
		  SharedPreferences titlePrefs = getApplicationContext().getSharedPreferences("Remind_TitleNameUtil", MODE_PRIVATE);

			LabelStore.label = subjectEdit.getText().toString();
			
			if(editingRemind){
				titlePrefs.edit().putString(remindId+"titlename", LabelStore.label).commit();
				
			}
			
			savedRemindTime= ttime;
			// RESULT_OK is set on the launching intent itself, so the caller gets back the extras
			// it sent.
			setResult(RESULT_OK, intent);
			if (!editingRemind) {
			// Both branches first serialize remindRecords into jsonData; with a network the JSON
			// is posted as "Data" to VisitRemind/Syn with app name, device and token query
			// parameters, and without one it is queued in SyncStore.
			buildJson();
			if (HttpUtil.checkNetwork(this)) {
				uploadParams = new ArrayList();
				uploadParams.add(new BasicNameValuePair("Data", jsonData));
				uploadUrl = serverUrl + "VisitRemind/Syn/?appname=" + appKey
						+ "&device=" + platformName + "&token=" + apiToken;
				// 日志中不输出token
				Log.e("随访提醒上传服务器接口地址", serverUrl + "VisitRemind/Syn/?appname=" + appKey
						+ "&device=" + platformName);
				new RemindAddUploadTask(this)
						.execute(new String[] { uploadUrl });
			} else {
				// Offline, the record id is read back from the first element of jsonData; if that
				// throws a JSONException, the SyncRecord is not saved.
				SyncRecord syncRecord = new SyncRecord();
				syncRecord.setSyncType("2");
				syncRecord.setData(jsonData);
				syncRecord.setTime(BaseActivity.currentTime());
				syncRecord.setOperation("A");
				syncRecord.setProjectId(selectedProjectId);
				try {
					JSONArray jsonArray = new JSONArray(jsonData);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					syncRecord.setRecordId(jsonObject.getString("ID"));
					syncManager.saveSyncRecord(syncRecord);
				} catch (JSONException e) {					
					e.printStackTrace();
				}
			}
			}else{
				buildJson();
				if (HttpUtil.checkNetwork(this)) {
					uploadParams = new ArrayList();
					uploadParams.add(new BasicNameValuePair("Data", jsonData));
					String editUrl = serverUrl + "VisitRemind/Syn/?appname=" + appKey
							+ "&device=" + platformName + "&token=" + apiToken;
					// 日志中不输出token
					Log.e("更改的随访提醒", serverUrl + "VisitRemind/Syn/?appname=" + appKey
							+ "&device=" + platformName);
					new RemindAddUploadTask(this)
							.execute(new String[] { editUrl });
				
			} else {
				SyncRecord syncRecord = new SyncRecord();
				syncRecord.setSyncType("2");
				syncRecord.setData(jsonData);
				syncRecord.setTime(BaseActivity.currentTime());
				syncRecord.setOperation("A");
				syncRecord.setProjectId(selectedProjectId);
				try {
					JSONArray jsonArray = new JSONArray(jsonData);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					syncRecord.setRecordId(jsonObject.getString("ID"));
					syncManager.saveSyncRecord(syncRecord);
				} catch (JSONException e) {					
					e.printStackTrace();
				}
			}
			}
			// The activity finishes right after starting the upload task or queuing the sync
			// record, without waiting for the upload to end.
			finish();
			AppUtil.skipActivityBack(this);
	}

	/**
	 * @method JSON
	 */
	private void buildJson() {
		itemArray = null;
		requestJson = null;
		itemArray = new JSONArray();
		requestJson = new JSONObject();
		itemJson = new JSONObject();
		for (int index = 0; index < remindRecords.size(); index++) {
			try {
				itemJson.put("Datatype",
						((RemindRecord) remindRecords.get(index)).getType());
				itemJson.put("ID",
						((RemindRecord) remindRecords.get(index)).getId());
				itemJson.put("CreateDate",
						((RemindRecord) remindRecords.get(index))
								.getCreateDate());
				itemJson.put("UpdateDate",
						((RemindRecord) remindRecords.get(index))
								.getUpdateDate());
				itemJson.put("CreateUser",
						((RemindRecord) remindRecords.get(index))
								.getCreateUser());
				itemJson.put("Subject",
						((RemindRecord) remindRecords.get(index)).getSubject());
				// VisitTime joins the date and time with a space, giving the "yyyy-MM-dd HH:mm"
				// form that saveRemind already parsed.
				itemJson.put(
						"VisitTime",
						((RemindRecord) remindRecords.get(index))
								.getVisitDate()+" "+((RemindRecord) remindRecords.get(index))
						.getVisitTime());
				itemJson.put("RemindTime",
						((RemindRecord) remindRecords.get(index))
								.getRemindTime());
				itemJson.put("Contents",
						((RemindRecord) remindRecords.get(index)).getContents());
				itemJson.put("ProjectID",
						((RemindRecord) remindRecords.get(index))
								.getProjectId());
				itemJson.put("Status",
						((RemindRecord) remindRecords.get(index)).getStatus());
				itemJson.put("Alarm",
						((RemindRecord) remindRecords.get(index)).getAlarm());
				itemJson.put("Status",
						((RemindRecord) remindRecords.get(index)).getStatus());
				itemArray.put(itemJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		jsonData = null;
		jsonData = itemArray.toString();
	}

	/**
	 * 禁止软键盘的弹出
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN only prints to stdout; for every touch the activity receives, the soft
		// keyboard is hidden whenever a focused view has a window token.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("down");
			break;
		}
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * These setters only store what initViews passes in; nothing in this class reads timeValue or
	 * dateValue.
	 */
	public void setTimeValue(String timeValue) {
		this.timeValue = timeValue;
	}

	public void setDateValue(String dateValue) {
		this.dateValue = dateValue;
	}
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	  {
	    super.onActivityResult(requestCode, resultCode, intent);
	  
	        // Accepts request code 100 from the remind-time chooser, or -1, whatever the
	        // resultCode; a null intent or missing extras leave the label unchanged.
	        if((requestCode==-1||requestCode==100) && intent != null && intent.getExtras() != null)
	        {
	           
	         String result= 
	        intent.getExtras().getString("RemindAddTime");
	        remindTimeText.setText(result);

	         }
	   }

	/** onCreate **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_add);		
		// The stores must exist before initViews and setListeners run, and onDestroy closes them.
		remindManager = new FollowupStore(this);
		syncManager = new SyncStore(this);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// calendarStart is set to now, so the pickers start from the current date and time.
		calendarStart.setTimeInMillis(System.currentTimeMillis());
		yesNoOptions = new String[] {
				getResources().getString(R.string.yes),
				getResources().getString(R.string.no)
		};
		remindHelper = new RemindHelper(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();// 初始化
		setListeners();// 点击事件
	}

	/** onDestroy **/
	@Override
	protected void onDestroy() {
		remindManager.close();
		syncManager.close();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the analytics session here; onResume resumes it.
		MobclickAgent.onPause(getApplicationContext());

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());

	}
}
