/*
 * Lists the medication reminders that belong to the case chosen in selectedProjectId, and opens
 * the add/edit screen for them. onCreate wires the views and calls refreshReminders. With a
 * network connection, that method hands a URL carrying the case's last sync date to
 * RemindYaoListTask. Offline, it fills the shared AppUtil.medicineReminds from the local database,
 * writes per-record preferences and starts RemindYaoAddService for active records. List positions
 * index that shared list, which openEditActivity, showDeleteConfirm and buildSyncJson all read, so
 * the sort in refreshReminders fixes what each position means.
 */
package com.lordator.ganbing728;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.ganbing728.adapter.ReminderComparator;
import com.lordator.ganbing728.database.SyncStore;
import com.lordator.ganbing728.database.RemindDao;
import com.lordator.ganbing728.model.RemindRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.RemindYaoAddService;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick handles both title-bar buttons; list taps and
 * delete-dialog buttons go through separate listener classes that are handed this activity.
 */
public class RemindYaoActivity extends BaseActivity implements
		View.OnClickListener {
	
	private Button backButton;	// 返回按钮
	private Button addButton;	// 添加提醒按钮
	private TextView titleView;	// 页面标题
	/**
	 * Full result of the last reminderDb.queryAll() in refreshReminders, before it is filtered
	 * down to the selected case.
	 */
	private List remindersCache;

	/** 用药提醒列表视图 */
	ListView reminderList;
	/**
	 * Scratch value reused for each record during an offline refresh: the record's begin date plus
	 * medication time, parsed and then copied into calendarRemind.
	 */
	private Date beginDateTime;
	/** 用药提醒数据库操作类 */
	RemindDao reminderDb;
	SyncStore syncStore;
	private Date lastDate = null;

	/**
	 * Reopened on every refreshReminders call; keys are the record id plus "repeatstriString"
	 * (repeat value) or "repeatstriString2" (remind time).
	 */
	SharedPreferences repeatPrefs;
	/**
	 * Keys are the record id plus "MedicineUtil"; the value is that record's medicine name.
	 */
	SharedPreferences medicinePrefs;
	/**
	 * Holds the single key "medichIDSP", overwritten by every active record, so after a refresh it
	 * keeps the id of the last Status "1" record in query order.
	 */
	SharedPreferences medichIdPrefs;
	
	/**
	 * containerJson, recordJson and recordArray are working state for buildSyncJson and are
	 * replaced on each call.
	 */
	private JSONObject containerJson;
	private JSONObject recordJson;
	private JSONArray recordArray;

	/**
	 * Output of buildSyncJson: a JSON array string holding one record tagged Datatype "D".
	 */
	String jsonText;
	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	static Context currentActivity;
	RemindYaoListAdapter adapter;

	boolean lastRowActive;
	String firstRemindSummary;
	int deletePosition;
	List newRecords = new ArrayList();
	List deleteParams;
	/**
	 * listLayout and emptyLayout are toggled as a pair by refreshReminders: list shown when the
	 * case has reminders, the empty view otherwise.
	 */
	RelativeLayout listLayout;
	RelativeLayout emptyLayout;

	List localRecords = new ArrayList();
	/** 布局模板 */
	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initViews must fill listLayout, emptyLayout and reminderList, and the
		// adapter must exist, before refreshReminders uses them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_yao);
		currentActivity = this;
		reminderDb = new RemindDao(this);
		syncStore = new SyncStore(this);
		adapter = new RemindYaoListAdapter(this);

		initViews();
		refreshReminders();
		bindListeners();
	}

	/** 绑定视图的事件监听器 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		reminderList.setOnItemClickListener(new RemindYaoItemClickListener(this));
	}
	
	void openEditActivity(int position) {
		// The inherited flag is true for edits here and is reset to false by the add button in
		// onClick.
		editingMedicineRemind = true;
		Intent intent = new Intent(this, RemindYaoAddActivity.class);
		// position indexes AppUtil.medicineReminds, the list refreshReminders sorts and shows.
		RemindRecord record = (RemindRecord) AppUtil.medicineReminds.get(position);
		intent.putExtra("id", record.getId());
		intent.putExtra("Createdate", record.getCreateDate());
		intent.putExtra("CreateUser", record.getCreateUser());
		intent.putExtra("UpdateDate", record.getUpdateDate());
		intent.putExtra("BeginDate", record.getBeginDate());
		intent.putExtra("MedTime", record.getMedTime());
		intent.putExtra("position", record.getPosition());

		intent.putExtra("medicine", record.getMedicine());
		intent.putExtra("requestCode", record.getRequestCode());
		intent.putExtra("remindTime", record.getRemindTime());
		intent.putExtra("Repeat", record.getRepeat());
		intent.putExtra("Contents", record.getContents());
		intent.putExtra("Status", record.getStatus());

		// Request code 20 marks an edit and 10 (in onClick) an add; onActivityResult ignores the
		// code and refreshes on any RESULT_OK.
		startActivityForResult(intent, 20);
		AppUtil.skipActivityForward(this);
	}

	/**
	 * The confirm listener receives position, which indexes the sorted AppUtil.medicineReminds, so
	 * the list must not be re-sorted between tap and confirmation.
	 */
	void showDeleteConfirm(int position){
		new AlertDialog.Builder(this)
				.setTitle("提示：")
				.setMessage("确认要删除吗？")
				.setPositiveButton("确定",new RemindYaoDeleteConfirmListener(this, position))
				.setNegativeButton("取消",new RemindYaoDeleteCancelListener(this))
				.show();
	}
	
	/**
	 * Stores the date under the selected case's id, so each case keeps its own last-sync date,
	 * which getLastDate later puts into the request URL.
	 */
	void saveLastDate(String dateStr) {
		SharedPreferences share = getSharedPreferences("remind_yao_last_date",
				MODE_APPEND);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(selectedProjectId, dateStr);
		editor.apply();
		editor.commit();
	}

	// 最近一条提醒的摘要
	void showFirstRemind(String summary) {
		firstRemindSummary = summary;
	}

	/**
	 * Builds a one-element array from the record at position; the JSON names differ from the
	 * intent extras in openEditActivity (ID, Drug, RepeatTime, and Alarm for the request code).
	 */
	final void buildSyncJson(final int position) {
		recordArray = null;
		containerJson = null;
		recordArray = new JSONArray();
		containerJson = new JSONObject();
		recordJson = new JSONObject();
		RemindRecord record = (RemindRecord) AppUtil.medicineReminds.get(position);
		// The record is appended only after every put succeeds, so if any put throws, jsonText
		// ends up as the empty array "[]".
		try {
			recordJson.put("Datatype", "D");
			recordJson.put("ID", record.getId());
			recordJson.put("CreateDate", record.getCreateDate());
			recordJson.put("UpdateDate", record.getUpdateDate());
			recordJson.put("CreateUser", record.getCreateUser());
			recordJson.put("BeginDate", record.getBeginDate());
			recordJson.put("MedTime", record.getMedTime());
			recordJson.put("RemindTime", record.getRemindTime());
			recordJson.put("Drug", record.getMedicine());
			recordJson.put("RepeatTime", record.getRepeat());
			recordJson.put("Contents", record.getContents());
			recordJson.put("Status", record.getStatus());
			recordJson.put("ProjectID", record.getProjectId());
			recordJson.put("Alarm", record.getRequestCode());

			recordArray.put(recordJson);
		} catch (Exception localException) {
		}
		jsonText = null;
		jsonText = recordArray.toString();
	}

	/** 初始化视图 */
	private void initViews() {
		// 页面标题
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.yongyaotixing);
		titleView.setVisibility(View.VISIBLE);

		// 返回按钮
		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
		// minimum size first or the icon would not appear.
		Drawable leftDrawable = getResources().getDrawable(R.drawable.back);
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
				leftDrawable.getMinimumHeight());
		backButton.setCompoundDrawables(leftDrawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);

		// 添加提醒按钮
		addButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable rightDrawable = getResources().getDrawable(R.drawable.add);
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		addButton.setCompoundDrawables(rightDrawable, null, null, null);
		addButton.setVisibility(View.VISIBLE);
		
		reminderList = (ListView) findViewById(R.id.user_verification_remind_yao_lv);
		listLayout = (RelativeLayout) findViewById(R.id.oneRE);
		emptyLayout = (RelativeLayout) findViewById(R.id.twoRE);
		inflater = LayoutInflater.from(this);
	}

	/** 获取保存的最后更新日期 */
	private String getLastDate() {
		SharedPreferences share = getSharedPreferences("remind_yao_last_date",
				MODE_APPEND);
		// With no stored date for this case, the default asks the server for every record since
		// that default date.
		return share.getString(selectedProjectId, "2001-01-01 00:00:00");
	}

	/** 刷新用药提醒列表 */
	final void refreshReminders() {
		String url;
		repeatPrefs = getSharedPreferences("repeatstriString", MODE_PRIVATE);
		medicinePrefs = getSharedPreferences("Remind_MedicineUtil", MODE_PRIVATE);
		medichIdPrefs = getSharedPreferences("medichID_SP", MODE_PRIVATE);
		
		// caseMedicineReminds is rebuilt on every refresh with only the records whose project id equals the
		// selected case; records with no project id are skipped.
		remindersCache = reminderDb.queryAll();
		AppUtil.caseMedicineReminds.clear();
		for(int i = 0; i < remindersCache.size(); i++){
			if(((RemindRecord) remindersCache.get(i)).getProjectId() != null){
				if(((RemindRecord) remindersCache.get(i)).getProjectId().equals(selectedProjectId)){
					AppUtil.caseMedicineReminds.add(remindersCache.get(i));
				}
			}
		}
		
		if(AppUtil.caseMedicineReminds.size() < 0){
			listLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		if (HttpUtil.isNetworkAvailable(this)) {
			// Spaces in the date become '+', which decodes back to a space in a query string:
			// "2001-01-01 00:00:00" is sent as "2001-01-01+00:00:00".
			url = new StringBuilder(String.valueOf(serverUrl)).append("MedRemind/Index/?appname=")
					.append(BaseActivity.appKey).append("&device=").append(BaseActivity.platformName)
					.append("&token=").append(BaseActivity.apiToken).append("&Userid=")
					.append(loginUserId).append("&projectid=")
					.append(BaseActivity.selectedProjectId).append("&Lastdate=")
					.append(getLastDate().replace(' ', '+')).toString();
			Log.e("获取用药提醒的数据", url);
			// The online path returns here; medicineReminds, the adapter and the layout toggling
			// are left to RemindYaoListTask.
			new RemindYaoListTask(this).execute(new String[] { url });
		} else {
			// Offline first load: every local record of the current case is listed, but only those
			// with Status "1" are written to preferences, and get a reminder started when their
			// date and time parse.
			if (AppUtil.medicineReminds.size() == 0) {
				List localList = this.reminderDb.queryAll();
				for(int i = 0; i < localList.size(); i++){
					if(((RemindRecord) localList.get(i)).getProjectId() != null){
						if(((RemindRecord) localList.get(i)).getProjectId().equals(selectedProjectId)){
							AppUtil.medicineReminds.add(localList.get(i));
							if(((RemindRecord) localList.get(i)).getStatus().equals("1")){
								// Sets the inherited static ready flag as soon as one active
								// record of this case is found.
								BaseActivity.setReady(true);
								repeatPrefs
										.edit()
										.putString(
												new StringBuilder(
														String.valueOf(((RemindRecord) localList
																.get(i)).getId()))
														.append("repeatstriString")
														.toString(),
												((RemindRecord) localList.get(i))
														.getRepeat()).commit();
								repeatPrefs
										.edit()
										.putString(
												new StringBuilder(
														String.valueOf(((RemindRecord) localList
																.get(i)).getId()))
														.append("repeatstriString2")
														.toString(),
												((RemindRecord) localList.get(i))
														.getRemindTime()).commit();
								medicinePrefs
										.edit()
										.putString(
												new StringBuilder(
														String.valueOf(((RemindRecord) localList
																.get(i)).getId()))
														.append("MedicineUtil")
														.toString(),
												((RemindRecord) localList.get(i))
														.getMedicine()).commit();
								// Each active record overwrites this key, so only the last one
								// processed survives.
								medichIdPrefs
										.edit()
										.putString("medichIDSP",
												((RemindRecord) localList.get(i))
														.getId()).commit();
								// 激活提醒
									Intent intent = new Intent(this,
											RemindYaoAddService.class);
									intent.putExtra("requestCode",
											((RemindRecord) localList.get(i))
													.getRequestCode());
									intent.putExtra("medichID",
											((RemindRecord) localList.get(i))
													.getId());
									// Example: MedTime "08:30" gives "<BeginDate> 08:30:00".
									// DateFormat.parse reads only as far as the pattern needs, so
									// the trailing ":00" is ignored, and formatting yields
									// "<BeginDate> 08:30".
									SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm");
									try {
										this.beginDateTime = localSimpleDateFormat
												.parse(((RemindRecord) localList
														.get(i)).getBeginDate()
														+ " "
														+ ((RemindRecord) localList
																.get(i)).getMedTime()
														+ ":00");
									} catch (ParseException e) {
										e.printStackTrace();
									} catch (java.text.ParseException e) {
										e.printStackTrace();
										// A java.text.ParseException skips starting the service
										// for this record, but the record has already been added
										// to the list and its preferences written.
										continue;
									}
									// The reminder time is passed to the service as text
									// reformatted with the same pattern, under the "dateTimeyao"
									// extra.
									calendarRemind.setTime(beginDateTime);

									calendarRemind.getTimeInMillis();

									intent.putExtra(
											"dateTimeyao",
											localSimpleDateFormat
													.format(calendarRemind
															.getTime()));
									startService(intent);
							}
						}
					}
				}
				// The empty view appears when no record of this case was found; the clear on that
				// path leaves the shared list empty rather than stale.
				if((AppUtil.medicineReminds != null) && (AppUtil.medicineReminds.size() > 0)){
					listLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				}else{
					AppUtil.medicineReminds.clear();
					listLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				// Later offline refreshes rebuild the shared list from scratch, and unlike the
				// first-load branch they list only Status "1" records.
				AppUtil.medicineReminds.clear();
				List localList = this.reminderDb.queryAll();
				for(int i = 0; i < localList.size(); i++){
					if(((RemindRecord) localList.get(i)).getProjectId() != null){
						if(((RemindRecord) localList.get(i)).getProjectId().equals(selectedProjectId)){
							if(((RemindRecord) localList.get(i)).getStatus().equals("1")){
								BaseActivity.setReady(true);
								repeatPrefs
										.edit()
										.putString(
												new StringBuilder(
														String.valueOf(((RemindRecord) localList
																.get(i)).getId()))
														.append("repeatstriString")
														.toString(),
												((RemindRecord) localList.get(i))
														.getRepeat()).commit();
								repeatPrefs
										.edit()
										.putString(
												new StringBuilder(
														String.valueOf(((RemindRecord) localList
																.get(i)).getId()))
														.append("repeatstriString2")
														.toString(),
												((RemindRecord) localList.get(i))
														.getRemindTime()).commit();
								medicinePrefs
										.edit()
										.putString(
												new StringBuilder(
														String.valueOf(((RemindRecord) localList
																.get(i)).getId()))
														.append("MedicineUtil")
														.toString(),
												((RemindRecord) localList.get(i))
														.getMedicine()).commit();
								medichIdPrefs
										.edit()
										.putString("medichIDSP",
												((RemindRecord) localList.get(i))
														.getId()).commit();
								// Added before parsing, so a record whose date fails to parse is
								// still listed.
								AppUtil.medicineReminds.add(localList.get(i));
								// 激活提醒
								Intent localIntent = new Intent(
										this,
										RemindYaoAddService.class);
								localIntent.putExtra("requestCode",
										((RemindRecord) localList.get(i))
												.getRequestCode());
								localIntent.putExtra("medichID",
										((RemindRecord) localList.get(i))
												.getId());
								SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								try {
									this.beginDateTime = localSimpleDateFormat
											.parse(((RemindRecord) localList
													.get(i)).getBeginDate()
													+ " "
													+ ((RemindRecord) localList
															.get(i)).getMedTime()
													+ ":00");
								} catch (ParseException e) {
									e.printStackTrace();
								} catch (java.text.ParseException e) {
									e.printStackTrace();
									continue;
								}
								calendarRemind.setTime(beginDateTime);
								calendarRemind.getTimeInMillis();
								localIntent
										.putExtra(
												"dateTimeyao",
												localSimpleDateFormat
														.format(calendarRemind
																.getTime()));

								startService(localIntent);
							}
						}
					}
				}
				// Here the list layout is shown even when no active record matched.
				listLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
			// Sorting before the adapter is notified makes adapter rows and openEditActivity
			// positions refer to the same order.
			Collections.sort(AppUtil.medicineReminds, new ReminderComparator());
			adapter.notifyDataSetChanged();
			this.reminderList.setAdapter(this.adapter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any successful return from the add or edit screen reloads the list; a cancelled one
		// leaves it as it was.
		if (resultCode == RESULT_OK) {
			refreshReminders();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			// finish is followed by the shared back-transition helper; the add branch below clears
			// the edit flag before opening the same screen used for edits.
			finish();
			AppUtil.skipActivityBack(this);
			break;
		case R.id.home_case_history_three_btn_refresh:
			editingMedicineRemind = false;
			Intent intent = new Intent(this, RemindYaoAddActivity.class);
			startActivityForResult(intent, 10);
			AppUtil.skipActivityForward(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the page pause to the MobclickAgent analytics library; onResume makes the
		// matching call.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
}
