/*
 * Runs one background sync of the current user's records. It asks the server for records changed
 * and deleted since the saved last-update time, writes them into the local database and stores the
 * new last-update time. It then broadcasts to the screen named by callbackName. The saved time
 * decides between a bulk insert and a per-record upsert. Success and failure both set
 * HttpUtil.dataLoaded and call the listener once at the end.
 */
package com.lordator.ganbing728.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordator.ganbing728.BaseActivity;
import com.lordator.ganbing728.CaseHistoryActivity;
import com.lordator.ganbing728.CaseHistoryFourActivity;
import com.lordator.ganbing728.HomeActivity;
import com.lordator.ganbing728.UserVerificationMyInfoActivity;
import com.lordator.ganbing728.callback.RecordCallback;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.model.ProjectEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class DataPullThread extends Thread {
	private final Context context;

	private final RecordCallback listener;

	/**
	 * Compared with four activity class names; a name matching none of them means no broadcast is
	 * sent, even on success.
	 */
	private final String callbackName;

	DataPullThread(Context ctx, RecordCallback listener, String callbackName) {
		this.context = ctx;
		this.listener = listener;
		this.callbackName = callbackName;
	}

	@Override
	public void run() {
		// 数据库帮助类
		com.lordator.ganbing728.database.ExamDao dao = new com.lordator.ganbing728.database.ExamDao(context);
		// 是否存在当前用户的数据
		int count = dao.countByUser(BaseActivity.loginUserId);
		// 如果当前用户没有数据则删除所有人的数据和时间
		if (count <= 0) {
			// With no rows for this user, all local rows are dropped and each listed project's
			// date is reset to the sentinel. getLastDate below then returns "1900-1-1 00:00:00"
			// for such a project, so the full set is fetched and bulk inserted.
			dao.deleteAll();// 从数据库中删除
			List<ProjectEntity> binds = BaseActivity.projectEntities;
			if (binds != null && binds.size() > 0) {
				for (ProjectEntity b : binds) {
					HttpUtil.saveLastDate(b.getProjectId(), context, "1900-1-1 00:00:00");
				}
			}

		}
		// 这个 去share最后一次的更新时间
		final String lastDate = HttpUtil.getLastDate(context);

		// 拼接获取所有数据的url地址
		String url = BaseActivity.serverUrl + "User/GetData/?appname="
				+ BaseActivity.appKey + "&token=" + BaseActivity.apiToken
				+ "&device=" + BaseActivity.platformName + "&userid="
				+ BaseActivity.loginUserId + "&Project="
				+ BaseActivity.selectedProjectId + "&Lastdate="
				+ lastDate.replace(' ', '+');
		Log.e("获取所有数据的URL：", url);
		List<CaseHistoryRecord> dataList = new ArrayList<CaseHistoryRecord>();

		try {
			HttpUtil util = new HttpUtil();
			// 取http返回值
			String results = util.httpPost2(url, new ArrayList<NameValuePair>(), context);
			JSONObject jsonObj = new JSONObject(results);

			// 解析json字符
			if (jsonObj.getInt("result") == 1) {
				String data = jsonObj.getString("data");
				JSONArray dataArray = new JSONArray(data);
				HttpUtil.pullJsonData(dataArray, dataList, context, false);
				// 数据更新完毕后，保存最后一天取到数据的更新时间
				if (dataList.size() > 0) {
					// The last record's UpdateDate, in the order the server sent the records,
					// becomes the next Lastdate. An empty list keeps the old date.
					HttpUtil.saveLastDate(BaseActivity.selectedProjectId, context,
							dataList.get(dataList.size() - 1).getUpdateDate());
				}

				Log.d("date", lastDate);
				// 1900是没有拿到保存的时间，所以进入这个判断里面
				if ("1900-1-1 00:00:00".equals(lastDate)) {
					// A bulk insert is used when no date was saved, as after the reset above;
					// count is reused to hold the insert result for logging.
					count = dao.insertAll(dataList);
					HttpUtil.deleteRecords(jsonObj.getString("delete"),	context);

					Log.d("len", count + "");
				} else { // 已有保存的时间，逐条更新或插入
					HttpUtil.saveDataList(dataList, context);
					HttpUtil.deleteRecords(jsonObj.getString("delete"),	context);

				}

				if (HomeActivity.class.getName().equals(callbackName)) {
					Log.d(HttpUtil.logTag, "pullData----sendBroadCast");
					context.sendBroadcast(new Intent("com.aishist.pull.data.success"));
				} else if (CaseHistoryFourActivity.class.getName().equals(
						callbackName)) {
					context.sendBroadcast(new Intent("histroy"));
				} else if (CaseHistoryActivity.class.getName().equals(
						callbackName)) {
					context.sendBroadcast(new Intent("case_history_initData"));
				} else if (UserVerificationMyInfoActivity.class.getName()
						.equals(callbackName)) {
					context.sendBroadcast(new Intent(
							"user_verification_myInfo_initData"));
				}
				HttpUtil.dataLoaded = true;
			} else {
				// a refusal such as an expired token falls back to local data, as a failed request does
				throw new Exception(jsonObj.optString("msg"));
			}
		} catch (Exception e) {

			Log.d(HttpUtil.logTag, e.getMessage() + "");
			Log.d(HttpUtil.logTag, "数据没获取到，拿本地数据");
			// On the failure path only two of the four screens get their broadcast; the other two
			// get none from this thread.
			if (HomeActivity.class.getName().equals(callbackName)) {
				context.sendBroadcast(new Intent("com.aishist.pull.data.success"));
			} else if (CaseHistoryFourActivity.class.getName().equals(callbackName)) {
				context.sendBroadcast(new Intent("histroy"));
			}
			HttpUtil.dataLoaded = true;
			AppUtil.closeDialogIfShown(context);
		} finally {
			// Runs after both success and failure, and always passes an empty string.
			if (listener != null) {
				listener.onCallback("");
			}
			if (dataList != null) {
				dataList.clear();
				System.gc();
			}
		}

	}

}
