/*
 * Shows the selected project's follow-up reminders and lets the user add, edit or delete them. On
 * creation, and whenever RemindAddActivity returns RESULT_OK, loadReminds rebuilds
 * AppUtil.caseVisitReminds from the local store. With no network it refills AppUtil.visitReminds
 * from the store; for each status "1" record it stores time and title in preferences and starts
 * RemindAddService. With network it instead hands a query URL carrying the project's last saved
 * time to RemindFetchTask. editRemind and buildItemJson take positions into the sorted
 * AppUtil.visitReminds, while editVisit takes positions into AppUtil.examineList.
 */
package com.lordator.ganbing728;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.ganbing728.database.FollowupStore;
import com.lordator.ganbing728.database.SyncStore;
import com.lordator.ganbing728.model.RemindListItem;
import com.lordator.ganbing728.model.VisitRecord;
import com.lordator.ganbing728.adapter.RemindDateComparator;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.RemindAddService;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//随访提醒
public class RemindActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * 顶部文字
	 */
	private TextView titleView;
	/**
	 * 左上角返回按钮
	 */
	private Button backButton;
	/**
	 * 右上角添加按钮
	 */
	private Button refreshButton;
	/**
	 * 随访提醒列表数据
	 */
	private List allReminds;
	/**
	 * 随访提醒数据库DAO对象
	 */
	FollowupStore remindStore;
	/**
	 * 随访本地判断数据库DAO对象
	 */
	SyncStore visitDao;
	/**
	 * 随访提醒帮助对象
	 */
	private RemindHelper helper;
	/**
	 * 随访提醒列表
	 */
	ListView remindListView;
	/**
	 * 内容主背景布局
	 */
	RelativeLayout contentLayout;
	/**
	 * 无数据背景布局
	 */
	RelativeLayout emptyLayout;
	/**
	 * 随访提醒适配器对象
	 */
	RemindListAdapter remindAdapter;
	/**
	 * 提交到服务器的参数
	 */
	List postParams;
	/**
	 * 提醒时间
	 */
	private Date alarmDate = null;
	
	Date currentDate = null;
	
	List localItems = new ArrayList();
	
	List serverItems = new ArrayList();
	/**
	 * 布局加载器
	 */
	LayoutInflater inflater;
	
	boolean pendingReload;
	
	/**
	 * 提交到服务器的JSONArray
	 */
	private JSONArray itemsJson;
	/**
	 * 放入itemsJson的一条提醒
	 */
	private JSONObject itemJson;
	
	private JSONObject rowJson;
	
	/**
	 * itemsJson的字符串形式
	 */
	String itemsJsonString;
	
	/**
	 * 当前实例
	 */
	static Context instance;
	
	int deletePosition, pendingRequestCode;
	
	/*
	 * 定义存储提醒时间
	 */
	SharedPreferences ttimePrefs;
	/*
	 * 定义存储随访提醒标题名称
	 */
	SharedPreferences titlePrefs;
	/*
	 * 定义存储最新BeanID的全局变量
	 */
	SharedPreferences followUpPrefs;
	/* 重新加载提醒列表 */
	final void reload() {
		// The single refresh entry point, called from onCreate and onActivityResult; it rereads
		// everything rather than patching the current list.
		loadReminds();
		
	}

    /**
     * 格式化时间，获取小时分钟
     * 
     * @param s
     * @return
     * @throws ParseException 
     */
	@SuppressLint("SimpleDateFormat") 
    private String formatSlashTimeToHm(String s) throws ParseException {
		// Parses a slash-separated date-time and keeps only hours and minutes, so "yyyy/MM/dd
		// 08:05:59" yields "08:05" with the seconds dropped, not rounded; a string not starting in
		// this shape throws ParseException to the caller.
		SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = format.parse(s);
		SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
        return format2.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDashTimeToHm(String s) throws ParseException {
    	// Same as formatSlashTimeToHm, but the input must use dashes between date fields, so a
    	// slash-separated value fails here.
    	SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = format.parse(s);
		SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
        return format2.format(date);
    }
    
    @SuppressLint("SimpleDateFormat")
    private String formatSlashDate(String s) throws ParseException {
    	// Keeps only the date and swaps slashes for dashes, so every time of day on one date maps
    	// to the same "yyyy-MM-dd" string, the form editVisit passes as day2.
    	SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = format.parse(s);
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        return format2.format(date);
    }
    
    @SuppressLint("SimpleDateFormat")
    private String formatDashDate(String s) throws ParseException {
    	// Dash-to-dash variant that only strips the time of day.
    	SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = format.parse(s);
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        return format2.format(date);
    }
	
    /**
     * 初始化所有控件
     */
	private void initViews() {
		
		// 设置随访提醒顶部标题 
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.suifangtixing);
		titleView.setVisibility(View.VISIBLE);

		// 设置顶部左按钮
		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		// setCompoundDrawables draws nothing unless bounds are set, so the icon is first sized to
		// its own minimum width and height.
		Drawable drawableBack = getResources().getDrawable(R.drawable.back);
		drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(),
				drawableBack.getMinimumHeight());
		backButton.setCompoundDrawables(drawableBack, null, null, null);
		backButton.setVisibility(View.VISIBLE);

		// 设置顶部右按钮
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		// The right-hand button carries the add icon; onClick uses it to open RemindAddActivity
		// for a new entry.
		Drawable drawableRefresh = getResources().getDrawable(R.drawable.add);
		drawableRefresh.setBounds(0, 0, drawableRefresh.getMinimumWidth(),
				drawableRefresh.getMinimumHeight());
		refreshButton.setCompoundDrawables(drawableRefresh, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);

		// 获得随访提醒列表对象
		remindListView = (ListView) findViewById(R.id.remind_lv);
		
        //获得显示数据的布局
		contentLayout = (RelativeLayout) findViewById(R.id.oneBG);
		// loadReminds toggles these two layouts opposite each other, so one is visible and the
		// other invisible.
		emptyLayout = (RelativeLayout) findViewById(R.id.twoBG);

		// 初始化布局加载器
		inflater = LayoutInflater.from(this);
		
	}
	
	
	/**数据加载类的备注：
	 * 	网络可用时,请求服务器上当前项目的随访提醒数据；
	 * 	网络不可用时,从本地数据库中加载当前项目ID下的数据放入resultList,
	 * 	为状态"1"的提醒保存时间、标题并启动提醒服务,然后排序显示在ListView中；
	 * 	没有数据时显示为空白背景
	 */
	private void loadReminds() {
		//获取当前Activity的Preferences
		ttimePrefs = getSharedPreferences("ttime4", 
				Context.MODE_PRIVATE);
		
		// ttime4 and Remind_TitleNameUtil hold one value per reminder, keyed by id plus a suffix.
		// followUpID_SP uses a single key that each status "1" record overwrites, so after a load
		// it holds the id of the last such record in store order.
		followUpPrefs = getSharedPreferences("followUpID_SP", 
				Context.MODE_PRIVATE);
		
		titlePrefs = getApplicationContext().getSharedPreferences("Remind_TitleNameUtil",Context.MODE_PRIVATE);
		// 初始化随访提醒列表数据
		
		allReminds = remindStore.queryAll();
		// Cleared first so repeated loads do not pile up duplicates; the null check on the project
		// id keeps records without one out before equals is called.
		AppUtil.caseVisitReminds.clear();
		for(int i=0;i<allReminds.size();i++)
		{
			if(((RemindListItem) allReminds.get(i)).getProjectId() != null && ((RemindListItem) allReminds.get(i)).getProjectId().equals(selectedProjectId))
			{
				AppUtil.caseVisitReminds.add(allReminds.get(i));
			}
		}
		if(AppUtil.caseVisitReminds.size() < 0)
		{
			emptyLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
		}
		
		// 判断网络是否可用
		if (!HttpUtil.checkNetwork(this)) {
			// With no network, an empty visitReminds is filled from the database. A non-empty one is
			// cleared and refilled. Either way it ends up holding only records of the selected
			// case.
			if (AppUtil.visitReminds.size() == 0) {								
				// 将数据库中的项目放入resultList列表中.
				List remindList = remindStore.queryAll();
				
				for(int i=0;i<remindList.size();i++)
				{
					if(((RemindListItem) remindList.get(i)).getProjectId() != null && ((RemindListItem) remindList.get(i)).getProjectId().equals(selectedProjectId))
					{
						Intent serviceIntent = new Intent(RemindActivity.this, RemindAddService.class);// 声明Intent
						AppUtil.visitReminds.add(remindList.get(i));
						// Status is dereferenced directly, so every record of the selected case
						// needs a non-null status here. Only status "1" records get their time and
						// title stored, and a service start when their day and time parse.
						if(((RemindListItem) remindList.get(i)).getStatus().equals("1"))
						{
							// visitRemindActive is raised when any status "1" record of this
							// project is found and is not reset anywhere in this method.
							visitRemindActive = true;
							// commit writes each value synchronously, so the preference files
							// already hold this record's time and title by the time startService
							// runs below.
							ttimePrefs.edit().putString(((RemindListItem) remindList.get(i)).getId()+"ttime4", ((RemindListItem) remindList.get(i)).getRemindTime()).commit();
							titlePrefs.edit().putString(((RemindListItem)remindList.get(i)).getId()+"titlename", ((RemindListItem)remindList.get(i)).getTitle()).commit();
							followUpPrefs.edit().putString("followUpIDSP", ((RemindListItem)remindList.get(i)).getId()).commit();
							serviceIntent.putExtra("requestCodeFollowUp", ((RemindListItem)remindList.get(i)).getRequestCode());
							serviceIntent.putExtra("followUpID", ((RemindListItem)remindList.get(i)).getId());
							SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							try {
								// Day and time are joined with a ":00" suffix, but the pattern
								// stops at minutes and parse(String) ignores trailing text. A time
								// of "08:30" therefore parses as 08:30 with zero seconds. A
								// malformed value throws ParseException, and continue skips this
								// record's service start.
								alarmDate = formatter2.parse(((RemindListItem)remindList.get(i)).getDay() + " " + ((RemindListItem)remindList.get(i)).getTime() + ":00");
							} catch (android.net.ParseException e) {
								e.printStackTrace();
							} catch (ParseException e) {
								e.printStackTrace();
								continue;
							}
							// The parsed value is formatted back with the same pattern, so the
							// dateTime extra is normalised; a stored time "8:5" is sent as
							// "08:05".
							calendarStart.setTime(alarmDate);
							calendarStart.getTimeInMillis();
							serviceIntent.putExtra("dateTime", formatter2.format(calendarStart.getTime()));
							// 启动提醒服务
							startService(serviceIntent);
						}
					}
				}
				
					// Decides which layout shows from whether any record of the selected project
					// was added above.
					if (AppUtil.visitReminds != null&& AppUtil.visitReminds.size() > 0) {
						contentLayout.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.INVISIBLE);
					} else {
						AppUtil.visitReminds.clear();
						emptyLayout.setVisibility(View.VISIBLE);
						contentLayout.setVisibility(View.INVISIBLE);
					}
			}
			else {
				// A list left from an earlier load is emptied and refilled from the store, so
				// records no longer in the store drop out of it.
				AppUtil.visitReminds.clear();
				List remindList = remindStore.queryAll();
				// One intent is shared by every status "1" record; putExtra replaces the same keys
				// each time, so each startService call carries the current record's values.
				Intent serviceIntent = new Intent(RemindActivity.this, RemindAddService.class);
				for(int i=0;i<remindList.size();i++)
				{
					if(((RemindListItem) remindList.get(i)).getProjectId() != null && ((RemindListItem) remindList.get(i)).getProjectId().equals(selectedProjectId))
					{
						AppUtil.visitReminds.add(remindList.get(i));
						if(((RemindListItem) remindList.get(i)).getStatus().equals("1"))
						{
							visitRemindActive = true;
							ttimePrefs.edit().putString(((RemindListItem) remindList.get(i)).getId()+"ttime4", ((RemindListItem) remindList.get(i)).getRemindTime()).commit();
							titlePrefs.edit().putString(((RemindListItem)remindList.get(i)).getId()+"titlename", ((RemindListItem)remindList.get(i)).getTitle()).commit();
							followUpPrefs.edit().putString("followUpIDSP", ((RemindListItem)remindList.get(i)).getId()).commit();
							serviceIntent.putExtra("requestCodeFollowUp", ((RemindListItem)remindList.get(i)).getRequestCode());
							serviceIntent.putExtra("followUpID", ((RemindListItem)remindList.get(i)).getId());
							SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							try {
								alarmDate = formatter2.parse(((RemindListItem)remindList.get(i)).getDay() + " " + ((RemindListItem)remindList.get(i)).getTime() + ":00");
							} catch (android.net.ParseException e) {
								e.printStackTrace();
							} catch (ParseException e) {
								e.printStackTrace();
								continue;
							}
							calendarStart.setTime(alarmDate);
							serviceIntent.putExtra("dateTime", formatter2.format(calendarStart.getTime()));
							// 启动提醒服务
							startService(serviceIntent);
						}
					}
				}
				
				contentLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.INVISIBLE);
			}
			
			// Sorted before the adapter is refreshed, so positions later passed to editRemind and
			// buildItemJson refer to this sorted order.
			Collections.sort(AppUtil.visitReminds, new RemindDateComparator());
			// 随访提醒
			remindAdapter.notifyDataSetChanged();
			remindListView.setAdapter(remindAdapter);
		} else {
					// 拼出url路径
					String url = serverUrl
							+ "VisitRemind/Index/?appname="
							+ appKey
							+ "&device="
							+ platformName
							+ "&token="
							+ apiToken
							+ "&Userid="
							+ loginUserId
							+ "&projectid="
							+ selectedProjectId
							+ "&Lastdate="
							+ loadLastDate().replace(' ', '+');
		
					Log.e("疾病ID", selectedProjectId+"");
					// The token is masked before logging so the full credential is not written to
					// the log.
					Log.e("从服务器上获取随访提醒的数据", url.replace("&token=" + apiToken, "&token=***") + "");
					Log.e("从服务器上获取随访提醒的数据", url.length() + "");
					RemindFetchTask remindFetch = new RemindFetchTask(this);
					// In this branch the list is not rebuilt here; RemindFetchTask receives this
					// activity and the URL.
					remindFetch.execute(url);
		}
	}
	/**
	 * 将指定位置的提醒组装为提交服务器的JSON数据
	 * 
	 * @param position
	 *            提醒在列表中的位置
	 */
	
    final void buildItemJson(int position){

		// All three objects are rebuilt on every call, so itemsJsonString always holds a
		// one-element array for just the given position. The position indexes AppUtil.visitReminds
		// after sorting.
		itemsJson = null;
		rowJson = null;
		itemsJson = new JSONArray();
		rowJson = new JSONObject();
		itemJson = new JSONObject();

		RemindListItem remindRecord = (RemindListItem) AppUtil.visitReminds.get(position);
		try {
			// VisitTime rejoins day and time with a single space, the same joining loadReminds
			// uses for the alarm string, and Alarm carries the record's request code.
			itemJson.put("Datatype", "D");
			itemJson.put("ID", remindRecord.getId()); 
			itemJson.put("CreateDate",remindRecord.getCreateDate());
			itemJson.put("UpdateDate", remindRecord.getUpdateDate());
			itemJson.put("CreateUser", remindRecord.getCreateUser());
			itemJson.put("Subject", remindRecord.getTitle());
			itemJson.put("VisitTime", remindRecord.getDay()+" "+remindRecord.getTime());
			itemJson.put("RemindTime",remindRecord.getRemindTime());
			itemJson.put("Contents", remindRecord.getContent());
			itemJson.put("ProjectID", remindRecord.getProjectId());
			itemJson.put("Status", remindRecord.getStatus());
			itemJson.put("Alarm", remindRecord.getRequestCode());
			itemsJson.put(itemJson);
		} catch (JSONException e) {
			// If a put fails, itemJson is never added, so itemsJsonString becomes "[]" rather than
			// a partial record.
			e.printStackTrace();
		}
		itemsJsonString = null;
		itemsJsonString = itemsJson.toString();
		
	}
    
	/**
	 * Both header buttons route to onClick, which tells them apart by view id.
	 */
	private void bindListeners() {
		// 顶部左按钮的点击事件监听
		backButton.setOnClickListener(this);
		// 顶部右按钮的点击事件监听
		refreshButton.setOnClickListener(this);
	}

	/**
	 * 保存读取记录的最后一个日期
	 * 
	 * @param dateName
	 */
	final void saveLastDate(String dateName) {
		// Keyed by selectedProjectId so each project keeps its own last-read time, which
		// loadLastDate reads back to build the next server URL.
		SharedPreferences preferences = getSharedPreferences("remind_last_date",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString(selectedProjectId, dateName);
		editor.apply();
		editor.commit();
	}

	/**
	 * 返回保存患者ID中所保存的最后一个日期记录
	 * 
	 * 
	 * @return
	 */
	private String loadLastDate() {
		SharedPreferences preferences = 
				getSharedPreferences("remind_last_date",Context.MODE_APPEND);

		// A project with nothing saved falls back to a fixed early value in the same "yyyy-MM-dd
		// HH:mm:ss" shape the request expects.
		String result = preferences.getString(selectedProjectId, "2001-01-01 00:00:00");
		
		return result;
	}

	/**
	 * 编辑提醒
	 * 
	 * @param position
	 *            要编辑项目的位置
	 */
	public void editRemind(int position) {
		// editingRemind is set true here and false in onClick's add path, which is how edits are
		// told apart from new entries. The result returns to onActivityResult under request code
		// 0.
		editingRemind = true;
		RemindListItem remindRecord = (RemindListItem) AppUtil.visitReminds.get(position);
		Intent intent = new Intent(RemindActivity.this,RemindAddActivity.class);
		intent.putExtra("id0", remindRecord.getId());
		intent.putExtra("title1", remindRecord.getTitle());
		intent.putExtra("day2", remindRecord.getDay());
		intent.putExtra("time3", remindRecord.getTime());
		intent.putExtra("ttime4", remindRecord.getRemindTime());
		intent.putExtra("item5", remindRecord.getContent());
		intent.putExtra("requestCodeFollowUp2", remindRecord.getRequestCode());
		intent.putExtra("Createdate", remindRecord.getCreateDate());
		intent.putExtra("UpdateDate", remindRecord.getUpdateDate());
		intent.putExtra("CreateUser", remindRecord.getCreateUser());
		// This is the record's own stored position field, not the list index passed in.
		intent.putExtra("position", remindRecord.getPosition());
		intent.putExtra("Status", remindRecord.getStatus());
		startActivityForResult(intent, 0);
		AppUtil.skipActivityForward(this);
	}

	/**
	 * 确认删除提醒
	 * 
	 * @param position
	 *            需要删除的项目在列表中的位置
	 */
	public void confirmDeleteRemind(final int position) {
		// The dialog only asks; RemindDeleteConfirmListener receives this activity and the
		// position and runs on confirm, while cancel goes to RemindDialogCancelListener.
		new AlertDialog.Builder(this).setTitle("警告").setMessage("确定要删除吗?")
				.setPositiveButton("确定", new RemindDeleteConfirmListener(this,position))
				.setNegativeButton("取消", new RemindDialogCancelListener(this)).show();
	}
	
	/**
	 * 编辑随访
	 * 
	 * @param position
	 *            要编辑项目的位置
	 */
	public void editVisit(int position) {
		editingRemind = true;
		// Visits come from AppUtil.examineList, not visitReminds, so the position must index that
		// list.
		VisitRecord examineRecord = (VisitRecord) AppUtil.examineList.get(position);
		Intent intent = new Intent(RemindActivity.this,RemindAddActivity.class);
		intent.putExtra("id0", examineRecord.getId());
		intent.putExtra("title1", examineRecord.getTitle());
		String day=null;
		try {
			// Visit times here are slash-separated, so the slash formatters split them into day2
			// and time3; a parse failure is only logged and that extra is sent as null.
			day = formatSlashDate(examineRecord.getVisitTime());
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		intent.putExtra("day2", day);
		String time=null;
		try {
			time = formatSlashTimeToHm(examineRecord.getVisitTime());
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		intent.putExtra("time3", time);
		intent.putExtra("ttime4", examineRecord.getRemindTime());
		intent.putExtra("item5", examineRecord.getContent());
		intent.putExtra("ctime6", "11");
		intent.putExtra("requestCodeFollowUp2", examineRecord.getRequestCode());
		startActivityForResult(intent, 0);
		AppUtil.skipActivityForward(this);
	}
	

	/**
	 * 确认删除随访
	 * 
	 * @param position
	 *            需要删除的项目在列表中的位置
	 */
	public void confirmDeleteVisit(final int position) {
		// Visit deletions go through RemindDeleteListener, a different handler from the one
		// confirmDeleteRemind uses.
		new AlertDialog.Builder(this).setTitle("警告").setMessage("确定要删除吗?")
				.setPositiveButton("确定", new RemindDeleteListener(this,position))
				.setNegativeButton("取消", new RemindDialogCancelListener(this)).show();
	}
	
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Any other result leaves the list as it is.
		if (resultCode == RESULT_OK) {
			// 重新加载提醒列表
			reload();
		} 
	}
	
    
	@Override
	public void onClick(View viewId) {
		switch (viewId.getId()) {
		case R.id.home_case_history_three_btn_back:// 顶部左按钮的点击事件监听
			this.finish();
			AppUtil.skipActivityBack(this);
			break;
		case R.id.home_case_history_three_btn_refresh:// 顶部右按钮的点击事件监听
			Intent intentAdd = new Intent(RemindActivity.this,RemindAddActivity.class);
			// Cleared so RemindAddActivity is reached through the add path rather than the edit
			// path set by editRemind and editVisit.
			editingRemind = false;
			startActivityForResult(intentAdd,0);
			AppUtil.skipActivityForward(this);
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind);
		instance = this;
		// The stores, views and adapter must all exist before reload. loadReminds queries
		// remindStore and toggles contentLayout and emptyLayout, and the offline path calls
		// notifyDataSetChanged on remindAdapter.
		remindStore = new FollowupStore(this);
		visitDao = new SyncStore(this);

		// 初始化所有控件
		initViews();

		// 初始化随访提醒的帮助者对象
		helper = new RemindHelper(this);

		//初始化随访提醒中列表元素的适配器
		remindAdapter = new RemindListAdapter(this);
		
		//获得提醒列表数据
		reload();
		//注册所有监听器
		bindListeners(); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics session is paused here and resumed in onResume, so the two calls stay
		// paired across the screen's lifecycle.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
	
}
