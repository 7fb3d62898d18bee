/*
 * Shows a form for creating or editing one medicine reminder, using intent extras when given and
 * the current date and time otherwise. Tapping a row either opens a picker dialog or starts a
 * child screen whose result comes back through onActivityResult and updates the matching field and
 * view. On submit, save checks the form and builds a RemindRecord. It then inserts the record or
 * updates its row through RemindDao, serializes it to JSON, and uploads it when the network is up;
 * otherwise it queues the JSON as a SyncRecord in SyncStore. The activity then finishes.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.ganbing728.database.SyncStore;
import com.lordator.ganbing728.database.RemindDao;
import com.lordator.ganbing728.model.SyncRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.CustomDialog;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.TextStore;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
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

public class RemindYaoAddActivity extends BaseActivity implements
		View.OnClickListener {

	private Button backButton;
	private Button refreshButton;
	private Button submitButton;
	private TextView titleText;

	private RelativeLayout medicineLayout;
	private RelativeLayout timeLayout;
	private RelativeLayout repeatLayout;
	private RelativeLayout contentsLayout;

	private RelativeLayout dateLayout;
	private RelativeLayout remindTimeLayout;

	private TextView medicineText;
	private TextView timeText;
	private TextView repeatText;

	private TextView dateText;
	private TextView remindTimeText;

	private EditText contentsEdit;

	/**
	 * Rebuilt on every save; this one object goes both to RemindDao and, through records, into the
	 * upload JSON.
	 */
	private com.lordator.ganbing728.model.RemindRecord remindRecord;

	private com.lordator.ganbing728.database.RemindDao remindStore;
	private com.lordator.ganbing728.database.SyncStore syncStore;

	/**
	 * Input list for buildJson; save adds exactly one record to it just before serializing.
	 */
	private List records = new ArrayList();
	private JSONArray jsonArray;
	private JSONObject json;
	private JSONObject itemJson;
	List uploadParams;
	/**
	 * JSON array text from buildJson; it becomes the "Data" upload parameter or the payload of an
	 * offline SyncRecord.
	 */
	private String jsonText;

	/**
	 * Full yyyy-MM-dd HH:mm:ss timestamps taken in onCreate; initViews trims them to time and date
	 * defaults.
	 */
	private String nowMedTime;
	private String nowDate;

	private int year;
	private int month;
	private int dayOfMonth;
	private int hourOfDay;
	private int minuteOfHour;
	/**
	 * Form state that save reads. medTime must be HH:mm and beginDate yyyy-MM-dd, because save
	 * joins them with a space and parses the result as yyyy-MM-dd HH:mm.
	 */
	private String medTime;
	private String beginDate;
	private String remindTime;
	private String medicine;
	private String repeat;
	private String contents;

	private Intent resultIntent;

	/**
	 * Set by initViews when editIndex is not -1; save chooses add or update from the inherited
	 * editingMedicineRemind flag instead.
	 */
	private boolean isEdit;
	/**
	 * Read from the "position" extra, -1 when absent; on update it is the key passed to
	 * RemindDao.updateById.
	 */
	private int position;
	private String remindId;
	private String createDate;
	private String updateDate;
	private String createUser;
	private String status;
	private String requestCode;

	private int editIndex;

	private String newId;

	/**
	 * Mode codes handed to CustomDialog: modeDate for the date dialog, modeTime for the time
	 * dialog.
	 */
	private final int modeDate = 1;

	private final int modeTime = 2;

	/**
	 * Parses a full yyyy-MM-dd HH:mm:ss stamp and keeps only hour and minute, so a time part of
	 * 08:30:15 becomes 08:30; any other layout throws ParseException.
	 */
	private String formatTime(String typeTime) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 获取传进来的时间值
		Date strtodate = formatter.parse(typeTime);
		// 将获取到的时间值转换成小时分钟格式
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		typeTime = format.format(strtodate);
		return typeTime;
	}

	/**
	 * Same parse as formatTime, but keeps only the yyyy-MM-dd part and drops the clock time.
	 */
	private String formatDate(String typeTime) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 获取传进来的时间值
		Date strtodate = formatter.parse(typeTime);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		typeTime = format.format(strtodate);
		return typeTime;
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {

		// The stores are created here, so initViews must run before save can insert, update or
		// queue anything.
		remindStore = new RemindDao(this);
		syncStore = new SyncStore(this);		
		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.yongyaotixing);
		titleText.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		// setCompoundDrawables uses the drawable's current bounds, so they are set first from its
		// minimum size.
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		// Refresh has no role on this form, so it is hidden.
		refreshButton.setVisibility(View.GONE);
		submitButton = (Button) findViewById(R.id.user_verification_remind_yao_add_btn_sumbit);
		medicineLayout = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl1);
		timeLayout = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl2);
		repeatLayout = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl3);
		contentsLayout = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl4);

		dateLayout = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl8);
		remindTimeLayout = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl9);

		medicineText = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv1_info);
		timeText = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv2_info);
		repeatText = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv3_info);

		dateText = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv8_info);
		remindTimeText = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv9_info);

		contentsEdit = (EditText) findViewById(R.id.user_verification_remind_yao_add_et4);

		// 初始化药物名
		if (medicine != null) {
			medicineText.setText(medicine);
		} else {
			medicineText.setText("");
		}
		// 初始化时间
		if (medTime != null) {
			try {
				timeText.setText(medTime);
				// A passed-in medTime is shown without reformatting, so it must already be HH:mm
				// for save's parse to succeed.
				setMedTime(medTime);
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// 时间值转换
				timeText.setText(formatTime(nowMedTime));
				// 将当前的时间设定为对话框的默认值
				setMedTime(formatTime(nowMedTime));
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 初始化日期
		if (beginDate != null) {
			try {
				dateText.setText(beginDate);
				// 将传入的日期值设定为对话框的默认值
				setBeginDate(beginDate);
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// 日期时间值转换
				dateText.setText(formatDate(nowDate));

				// 将当前的时间日期值设定为对话框的默认值
				setBeginDate(formatDate(nowDate));
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 初始化提醒时间
		if (remindTime != null) {
			remindTimeText.setText(remindTime);
			setRemindTime(remindTime);
		} else {
			// With no extra, remind time and repeat start as the "无" label, which is non-empty and
			// so passes save's repeat check.
			remindTimeText.setText("无");
			setRemindTime("无");
		}

		// 初始化频次
		if (repeat != null) {
			repeatText.setText(repeat);
			setRepeat(repeat);
		} else {
			repeatText.setText("无");
			setRepeat("无");
		}
		// 初始化备注
		if (contents != null) {
			contentsEdit.setText(contents);
			setContents(contents);
		} else {
			contentsEdit.setText("");
			setContents("");
		}
		if (editIndex != -1) {
			isEdit = true;
		}

	}

	/**
	 * 组件绑定监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		medicineLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		repeatLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		remindTimeLayout.setOnClickListener(this);
	}

	/**
	 * 获取当前系统时间
	 */
	private String currentDateTime() {
		// Current device time as yyyy-MM-dd HH:mm:ss, the layout that formatTime and formatDate
		// expect.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = formatter.format(curDate);
		return time;
	}

	/**
	 * 显示日期选择器
	 */
	private void showDatePicker() {
		// Copies the inherited calendarRemind's date into the fields; Calendar.MONTH is
		// zero-based, so January gives 0.
		year = calendarRemind.get(Calendar.YEAR);
		month = calendarRemind.get(Calendar.MONTH);
		dayOfMonth = calendarRemind.get(Calendar.DAY_OF_MONTH);
		// The dialog is bound to dateText; save later reads the chosen date back from dateText,
		// not from these fields.
		CustomDialog dialog = new CustomDialog(null, dateText, "日期", this,
				modeDate, null, null);
		dialog.show();
	}

	/**
	 * 显示时间选择器
	 */
	private void showTimePicker() {
		// Hour is taken in 24-hour form, matching the HH:mm layout that save parses.
		hourOfDay = calendarRemind.get(Calendar.HOUR_OF_DAY);
		minuteOfHour = calendarRemind.get(Calendar.MINUTE);
		CustomDialog dialog = new CustomDialog(null, timeText, "时间", this,
				modeTime, null, null);
		
		dialog.show();
	}

	// 保存提醒信息
	private void save() {
		// Per-reminder preferences written only in the update branch.
		SharedPreferences repeatPrefs = getSharedPreferences(
				"repeatstriString", MODE_PRIVATE);
		// Remind-time label as displayed, saved on update under a second key.
		String repeatStr2 = remindTimeText.getText().toString().trim();
		contents = contentsEdit.getText().toString();

		// The dates and times shown in the views overwrite beginDate and medTime, so that picker
		// choices reach validation and the record.
		setBeginDate(dateText.getText().toString());
		setMedTime(timeText.getText().toString());

		// 获取Remind_MedicineUtil文件
		SharedPreferences medicinePrefs = getSharedPreferences(
				"Remind_MedicineUtil", MODE_PRIVATE);

		// The displayed medicine name goes into the static TextStore.text; the update branch
		// stores it in preferences.
		TextStore.text = medicineText.getText().toString();

		String repeatStr = repeatText.getText().toString().trim();
		// getMedicine reads the medicine field, which is set from the intent or from request code
		// 1, not from medicineText.
		if (getMedicine() == null || getMedicine().equals("")) {
			AppUtil.showToastText(getApplicationContext(), "请选择药物！");
			return;
		}
		if (getMedTime() == null || getMedTime().equals("")
				|| getBeginDate() == null || getBeginDate().equals("")) {
			AppUtil.showToastText(getApplicationContext(), "时间/日期不能为空！");
			return;
		}

		// A picked day and the time 08:30, joined by a space, parse as that day at 08:30, which is
		// the moment the past-time check compares with now.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// 取得要提醒的时间
		Date remindDate = null;
		try {
			remindDate = sdf.parse(getBeginDate() + " " + getMedTime());
		} catch (Exception e) {

		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(remindDate);
		// 当前时间
		Calendar calendarTemp = Calendar.getInstance();
		// A reminder whose moment is already earlier than the current time is rejected before the
		// repeat check runs.
		if (calendarTemp.getTimeInMillis() > calendar.getTimeInMillis()) {
			AppUtil.showToastText(getApplicationContext(), "时间过期");
			return;
		}

		// 判断频率是否为空
		if (getRepeat() == null || getRepeat().equals("")) {
			AppUtil.showToastText(getApplicationContext(), "请选择重复！");
			return;
		}

		// 在TextView获取刚才选中对象的内容
		String drug = getMedicine();
		Log.e("替换后的药物信息", drug);

		// editingMedicineRemind is inherited. False means add: the record gets a fresh UUID, Datatype "A" and the
		// current time as its alarm code.
		if (!editingMedicineRemind) {// 添加
			newId = AppUtil.randomUuid();
			String alarmCode = currentTime();
			remindRecord = new com.lordator.ganbing728.model.RemindRecord();
			remindRecord.setDatatype("A");
			remindRecord.setId(newId);
			remindRecord.setCreateDate(currentTime());
			remindRecord.setUpdateDate(currentTime());
			remindRecord.setCreateUser(loginUserId);
			remindRecord.setBeginDate(getBeginDate());
			remindRecord.setMedTime(getMedTime());
			remindRecord.setRemindTime(getRemindTime());
			remindRecord.setDrug(drug);
			remindRecord.setRepeatTime(getRepeat());
			remindRecord.setContents(contents);
			remindRecord.setStatus("1");
			remindRecord.setProjectId(selectedProjectId);
			remindRecord.setAlarm(alarmCode);
			remindStore.insert(remindRecord);
			records.add(remindRecord);
		} else {  // 更新
			// The alarm code comes from the "requestCode" extra instead of a fresh timestamp,
			// reusing the value the caller passed in.
			requestCode = getIntent().getStringExtra("requestCode");		
			// Column keys for RemindDao.updateById; the same values are copied into remindRecord
			// for the JSON, so the two must change together.
			Map fieldMap = new HashMap();
			fieldMap.put("Datatype", "E");
			fieldMap.put("remindYaoID", remindId);
			fieldMap.put("Createdate", createDate);
			fieldMap.put("UpdateDate", currentTime());
			fieldMap.put("CreateUser", createUser);
			fieldMap.put("BeginDate", getBeginDate());
			fieldMap.put("MedTime", getMedTime());
			fieldMap.put("RemindTime", getRemindTime());
			fieldMap.put("Drug", drug);
			fieldMap.put("RepeatTime", getRepeat());
			fieldMap.put("Contents", contents);
			fieldMap.put("Status", status);
			fieldMap.put("ProjectID", selectedProjectId);
			fieldMap.put("Alarm", requestCode);
			remindRecord = new com.lordator.ganbing728.model.RemindRecord();
			remindRecord.setDatatype("E");
			remindRecord.setId(remindId);
			remindRecord.setCreateDate(createDate);
			remindRecord.setUpdateDate(currentTime());
			remindRecord.setCreateUser(createUser);
			remindRecord.setBeginDate(getBeginDate());
			remindRecord.setMedTime(getMedTime());
			remindRecord.setRemindTime(getRemindTime());
			remindRecord.setDrug(drug);
			remindRecord.setRepeatTime(getRepeat());
			remindRecord.setContents(contents);
			remindRecord.setStatus(status);
			remindRecord.setProjectId(selectedProjectId);
			remindRecord.setAlarm(requestCode);
			records.add(remindRecord);
			// The row is located by position from the intent, not by remindId.
			remindStore.updateById(position, fieldMap);
			// 把编辑框的重复类型、提醒时间和药物名保存起来
			repeatPrefs.edit().putString(remindId + "repeatstriString",repeatStr).commit();
			repeatPrefs.edit().putString(remindId + "repeatstriString2", repeatStr2).commit();
			medicinePrefs.edit().putString(remindId + "MedicineUtil", TextStore.text).commit();
		}
		// RESULT_OK tells the calling screen that a save happened.
		setResult(RESULT_OK, resultIntent);

		if (!editingMedicineRemind) {
			// buildJson must run after save has added the record to records, or jsonText would be
			// an empty array.
			buildJson();
			if (HttpUtil.checkNetwork(this)) {
				uploadParams = new ArrayList();
				uploadParams.add(new BasicNameValuePair("Data", jsonText));
				String url;
				// Server address, app key, platform and token are inherited settings, sent as
				// query parameters.
				url = serverUrl + "MedRemind/Syn/?appname=" + appKey
						+ "&device=" + platformName + "&token=" + apiToken;
				Log.e("随访提醒上传服务器接口地址", serverUrl + "MedRemind/Syn/");
				// uploadParams is package-visible and holds the JSON under the "Data" field; the
				// task receives this activity and the URL.
				new RemindYaoUploadTask(this).execute(url);
			} else {									
				// Offline, the JSON is queued with status "3" and type "A", keyed by the "ID" read
				// back from the first array element, which is the record's id.
				com.lordator.ganbing728.model.SyncRecord record = new SyncRecord();
				record.setStatus("3");
				record.setData(jsonText);
				record.setTime(currentTime());
				record.setType("A");
				record.setProjectId(selectedProjectId);
				try {
					record.setId(new JSONArray(jsonText).getJSONObject(0).getString("ID"));
					syncStore.save(record);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (editingMedicineRemind) {
			// The update path uploads or queues exactly as the add path does, with type "A" in
			// both; only the log label differs.
			buildJson();
			if (HttpUtil.checkNetwork(this)) {
				uploadParams = new ArrayList();
				uploadParams.add(new BasicNameValuePair("Data", jsonText));
				String url;
				url = serverUrl + "MedRemind/Syn/?appname=" + appKey
						+ "&device=" + platformName + "&token=" + apiToken;
				Log.e("用药提醒更新服务器接口地址", serverUrl + "MedRemind/Syn/");
				new RemindYaoUploadTask(this).execute(url);
			} else {			
				com.lordator.ganbing728.model.SyncRecord record = new SyncRecord();
				record.setStatus("3");
				record.setData(jsonText);
				record.setTime(currentTime());
				record.setType("A");
				record.setProjectId(selectedProjectId);
				try {
					record.setId(new JSONArray(jsonText).getJSONObject(0).getString("ID"));
					syncStore.save(record);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The back transition is applied after finish, matching the back button.
		finish();
		AppUtil.skipActivityBack(this);

	}

	/**
	 * Turns records into a JSON array with one object per record, using the server's key names;
	 * called from save, the array holds the single record just added.
	 */
	private void buildJson() {
		jsonArray = null;
		json = null;
		jsonArray = new JSONArray();
		json = new JSONObject();
		itemJson = new JSONObject();
		// A JSONException for one record is printed and that record is left out of the array.
		for (int i = 0; i < records.size(); i++) {
			try {
				itemJson.put("Datatype", ((com.lordator.ganbing728.model.RemindRecord)records.get(i)).getDatatype());
				itemJson.put("ID", ((com.lordator.ganbing728.model.RemindRecord)records.get(i)).getId());
				itemJson.put("CreateDate", ((com.lordator.ganbing728.model.RemindRecord)records.get(i)).getCreateDate());
				itemJson.put("UpdateDate", ((com.lordator.ganbing728.model.RemindRecord)records.get(i)).getUpdateDate());
				itemJson.put("CreateUser", ((com.lordator.ganbing728.model.RemindRecord)records.get(i)).getCreateUser());
				itemJson.put("BeginDate", ((com.lordator.ganbing728.model.RemindRecord)records.get(i)).getBeginDate());
				itemJson.put("MedTime", ((com.lordator.ganbing728.model.RemindRecord)records.get(i)).getMedTime());
				itemJson.put("RemindTime", ((com.lordator.ganbing728.model.RemindRecord)records.get(i)).getRemindTime());
				itemJson.put("Drug", ((com.lordator.ganbing728.model.RemindRecord)records.get(i)).getDrug());
				itemJson.put("RepeatTime", ((com.lordator.ganbing728.model.RemindRecord)records.get(i)).getRepeatTime());
				itemJson.put("Contents", ((com.lordator.ganbing728.model.RemindRecord)records.get(i)).getContents());
				itemJson.put("Status", ((com.lordator.ganbing728.model.RemindRecord)records.get(i)).getStatus());
				itemJson.put("ProjectID", ((com.lordator.ganbing728.model.RemindRecord)records.get(i)).getProjectId());
				itemJson.put("Alarm", ((com.lordator.ganbing728.model.RemindRecord)records.get(i)).getAlarm());
				jsonArray.put(itemJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		jsonText = null;
		jsonText = jsonArray.toString();
	}

	/**
	 * Plain accessors for the form state; save reads through the getters after it has refreshed
	 * beginDate and medTime from the views.
	 */
	public void setRemindTime(String remindTimeStr) {
		remindTime = remindTimeStr;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setBeginDate(String dateStr) {
		beginDate = dateStr;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setMedTime(String timeStr) {
		medTime = timeStr;
	}

	public String getMedicine() {
		return medicine;
	}

	public void setRepeat(String repeatStr) {
		repeat = repeatStr;
	}

	public String getMedTime() {
		return medTime;
	}

	public void setContents(String contentsStr) {
		contents = contentsStr;
	}

	public String getRepeat() {
		return repeat;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1, 2 and 100 match the startActivityForResult calls in onClick; other
		// result codes leave the form unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// medicine has no setter, so the field is assigned directly; this is the value
				// save validates.
				medicine = data.getStringExtra("add");
				// 主界面显示
				medicineText.setText(medicine);
				TextStore.text = medicine;

			} else if (requestCode == 2) {
				repeat = data.getStringExtra("time");
				// 主界面显示
				repeatText.setText(repeat);
				setRepeat(repeat);
			} else if (requestCode == 100) {
				// 显示提醒时间页面返回的提醒时间
				Bundle bundle = data.getExtras();
				// This local remindTime shadows the field, and setRemindTime copies it into the
				// field.
				String remindTime = bundle.getString("RemindAddTime");
				remindTimeText.setText(remindTime);
				setRemindTime(remindTime);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every view registered in bindListeners lands here and is told apart by its id; an
		// unmatched id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			finish();
			AppUtil.skipActivityBack(this);
			break;
		case R.id.user_verification_remind_yao_add_btn_sumbit:
			save();

			break;
		case R.id.user_verification_remind_yao_add_rl1:
			Intent intent = new Intent(RemindYaoAddActivity.this,
					Select_Yao_Activity.class);
			// The current medicine text is sent as "yao" so the picker can start from it.
			intent.putExtra("yao", medicineText.getText());
			startActivityForResult(intent, 1);
			AppUtil.skipActivityForward(this);
			break;
		case R.id.user_verification_remind_yao_add_rl2:
			showTimePicker();
			Log.i("提醒时间", "提醒时间");
			break;
		case R.id.user_verification_remind_yao_add_rl3:
			Intent intent2 = new Intent(RemindYaoAddActivity.this,
					Select_Time_Activity.class);
			// Select_Time_Activity reads "chongfu" to decide which option to preselect.
			intent2.putExtra("chongfu", repeatText.getText());
			startActivityForResult(intent2, 2);
			AppUtil.skipActivityForward(this);
			break;

		case R.id.user_verification_remind_yao_add_rl8: // 更换日期
			showDatePicker();
			break;

		case R.id.user_verification_remind_yao_add_rl9:

			Intent intent3 = new Intent(RemindYaoAddActivity.this,
					RemindAddTimeActivity.class);
			// The current remind-time label is sent as "tv3" to the remind-time screen.
			intent3.putExtra("tv3", remindTimeText.getText().toString());
			startActivityForResult(intent3, 100);
			AppUtil.skipActivityForward(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isEdit = false;
		setContentView(R.layout.remind_yao_add);

		// calendarRemind is reset to now, so the date and time pickers start from the current
		// moment.
		calendarRemind.setTimeInMillis(System.currentTimeMillis());

		Intent intent = this.getIntent();
		// A missing extra leaves its field null, and initViews then falls back to the default.
		medicine = intent.getStringExtra("medicine");
		remindId = intent.getStringExtra("id");
		medTime = intent.getStringExtra("MedTime");
		beginDate = intent.getStringExtra("BeginDate");
		remindTime = intent.getStringExtra("remindTime");
		createDate = intent.getStringExtra("Createdate");
		updateDate = intent.getStringExtra("UpdateDate");
		createUser = intent.getStringExtra("CreateUser");
		position = intent.getIntExtra("position", -1);
		status = intent.getStringExtra("Status");
		repeat = intent.getStringExtra("Repeat");
		contents = intent.getStringExtra("Contents");
		// 存放当前系统时间
		nowMedTime = currentDateTime();
		nowDate = currentDateTime();
		// Extras must be read before initViews, which chooses between them and the defaults;
		// listeners are bound once the views exist.
		initViews();
		bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so the analytics library can track this screen.
		MobclickAgent.onPause(this.getApplicationContext());

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	}

}
