/*
 * Lists health tips for the selected project, keeps them in sync with the server through a local
 * TipsStore, and downloads or opens each tip's PDF when it is tapped. refreshTips either starts
 * TipsFetchThread with a URL carrying the last sync time or, with no network, rebuilds the list
 * from the store. handleTipsResponse parses a server reply, deletes, updates or inserts tips, and
 * saves the next sync time. Both paths refill the shared AppUtil.tipList with the current
 * project's rows, sort it with TipOrderComparator and post 333 to tipsHandler. Each tip's download
 * state (1, 2 or 3) is kept in preferences and drives handleItemClick, while live DownloadTask
 * objects sit in downloadTasks.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.ganbing728.adapter.TipDateComparator;
import com.lordator.ganbing728.adapter.TipOrderComparator;
import com.lordator.ganbing728.bean.HealthTip;
import com.lordator.ganbing728.bean.TipSyncRecord;
import com.lordator.ganbing728.database.DiseaseStore;
import com.lordator.ganbing728.database.TipsStore;
import com.lordator.ganbing728.pdf.MuPDFActivity;
import com.lordator.ganbing728.threaddownload.TasksCompletedView;
import com.lordator.ganbing728.threaddownload.DownloadTask;
import com.lordator.ganbing728.threaddownload.DownloadManager;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.DateUtils;
import com.lordator.ganbing728.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the setting and refresh buttons itself; grid taps arrive through handleItemClick, which
 * takes the row view, a child view id and two tips.
 */
public class HealthTipsActivity extends BaseActivity implements
		View.OnClickListener {

	private Button settingButton, refreshButton;

	private TextView titleView;

	GridView gridView;

	/**
	 * tipList holds only the tips inserted from the current server reply, because refreshTips
	 * clears it before each fetch; the full list shown comes from AppUtil.tipList.
	 */
	private List tipList, savedTipList;

	TipsStore tipStore; // 健康提示的数据库

	private DiseaseStore diseaseStore; // 疾病的数据库

	LayoutInflater layoutInflater;

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always shows it.
	 */
	private long lastBackTime = 0;

	TipsObserver tipsObserver;

	private TipsBroadcastReceiver tipsReceiver;

	private RefreshReceiver refreshReceiver;

	/**
	 * Created on the first tap made while a network is available, and stopped in onDestroy; null
	 * means no listener was ever registered.
	 */
	private DataConnectionListener dataListener;
	/**
	 * onCreate replaces this value with the package name, so every download and PDF path built
	 * after that uses the package name as its folder under /YST/.
	 */
	private String appDirName = appPackageName + "pdf" + "/";

	/**
	 * Sent as the date of the first fetch when no sync time has been saved yet.
	 */
	private String defaultDate = "2011-01-30 11:51:36";// 默认时间
	int screenWidth;
	DownloadTask downloadTask;
	private boolean loaded = true;
	/**
	 * Keyed by selectedProjectId plus the tip id, the same key handleItemClick looks up.
	 */
	Map downloadTasks = Collections.synchronizedMap(new HashMap());// 用来记录bookid和目前的下载task的映射
	private String defaultValue = "1";

	/**
	 * Per-tip download state is kept in a preferences file named by case id plus loginUserId,
	 * under keys of the form tip id + "state", "projectId" or "userID".
	 */
	private void saveDownloadState(int state, String key, String projectId) {
		// 把当前的状态存储在本地
		SharedPreferences.Editor editor = getSharedPreferences(selectedProjectId
				+ loginUserId, Context.MODE_APPEND).edit();
		// Keys join the tip id and a suffix, so tip "12" is stored under "12state", "12projectId"
		// and "12userID".
		editor.putInt(key + "state", state);
		editor.putString(key + "projectId", projectId);
		editor.putString(key + "userID", loginUserId);

		// commit writes synchronously, so a getDownloadState call made right after this already
		// reads the new state.
		editor.commit();
		editor.apply();
	}

	/**
	 * 更新下载后的进度
	 */
	private void updateProgress(TasksCompletedView cp, HealthTip bean) {
		Map sizes = DownloadManager.getInstance(this).getThreadProgress(bean.getFileUrl());// 这里是为了获取每个线程已经下载的部分大小
		// A null or empty map leaves the sum at 0.
		if (null != sizes && sizes.size() > 0) {
			Iterator it = sizes.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry item = (Map.Entry) it.next();
				downloadedSize += (Integer) item.getValue();
			}
		}
		int count = loadCount(bean.getTitle());
		// Per-thread sizes of 100, 200 and 200 with a stored total of 2000 give 500 / 2000 * 100 =
		// 25. With no stored total and nothing downloaded, 0 / 0 is NaN, which Math.round turns
		// into 0.
		int percent = Math.round((float) downloadedSize / count * 100);
		if (percent == 0) {
			cp.setProgress(-1);
		} else {
			cp.setProgress(percent);
		}
		// downloadedSize is a field, so it is zeroed here; otherwise the next call would add onto
		// this total.
		downloadedSize = 0;
	}

	/**
	 * 存储进度的总量
	 */
	final void saveCount(String key, int value) {
		// Each key gets its own preferences file holding one int under that same key;
		// updateProgress reads it back by tip title through loadCount.
		SharedPreferences sp = getSharedPreferences(key, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.apply();
		editor.commit();
	}

	/**
	 * 开启线程下载
	 */
	private void startDownload(String urlStr, File fileDir, View convertView,
			HealthTip bean, int position) {
		new Thread(new DownloadRunnable(this, bean, urlStr, fileDir,
				convertView, position)).start();
	}

	private int downloadedSize = 0;

	/**
	 * A result of "0" only shows msg. Otherwise listed deletions run first, then each tip in data
	 * updates its stored row when the ID is known or is inserted. Any JSON or store error is
	 * printed and the rest is skipped, so a failure partway through keeps earlier store changes
	 * and sends no 333.
	 */
	final void handleTipsResponse(String result) {
		try {
			JSONObject res = new JSONObject(result);
			if (res.getString("result").equals("0")) {
				Toast.makeText(getApplicationContext(), res.getString("msg"),
						Toast.LENGTH_SHORT).show();
			} else {

				String flag = "1";
				JSONArray jsonArray = res.getJSONArray("data");
				// getJSONArray throws when "delete" is missing, so such a reply aborts before the
				// store is changed.
				JSONArray deleteArray = res.getJSONArray("delete");
				if (deleteArray.length() > 0) {

					String deleteId = null;
					for (int i = 0; i < deleteArray.length(); i++) {

						JSONObject jsonObj = (JSONObject) deleteArray.opt(i);
						if (jsonObj.getString("ID") == null) {

						} else {
							deleteId = jsonObj.getString("ID");
						}
						// Deletions run before storedTips is read, so a tip that is both deleted
						// and sent in data is inserted again.
						tipStore.deleteTip(deleteId);

					}

				}
				// Read once here, so tips inserted during the loop below are not in it.
				List storedTips = tipStore.queryTips();
				if (jsonArray.length() > 0) {

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonArray.opt(i);

						HealthTip tip = new HealthTip();
						tip.setId(jsonObj.getString("ID"));
						tip.setDeleteFlag("0");
						tip.setFileUrl(jsonObj.getString("FileUrl"));
						tip.setSorts(jsonObj.getString("Order"));
						String tipId = jsonObj.getString("ID");
						// A tip whose ID was tapped earlier starts with Orders "1", so once
						// inserted, a tap on it opens the PDF instead of downloading.
						if (AppUtil.tappedTipIds.size() > 0) {
							boolean tapped = false;
							for (int i3 = 0; i3 < AppUtil.tappedTipIds.size(); i3++) {
								if (tipId.equals(AppUtil.tappedTipIds.get(i3))) {
									tapped = true;
									break;
								}
							}
							if (tapped) {
								tip.setOrders("1");
							} else {
								tip.setOrders("0");
							}
						} else {
							tip.setOrders("0");
						}
						tip.setTitle(jsonObj.getString("Title"));
						tip.setTitleImage(jsonObj.getString("TitleImage"));
						tip.setProjectId(selectedProjectId);
						tip.setUpdateDate(jsonObj.getString("UpdateDate"));
						HashMap tipValues = new HashMap(); // HashMap的变量值
						// The loop breaks with flag "0" on the first stored tip with the same ID;
						// with no match, the last comparison leaves flag "1". Only unseen IDs are
						// inserted.
						if (storedTips.size() != 0) {
							for (int j = 0; j < storedTips.size(); j++) {
								if (((HealthTip) storedTips.get(j)).getId().equals(tipId)) {
									// The same file URL keeps the local Orders. A changed URL
									// resets Orders to "0", so the next tap downloads the new file
									// instead of opening the old PDF.
									if (((HealthTip) storedTips.get(j)).getFileUrl().equals(
											jsonObj.getString("FileUrl"))) {
										flag = "0";
										tipValues.put("Content",
												jsonObj.getString("FileUrl"));// content
										tipValues.put("sorts",
												jsonObj.getString("Order"));// sorts
										tipValues.put("Orders",
												((HealthTip) storedTips.get(j))
														.getOrders());// Orders采用本地，不采用服务器的
										tipValues.put("deleteflag", "0");
										tipValues.put("Title",
												jsonObj.getString("Title"));// Title
										tipValues.put("TitleImage",
												jsonObj.getString("TitleImage"));// TitleImage
										tipValues.put("UpdateDate", jsonObj
												.getString("UpdateDate"));// UpdateDate
										tipValues
												.put("projectID", selectedProjectId);
										tipStore.updateTip(tipId, tipValues);
										break;
									} else {
										flag = "0";
										tipValues.put("Content",
												jsonObj.getString("FileUrl"));// content
										tipValues.put("sorts",
												jsonObj.getString("Order"));// sorts
										tipValues.put("Orders", "0");
										tipValues.put("deleteflag", "0");
										tipValues.put("Title",
												jsonObj.getString("Title"));// Title
										tipValues.put("TitleImage",
												jsonObj.getString("TitleImage"));// TitleImage
										tipValues.put("UpdateDate", jsonObj
												.getString("UpdateDate"));// UpdateDate
										tipValues
												.put("projectID", selectedProjectId);
										tipStore.updateTip(tipId, tipValues);
										break;
									}

								} else {
									flag = "1";
								}
							}
							// 判断flag来决定是否添加
							if (flag.equals("1")) {
								tipList.add(tip);
								tipStore.insertTip(tip);
							} else {

							}

						} else {

							tipList.add(tip);
							tipStore.insertTip(tip);
						}

					}
					// Runs only when this reply inserted at least two tips, since tipList holds
					// nothing else.
					if (tipList.size() > 1) {
						Collections.sort(tipList,
								new TipDateComparator());
						// The first tip after sorting with TipDateComparator gives the date saved
						// under "HealthDisease" in "<projectId>LAST", which refreshTips sends as
						// the next date; diseaseStore is cleared so it keeps just this one record.
						if (((HealthTip) tipList.get(0)).getUpdateDate() != null) {

							String shijian = ((HealthTip) tipList.get(0))
									.getUpdateDate();
							SharedPreferences sp = getSharedPreferences(
									selectedProjectId + "LAST", MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();

							editor.putString("HealthDisease", shijian);
							editor.commit();
							Log.e("健康提示的时间", shijian + "");
							DateUtils.setCurrentTime(shijian);
							TipSyncRecord diseaseRecord = new TipSyncRecord();
							diseaseRecord.setTime(DateUtils.getCurrentTime());
							diseaseStore.clearRecords();
							diseaseStore.insertRecord(diseaseRecord);
						}

					}

				}

				// Rebuilt from the whole store and filtered to selectedProjectId, so the updates
				// and deletions made above show in the list.
				AppUtil.tipList.clear();

				List tmpList = tipStore.queryTips();

				if (tmpList.size() != 0) {
					for (int tmp = 0; tmp < tmpList.size(); tmp++) {
						if (((HealthTip) tmpList.get(tmp)).getProjectId().equals(
								selectedProjectId)) {
							AppUtil.tipList.add((HealthTip) tmpList.get(tmp));
						}

					}
				}
				Log.e("Util.bbTipsBeans", AppUtil.tipList + "");
				Collections.sort(AppUtil.tipList,
						new TipOrderComparator());
				// Posted only after AppUtil.tipList has been rebuilt and sorted, the same message
				// the offline branch of refreshTips sends.
				tipsHandler.sendEmptyMessage(333);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取之前已经存储过的进度总量
	 */
	private int loadCount(String key) {
		SharedPreferences sp = getSharedPreferences(key, MODE_PRIVATE);
		// Returns 0 when no total was saved for this key.
		return sp.getInt(key, 0);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.jiankangtishi);
		titleView.setVisibility(View.VISIBLE);

		settingButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable setting = getResources().getDrawable(R.drawable.shezhi);
		setting.setBounds(0, 0, setting.getMinimumWidth(),
				setting.getMinimumHeight());
		settingButton.setCompoundDrawables(setting, null, null, null);
		settingButton.setVisibility(View.VISIBLE);

		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable refresh = getResources().getDrawable(R.drawable.shuaxin);
		refresh.setBounds(0, 0, refresh.getMinimumWidth(),
				refresh.getMinimumHeight());
		refreshButton.setCompoundDrawables(refresh, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);

		gridView = (GridView) findViewById(R.id.gridview);
		layoutInflater = LayoutInflater.from(this);

	}

	final int getDownloadState(String key) {
		SharedPreferences spf = getSharedPreferences(selectedProjectId
				+ loginUserId, Context.MODE_APPEND);
		// Returns 1 when no state is saved, so a tip that was never tapped counts as ready to
		// start.
		int downloadState = spf.getInt(key + "state", 1);

		return downloadState;
	}

	/**
	 * 刷新建康提示当前获取的时间以及grid视图显示
	 */
	final void refreshTips() {
		savedTipList = diseaseStore.queryRecords();
		SharedPreferences spp = getSharedPreferences(selectedProjectId
				+ "LAST", MODE_PRIVATE);

		// defaultDate is the fallback, so null comes back only if null itself was stored.
		String lastTime = spp.getString("HealthDisease", defaultDate);

		if (lastTime == null) {
			DateUtils.setCurrentTime(defaultDate);
		} else {
			DateUtils.setCurrentTime(lastTime);
		}
		boolean isNetWorkConn = HttpUtil.checkNetwork(this);

		if (isNetWorkConn) { // 判断有没有网络
			// Spaces in the date become '+', the form encoding of a space, so "2011-01-30
			// 11:51:36" is sent as "2011-01-30+11:51:36".
			String url = serverUrl + "HealthTip/AcquireTips/?appname"
					+ "=" + appKey + "&device=" + platformName
					+ "&token=" + apiToken + "&projectID=" + selectedProjectId
					+ "&date=" + DateUtils.getCurrentTime().replace(' ', '+');
			Log.e("获取健康提示", url + "");
			Log.e("拿取的时间", DateUtils.getCurrentTime() + "");
			// Cleared before the fetch so that handleTipsResponse collects only this reply's new
			// tips.
			tipList.clear();
			AppUtil.showDialogWithMessage(this, R.string.refresh_message, false);
			new TipsFetchThread(this, url).start();
		} else {
			// Without a network, the list is rebuilt from the store with the same project filter
			// and sort used after a fetch.
			List tempList = new ArrayList();
			tempList = tipStore.queryTips();
			AppUtil.tipList.clear();

			if (tempList.size() != 0) {
				for (int i = 0; i < tempList.size(); i++) {
					if (((HealthTip) tempList.get(i)).getProjectId().equals(
							selectedProjectId)) {
						AppUtil.tipList.add((HealthTip) tempList.get(i));
					}

				}
			}

			Collections.sort(AppUtil.tipList,
					new TipOrderComparator());
			tipsHandler.sendEmptyMessage(333);
		}
	}

	/**
	 * Receives 333 when AppUtil.tipList is ready, 16 when a tapped tip has no file URL, and 1 with
	 * the row view, task_id and bookId after a tap in state 2.
	 */
	Handler tipsHandler = new TipsHandler(this);

	final String getSavedProjectId(String key) {
		SharedPreferences spf = getSharedPreferences(selectedProjectId
				+ loginUserId, Context.MODE_APPEND);
		// Returns an empty string when saveDownloadState never ran for this key or
		// clearDownloadState removed the entry.
		String projectId = spf.getString(key + "projectId", "");

		return projectId;
	}

	private void setClickListeners() {
		settingButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	private void registerReceivers() {
		IntentFilter refreshFilter = new IntentFilter();
		// Listens for the broadcast action "333", which is separate from the 333 message sent to
		// tipsHandler.
		refreshFilter.addAction("333");
		refreshReceiver = new RefreshReceiver(this);
		registerReceiver(refreshReceiver, refreshFilter);

	}

	final void clearDownloadState(String key) {
		SharedPreferences.Editor editor = getSharedPreferences(selectedProjectId
				+ loginUserId, Context.MODE_APPEND).edit();

		// Removes all three keys that saveDownloadState writes, so getDownloadState reports 1
		// again afterwards.
		editor.remove(key + "state");
		editor.remove(key + "projectId");
		editor.remove(key + "userID");
		editor.apply();

	}

	/**
	 * position is the id of the child view holding the progress bar. Orders "0" on tip starts or
	 * toggles a download, and any other value opens the PDF of tipToOpen.
	 */
	public void handleItemClick(View view, int position, HealthTip tip,
			HealthTip tipToOpen) {

		if (tip.getOrders().equals("0")) {
			if (HttpUtil.checkNetwork(this)) {
				File destDir;
				// Files go to /YST/<package> on external storage when it is mounted, otherwise to
				// the same subpath under the parent of the app's files directory.
				if (android.os.Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					destDir = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/YST/" + appDirName);
				} else {
					File file = this.getFilesDir();
					String dirPath = file.getParentFile() + "/YST/" + appDirName;
					destDir = new File(dirPath);
				}
				// position is used as a view id here, not as a list index.
				RelativeLayout v = (RelativeLayout) view.findViewById(position);
				TasksCompletedView cp = (TasksCompletedView) v
						.findViewById(R.id.progressbar);

				DownloadTask downloadTask = (DownloadTask) downloadTasks.get(selectedProjectId+tip.getId());
				// With no live task in downloadTasks, any saved 2 or 3 is overwritten with 1, so
				// the tap starts a new download; commit makes the read below see it.
				if (downloadTask == null) {
					saveDownloadState(1, tip.getId(), selectedProjectId);
				}
				
				
				int state = getDownloadState(tip.getId());

				// Taps move the state from 1 to 2 (start), from 2 to 3 (start if not yet started,
				// or refresh the progress, then send message 1), and from 3 to 2 (resume).
				if (state == 1) {
					saveDownloadState(2, tip.getId(), selectedProjectId);
					try {

						if (tip == null || tip.getFileUrl() == null
								|| "".equals(tip.getFileUrl())) {
							// The state is already saved as 2 when an empty URL sends 16 instead
							// of starting a download.
							tipsHandler.sendEmptyMessage(16);
						} else {
							startDownload(tip.getFileUrl(), destDir, view,
									tip, position);
						}
					} catch (Exception e) {
						Log.d("error", "HealthTipsActivity---getView"
								+ e.getMessage());
					}
				} else if (state == 2) {
					if (downloadTask == null) {
						// Returning here skips the data-connection listener and the tappedTipIds update
						// below.
						return;
					}
					try {
						if (!downloadTask.isStarted()) {
							startDownload(tip.getFileUrl(), destDir, view,
									tip, position);
						} else {
							updateProgress(cp, tip);
						}
						cp.invalidate();
						saveDownloadState(3, tip.getId(), selectedProjectId);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = view;
						msg.getData().putInt("task_id", position);
						msg.getData().putString("bookId", tip.getId());
						tipsHandler.sendMessage(msg);
					} catch (Exception e) {
						Log.d("error", "HealthTipsActivity---getView"
								+ e.getMessage());
					}

				} else if (state == 3) {
					try {
						updateProgress(cp, tip);// 更新一下
						downloadTask.resume();
						view.setTag(
								R.id.book_download_state, Integer.valueOf(2));
						saveDownloadState(2, tip.getId(), selectedProjectId);
					} catch (Exception e) {
						Log.d("error", "HealthTipsActivity---getView"
								+ e.getMessage());
					}
				}
				// The first tap made while a network is available registers the data-connection
				// listener; it serves the later taps too and is removed at destroy.
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				if (dataListener == null) {
					dataListener = new DataConnectionListener(this, view);
					telephonyManager.listen(dataListener,
							PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
				}
			}
			// The ID is recorded even without a network; a later merge gives a newly inserted tip
			// with this ID Orders "1".
			if (!AppUtil.tappedTipIds.contains(tipToOpen.getId())) {
				AppUtil.tappedTipIds.add(tipToOpen.getId());
			}

		} else {
			// Only tips whose delete flag is "0" open.
			if (tipToOpen.getDeleteFlag().equals("0")) {

				// 查看是否已经下载并且存储在了sd卡上
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/YST/" + appDirName + "/" + tipToOpen.getTitle() + ".pdf");
				Intent intent = new Intent(this, MuPDFActivity.class);
				intent.putExtra("Content", tipToOpen.getFileUrl());
				intent.putExtra("Title", tipToOpen.getTitle());
				intent.putExtra("ID", tipToOpen.getId());
				flagS = false;
				Uri pdfUri = null;
				// The external copy is used when it exists; otherwise the URI points at the
				// internal path whether or not a file is there.
				if (file.exists()) {
					pdfUri = Uri.parse(Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/YST/" + appDirName + "/" + tipToOpen.getTitle() + ".pdf");
					intent.setData(pdfUri);
				} else {
					File fl = this.getFilesDir();
					String dirPath = fl.getParentFile() + "/YST/" + appDirName;
					pdfUri = Uri.parse(dirPath + "/" + tipToOpen.getTitle() + ".pdf");
				}
				// MuPDFActivity gets the file URI as data, plus the Content, Title and ID extras.
				intent.setAction("android.intent.action.VIEW");
				intent.setData(pdfUri);
				startActivity(intent);

			}

		}
	}

	// 取消删除
	public void cancelDelete(Integer position) {
		((HealthTip) AppUtil.tipList.get(position)).setDeleteFlag("0");

	};

	// 确定删除
	public void ensureDelete(Integer position) {
		// Resetting Orders to "0" and clearing tappedTipIds means the refreshed list treats this tip as
		// not yet downloaded.
		HealthTip tip = (HealthTip) AppUtil.tipList.get(position);
		tipStore.updateOrders(tip.getId(), "0");
		AppUtil.tappedTipIds.clear();
		refreshTips();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:// 设置
			this.sendBroadcast(new Intent("home_case_history_verification_ganbing728"));// 发送广播
			break;
		case R.id.home_case_history_three_btn_refresh:// 刷新
			// tappedTipIds is cleared first, so no tip gets Orders "1" from earlier taps during this
			// refresh.
			AppUtil.tappedTipIds.clear();
			refreshTips();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_health_tips);
		// 获取手机屏幕宽度
		screenWidth = getWindowManager().getDefaultDisplay()
				.getWidth();
		tipsObserver = new TipsObserver(this);
		tipList = new ArrayList();

		// tipList and both stores are created before any receiver is registered, and refreshTips
		// and handleTipsResponse use them without null checks.
		tipStore = new TipsStore(this);
		diseaseStore = new DiseaseStore(this);
		initViews();
		tipsReceiver = new TipsBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter(
				"healthTipsBroadcast");
		registerReceiver(tipsReceiver, filter);
		setClickListeners();
		registerReceivers();
		appDirName = this.getPackageName();

	}

	@Override
	protected void onDestroy() {
		Log.d("short", "HealthTipsActivity----onDestroy");
		tipStore.close();
		diseaseStore.close();
		this.unregisterReceiver(tipsReceiver);
		this.unregisterReceiver(refreshReceiver);
		// The phone listener is stopped with LISTEN_NONE only when a tap registered it.
		if (dataListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(dataListener,
					PhoneStateListener.LISTEN_NONE);
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A press 1500 ms after the toast goes to LoadingInfoActivity; a press 2500 ms after
			// it shows the toast again and restarts the timer.
			if ((System.currentTimeMillis() - lastBackTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			} else {
				Intent intent2 = new Intent(getApplicationContext(),
						LoadingInfoActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("boolean", "1");
				intent2.putExtras(bundle1);
				startActivity(intent2);
				AppUtil.skipActivityForward(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume are paired with the activity's own lifecycle calls.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());

	}

}
