/*
 * Works through shared state on RemindYaoActivity. onPreExecute empties newRecords, and
 * handleResult refills localRecords from the db and appends inserts to newRecords. It then copies
 * records of the selected project into the static AppUtil.medicineReminds, which
 * RemindYaoListAdapter draws. Server deletions are applied before the local snapshot is read, so
 * reminders deleted on the server are not in localRecords. Any exception while handling the reply
 * is caught at the end and printed, and the steps that already ran stay in effect.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.view.View;

import com.lordator.ganbing728.adapter.ReminderComparator;
import com.lordator.ganbing728.model.RemindRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.RemindYaoAddService;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches reminders from the server and applies server deletions and upserts to the local db. It
 * then rebuilds AppUtil.medicineReminds for the selected case, restarts alarm services for active
 * reminders and shows the list or the empty view.
 */
class RemindYaoListTask extends AsyncTask {
    /**
     * Activity whose lists, db, prefs and views this task reads and writes. handleResult touches
     * views, so it must run on the UI thread, as onPostExecute does.
     */
    final RemindYaoActivity activity;

    RemindYaoListTask(RemindYaoActivity activity) {
        this.activity = activity;
    }

    /**
     * params[0] is the full list URL.
     */
    protected String getRequest(String... params) {
        BaseActivity.flagJ2 = true;
        return HttpUtil.httpGet(params[0], this.activity);
    }

    /**
     * Runs on the UI thread with the raw reply. It applies deletions, then upserts, then rebuilds
     * medicineReminds, reschedules active reminders, swaps the empty and list views and refreshes
     * the adapter, in that order, since each step reads what the one before it wrote.
     */
    protected void handleResult(String result) {
        AppUtil.closeDialogIfShown(this.activity);
        try {
            JSONObject jObject = new JSONObject(result);
            // A result of "0" only shows msg, and the db, the lists and the views are left as they
            // were.
            if (jObject.getString("result").equals("0")) {
                AppUtil.showToastText(this.activity.getApplicationContext(), jObject.getString("msg"));
            } else {
                // localRecords is cleared here, then replaced wholesale by queryAll() below.
                this.activity.localRecords.clear();
                JSONArray dataArray = jObject.getJSONArray("data");
                // Both the "data" and "delete" arrays must exist. If either is missing,
                // getJSONArray throws and handling ends with localRecords already cleared.
                JSONArray deleteArray = jObject.getJSONArray("delete");
                if (deleteArray.length() > 0) {
                    for (int j = 0; j < deleteArray.length(); j++) {
                        JSONObject deleteItem = (JSONObject) deleteArray.opt(j);
                        String deleteId = deleteItem.getString("ID");
                        if (deleteId != null) {
                            // Rows are deleted by server ID, not by local row id.
                            this.activity.reminderDb.deleteByRemindYaoId(deleteId);
                        }
                    }
                }
                // Snapshot of local records taken before the upserts. An updated record replaces its
                // entry (keeping the local row id), and new inserts are collected in newRecords instead.
                this.activity.localRecords = this.activity.reminderDb.queryAll();
                // An empty data array skips straight to rebuilding from the snapshot.
                if (dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject serverItem = (JSONObject) dataArray.opt(i);
                        // Each server item becomes a new RemindRecord with its fields copied as
                        // strings. A missing key throws JSONException and stops the rest of
                        // handling.
                        RemindRecord record = new RemindRecord();
                        if (!serverItem.getString("MedTime").equals("") || serverItem.getString("MedTime") != null) {
                            // An empty Alarm string is replaced by BaseActivity.currentTime().
                            if (serverItem.getString("Alarm").equals("")) {
                                record.setAlarm(BaseActivity.currentTime());
                            } else {
                                record.setAlarm(serverItem.getString("Alarm"));
                            }
                            record.setBeginDate(serverItem.getString("BeginDate"));
                            record.setContents(serverItem.getString("Contents"));
                            record.setCreateDate(serverItem.getString("CreateDate"));
                            record.setCreateUser(serverItem.getString("CreateUser"));
                            record.setDatatype(serverItem.getString("Datatype"));
                            record.setDrug(serverItem.getString("Drug"));
                            record.setId(serverItem.getString("ID"));
                            record.setMedTime(serverItem.getString("MedTime"));
                            record.setRemindTime(serverItem.getString("RemindTime"));
                            record.setRepeatTime(serverItem.getString("RepeatTime"));
                            record.setProjectId(serverItem.getString("ProjectID"));
                            record.setStatus(serverItem.getString("Status"));
                            record.setUpdateDate(serverItem.getString("UpdateDate"));
                            // With no local records every server record is new: it is kept in
                            // newRecords and inserted.
                            if (this.activity.localRecords.size() == 0) {
                                this.activity.newRecords.add(record);
                                this.activity.reminderDb.insert(record);
                            } else {
                                // update the stored reminder with the same ID, or insert it if none matches
                                int j2 = 0;
                                // A linear search by ID. For example, with three local records and
                                // a match at index 1, j2 stops at 1 and that entry is updated;
                                // with no match, j2 ends at 3, the size, which triggers the insert
                                // below.
                                while (true) {
                                    if (j2 >= this.activity.localRecords.size()) {
                                        break;
                                    } else if (!((RemindRecord) this.activity.localRecords.get(j2)).getId().equals(serverItem.getString("ID"))) {
                                        j2++;
                                    } else {
                                        // The db update uses keys such as remindYaoID and
                                        // Createdate that differ from the JSON names. It also
                                        // always sets Datatype to "E" and ProjectID to the
                                        // selected project, while the record put into localRecords
                                        // keeps the server's Datatype and ProjectID.
                                        Map map = new HashMap();
                                        map.put("Datatype", "E");
                                        map.put("remindYaoID", serverItem.getString("ID"));
                                        map.put("Createdate", serverItem.getString("CreateDate"));
                                        map.put("UpdateDate", serverItem.getString("UpdateDate"));
                                        map.put("CreateUser", serverItem.getString("CreateUser"));
                                        map.put("BeginDate", serverItem.getString("BeginDate"));
                                        map.put("MedTime", serverItem.getString("MedTime"));
                                        map.put("RemindTime", serverItem.getString("RemindTime"));
                                        map.put("Drug", serverItem.getString("Drug"));
                                        map.put("RepeatTime", serverItem.getString("RepeatTime"));
                                        map.put("Contents", serverItem.getString("Contents"));
                                        map.put("Status", serverItem.getString("Status"));
                                        map.put("ProjectID", BaseActivity.selectedProjectId);
                                        if (serverItem.getString("Alarm").equals("")) {
                                            map.put("Alarm", BaseActivity.currentTime());
                                        } else {
                                            map.put("Alarm", serverItem.getString("Alarm"));
                                        }
                                        this.activity.reminderDb.updateByRemindYaoId(serverItem.getString("ID"), map);
                                        // record is built from server fields only, so the local
                                        // row id is copied onto it before it replaces the snapshot
                                        // entry.
                                        record.setRowId(((RemindRecord) this.activity.localRecords.get(j2)).getRowId());
                                        this.activity.localRecords.set(j2, record);
                                        break;
                                    }
                                }
                                // Reached only when the loop ran past the end without a match,
                                // because a match breaks with j2 below the size. Such items are
                                // inserted and also kept in newRecords for the rebuild.
                                if (j2 == this.activity.localRecords.size()) {
                                    this.activity.newRecords.add(record);
                                    this.activity.reminderDb.insert(record);
                                }
                            }
                        }
                    }
                }
                this.activity.saveLastDate(BaseActivity.currentTime());
                // Rebuilt from localRecords, then newRecords, keeping only records whose project
                // id equals BaseActivity.selectedProjectId; null project ids are dropped.
                AppUtil.medicineReminds.clear();
                Date date = null;
                for (int ag = 0; ag < this.activity.localRecords.size(); ag++) {
                    if (((RemindRecord) this.activity.localRecords.get(ag)).getProjectId() != null && ((RemindRecord) this.activity.localRecords.get(ag)).getProjectId().equals(BaseActivity.selectedProjectId)) {
                        // Records are added before the remindFlag check, so inactive reminders
                        // still appear in the list.
                        AppUtil.medicineReminds.add(this.activity.localRecords.get(ag));
                        // Only records with remindFlag "1" are rescheduled. Their repeat and
                        // medicine texts go to prefs keyed by ID, and RemindYaoAddService starts
                        // with requestCode, ID and time when the date and time parse.
                        if (((RemindRecord) this.activity.localRecords.get(ag)).getRemindFlag().equals("1")) {
                            BaseActivity.setReady(true);
                            // Prefs keys are the record ID plus a fixed suffix; for example, ID
                            // "42" gives "42repeatstriString" and "42repeatstriString2".
                            // medichIDSP is overwritten for each active record, so it ends up
                            // holding the last one's ID.
                            this.activity.repeatPrefs.edit().putString(String.valueOf(((RemindRecord) this.activity.localRecords.get(ag)).getId()) + "repeatstriString", ((RemindRecord) this.activity.localRecords.get(ag)).getRepeatString()).commit();
                            this.activity.repeatPrefs.edit().putString(String.valueOf(((RemindRecord) this.activity.localRecords.get(ag)).getId()) + "repeatstriString2", ((RemindRecord) this.activity.localRecords.get(ag)).getRemindTime()).commit();
                            this.activity.medicinePrefs.edit().putString(String.valueOf(((RemindRecord) this.activity.localRecords.get(ag)).getId()) + "MedicineUtil", ((RemindRecord) this.activity.localRecords.get(ag)).getMedicineText()).commit();
                            this.activity.medichIdPrefs.edit().putString("medichIDSP", ((RemindRecord) this.activity.localRecords.get(ag)).getId()).commit();
                            Intent intentMedRemind = new Intent(this.activity, RemindYaoAddService.class);
                            String strID2 = ((RemindRecord) this.activity.localRecords.get(ag)).getRequestCode();
                            intentMedRemind.putExtra("requestCode", strID2);
                            intentMedRemind.putExtra("medichID", ((RemindRecord) this.activity.localRecords.get(ag)).getId());
                            // MedTime "08:30" gives the text "<date> 08:30:00". Parsing stops
                            // once "yyyy-MM-dd HH:mm" is matched, so the trailing ":00" is
                            // ignored.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                date = sdf.parse(String.valueOf(((RemindRecord) this.activity.localRecords.get(ag)).getRemindDate()) + " " + ((RemindRecord) this.activity.localRecords.get(ag)).getMedTime() + ":00");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            } catch (java.text.ParseException e2) {
                                e2.printStackTrace();
                                // A date that does not parse skips this record's service start,
                                // but the record stays in medicineReminds.
                                continue;
                            }
                            // dateTimeyao gets the parsed time formatted again as yyyy-MM-dd HH:mm
                            // through the shared BaseActivity.calendarRemind.
                            BaseActivity.calendarRemind.setTime(date);
                            BaseActivity.calendarRemind.getTimeInMillis();
                            intentMedRemind.putExtra("dateTimeyao", sdf.format(BaseActivity.calendarRemind.getTime()));
                            // There is one startService call per active record; for example, two
                            // active records in the selected project start the service twice.
                            this.activity.startService(intentMedRemind);
                        }
                    }
                }
                // Inserted records are missing from the localRecords snapshot, which was taken
                // before the inserts, so each appears once, from this loop.
                for (int j3 = 0; j3 < this.activity.newRecords.size(); j3++) {
                    if (((RemindRecord) this.activity.newRecords.get(j3)).getProjectId() != null && ((RemindRecord) this.activity.newRecords.get(j3)).getProjectId().equals(BaseActivity.selectedProjectId)) {
                        AppUtil.medicineReminds.add(this.activity.newRecords.get(j3));
                        if (((RemindRecord) this.activity.newRecords.get(j3)).getRemindFlag().equals("1")) {
                            // Same steps as the localRecords loop above, including the prefs keys
                            // and the skip on a date that does not parse.
                            BaseActivity.setReady(true);
                            this.activity.repeatPrefs.edit().putString(String.valueOf(((RemindRecord) this.activity.newRecords.get(j3)).getId()) + "repeatstriString", ((RemindRecord) this.activity.newRecords.get(j3)).getRepeatString()).commit();
                            this.activity.repeatPrefs.edit().putString(String.valueOf(((RemindRecord) this.activity.newRecords.get(j3)).getId()) + "repeatstriString2", ((RemindRecord) this.activity.newRecords.get(j3)).getRemindTime()).commit();
                            this.activity.medicinePrefs.edit().putString(String.valueOf(((RemindRecord) this.activity.newRecords.get(j3)).getId()) + "MedicineUtil", ((RemindRecord) this.activity.newRecords.get(j3)).getMedicineText()).commit();
                            this.activity.medichIdPrefs.edit().putString("medichIDSP", ((RemindRecord) this.activity.newRecords.get(j3)).getId()).commit();
                            Intent intentMedRemind2 = new Intent(this.activity, RemindYaoAddService.class);
                            String strID3 = ((RemindRecord) this.activity.newRecords.get(j3)).getRequestCode();
                            intentMedRemind2.putExtra("requestCode", strID3);
                            intentMedRemind2.putExtra("medichID", ((RemindRecord) this.activity.newRecords.get(j3)).getId());
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                date = sdf2.parse(String.valueOf(((RemindRecord) this.activity.newRecords.get(j3)).getRemindDate()) + " " + ((RemindRecord) this.activity.newRecords.get(j3)).getMedTime() + ":00");
                            } catch (ParseException e3) {
                                e3.printStackTrace();
                            } catch (java.text.ParseException e4) {
                                e4.printStackTrace();
                                continue;
                            }
                            BaseActivity.calendarRemind.setTime(date);
                            BaseActivity.calendarRemind.getTimeInMillis();
                            intentMedRemind2.putExtra("dateTimeyao", sdf2.format(BaseActivity.calendarRemind.getTime()));
                            this.activity.startService(intentMedRemind2);
                        }
                    }
                }
                // For example, with five server records and none in the selected project,
                // medicineReminds ends empty and emptyLayout is shown.
                if (AppUtil.medicineReminds == null || AppUtil.medicineReminds.size() <= 0) {
                    AppUtil.medicineReminds.clear();
                    // An empty list shows emptyLayout instead of the list.
                    this.activity.listLayout.setVisibility(View.GONE);
                    this.activity.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    this.activity.listLayout.setVisibility(View.VISIBLE);
                    this.activity.emptyLayout.setVisibility(View.GONE);
                }
                // Sorted with ReminderComparator before the first entry's summary, if any, is shown.
                Collections.sort(AppUtil.medicineReminds, new ReminderComparator());
                if (AppUtil.medicineReminds.size() > 0) {
                    this.activity.showFirstRemind(((RemindRecord) AppUtil.medicineReminds.get(0)).getSummary());
                }
                // setAdapter binds the same adapter again, so the list redraws from the rebuilt
                // medicineReminds.
                this.activity.adapter.notifyDataSetChanged();
                this.activity.reminderList.setAdapter(this.activity.adapter);
            }
        } catch (Exception e5) {
            // Any failure, including a reply that is not JSON, ends here with the dialog already
            // closed and earlier db changes kept.
            e5.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override // android.os.AsyncTask
    protected Object doInBackground(Object... params) {
        return getRequest((String[]) params);
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        // newRecords is emptied on the UI thread before the request, so it holds only inserts from
        // this reply.
        this.activity.newRecords.clear();
        AppUtil.showDialogWithMessage(this.activity, R.string.huoquliebiao, false);
        super.onPreExecute();
    }
}
