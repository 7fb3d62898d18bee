/*
 * Downloads follow-up reminders with a GET off the UI thread, merges them into
 * activity.remindStore on the UI thread, then rebuilds AppUtil.visitReminds and refreshes the
 * activity's list. The reply carries result, msg, data and delete, and a result of "0" only shows
 * msg. Removals are applied before data records, and each record is matched to a local one by ID
 * through find. The rebuild runs after the try block, so it runs whether or not parsing succeeded.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.lordator.ganbing728.adapter.RemindDateComparator;
import com.lordator.ganbing728.model.RemindListItem;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.RemindAddService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从服务器获取随访提醒: 删除 delete 中的ID, 按ID更新或新增 data 中的提醒, 然后重建当前项目的列表并激活提醒
 */
class RemindFetchTask extends AsyncTask {
	final RemindActivity activity;

	RemindFetchTask(RemindActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		AppUtil.showDialogWithMessage(activity, R.string.huoquliebiao, false);
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		BaseActivity.flagJ2 = true;
		// params[0] must be the URL string; the raw reply is passed to onPostExecute as result.
		return HttpUtil.httpGet((String) params[0], activity);
	}

	@Override
	protected void onPostExecute(Object result) {
		AppUtil.closeDialogIfShown(activity);
		try {
			JSONObject jo = new JSONObject((String) result);
			// Only the string "0" counts as failure; every other result value takes the merge
			// path.
			if (jo.getString("result").equals("0")) {
				AppUtil.showToastText(activity.getApplicationContext(), jo.getString("msg"));
			} else {
				JSONArray data = jo.getJSONArray("data");
				JSONArray delete = jo.getJSONArray("delete");
				for (int i = 0; i < delete.length(); i++) {
					RemindListItem local = find(delete.getJSONObject(i).getString("ID"));
					if (local != null) {
						// Local records are addressed by their store position, not by the server
						// ID.
						activity.remindStore.deleteById(local.getPosition());
					}
				}
				for (int i = 0; i < data.length(); i++) {
					JSONObject o = data.getJSONObject(i);
					String visitTime = o.getString("VisitTime");
					RemindListItem r = new RemindListItem();
					r.setType(o.getString("Datatype"));
					r.setId(o.getString("ID"));
					r.setCreateDate(o.getString("CreateDate"));
					r.setUpdateDate(o.getString("UpdateDate"));
					r.setCreateUser(o.getString("CreateUser"));
					r.setSubject(o.getString("Subject"));
					// VisitTime is split by position: the first ten characters become the visit
					// date and characters 11 to 15 the visit time, skipping index 10. A string
					// shorter than 16 throws, which ends the rest of the merge.
					r.setVisitDate(visitTime.substring(0, 10));
					r.setVisitTime(visitTime.substring(11, 16));
					r.setRemindTime(o.getString("RemindTime"));
					r.setContents(o.getString("Contents"));
					r.setProjectId(o.getString("ProjectID"));
					r.setStatus(o.getString("Status"));
					// An empty Alarm is replaced with the current time, so every saved record has
					// an alarm value.
					r.setAlarm(o.getString("Alarm").equals("") ? BaseActivity.currentTime() : o.getString("Alarm"));
					// A local record with the same ID is updated in place; otherwise the record is
					// inserted.
					RemindListItem local = find(r.getId());
					if (local == null) {
						activity.remindStore.saveRemindRecord(r);
					} else {
						Map<String, String> map = new HashMap<String, String>();
						// These key names, such as types "E", day2, time3 and Alarms, differ from
						// the JSON names and must match what updateRemindRecord expects.
						map.put("types", "E");
						map.put("Createdate", r.getCreateDate());
						map.put("UpdateDate", r.getUpdateDate());
						map.put("CreateUser", r.getCreateUser());
						map.put("Subject", r.getSubject());
						map.put("day2", r.getDay());
						map.put("time3", r.getTime());
						map.put("RemindTime", r.getRemindTime());
						map.put("Contents", r.getContents());
						map.put("projectID", r.getProjectId());
						map.put("Status", r.getStatus());
						map.put("Alarms", r.getAlarm());
						activity.remindStore.updateRemindRecord(local.getPosition(), map);
					}
				}
				// The sync time is saved only after every record is applied. A failure part way
				// keeps the earlier changes in the store but leaves the previous sync time.
				activity.saveLastDate(BaseActivity.currentTime());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 重建当前项目的提醒列表, 为状态"1"的提醒保存时间、标题并启动提醒服务
		AppUtil.visitReminds.clear();
		List all = activity.remindStore.queryAll();
		for (int i = 0; i < all.size(); i++) {
			RemindListItem r = (RemindListItem) all.get(i);
			// Records with no project ID are never listed, and neither are other projects'
			// records.
			if (r.getProjectId() != null && r.getProjectId().equals(BaseActivity.selectedProjectId)) {
				AppUtil.visitReminds.add(r);
				if ("1".equals(r.getStatus())) {
					BaseActivity.visitRemindActive = true;
					// Remind time and title are stored under keys prefixed with the reminder's ID,
					// so several active reminders can coexist.
					activity.getSharedPreferences("ttime4", Context.MODE_PRIVATE).edit().putString(r.getId() + "ttime4", r.getRemindTime()).commit();
					activity.getApplicationContext().getSharedPreferences("Remind_TitleNameUtil", Context.MODE_PRIVATE).edit()
							.putString(r.getId() + "titlename", r.getTitle()).commit();
					// followUpIDSP is a single key, so after the loop it holds the last active
					// reminder's ID in store order.
					activity.getSharedPreferences("followUpID_SP", Context.MODE_PRIVATE).edit().putString("followUpIDSP", r.getId()).commit();
					Intent intent = new Intent(activity, RemindAddService.class);
					intent.putExtra("requestCodeFollowUp", r.getRequestCode());
					intent.putExtra("followUpID", r.getId());
					intent.putExtra("dateTime", r.getDay() + " " + r.getTime());
					activity.startService(intent);
				}
			}
		}
		// The empty view also depends on examineList, so that list must already be filled when
		// this runs.
		boolean empty = AppUtil.visitReminds.size() == 0 && AppUtil.examineList.size() == 0;
		activity.contentLayout.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
		activity.emptyLayout.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
		Collections.sort(AppUtil.visitReminds, new RemindDateComparator());
		activity.remindAdapter.notifyDataSetChanged();
		activity.remindListView.setAdapter(activity.remindAdapter);
	}

	/**
	 * Linear search by server ID over a fresh queryAll; returns the first match or null, and id
	 * must be non-null.
	 */
	private RemindListItem find(String id) {
		List all = activity.remindStore.queryAll();
		for (int i = 0; i < all.size(); i++) {
			if (id.equals(((RemindListItem) all.get(i)).getId())) {
				return (RemindListItem) all.get(i);
			}
		}
		return null;
	}
}
