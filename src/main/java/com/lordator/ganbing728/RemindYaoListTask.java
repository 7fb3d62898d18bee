package com.lordator.ganbing728;

import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;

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
 * then rebuilds AppUtil.fieldList for the selected case, restarts alarm services for active
 * reminders and shows the list or the empty view.
 */
class RemindYaoListTask extends AsyncTask {
    final RemindYaoActivity activity;

    RemindYaoListTask(RemindYaoActivity activity) {
        this.activity = activity;
    }

    /**
     * A GET despite the name; params[0] is the full list URL.
     */
    protected String postRequest(String... params) {
        BaseActivity.flagJ2 = true;
        return HttpUtil.httpGet(params[0], this.activity);
    }

    protected void handleResult(String result) {
        AppUtil.closeDialogIfShown(this.activity);
        try {
            JSONObject jObject = new JSONObject(result);
            // On result "0" only the server message is shown; local data and lists are left as
            // they are.
            if (jObject.getString("result").equals("0")) {
                AppUtil.showToastText(this.activity.getApplicationContext(), jObject.getString("msg"));
            } else {
                this.activity.sortedList.clear();
                JSONArray objArr = jObject.getJSONArray("data");
                // Both "data" and "delete" must be present; a missing key throws and skips every
                // remaining step.
                JSONArray objArrDelete = jObject.getJSONArray("delete");
                // Deletions go to the db before it is read, so deleted ids are absent from the
                // snapshot below.
                if (objArrDelete.length() > 0) {
                    for (int j = 0; j < objArrDelete.length(); j++) {
                        JSONObject object12 = (JSONObject) objArrDelete.opt(j);
                        String deleteStrID = object12.getString("ID");
                        if (deleteStrID != null) {
                            this.activity.reminderDb.deleteByRemindYaoId(deleteStrID);
                        }
                    }
                }
                // Snapshot of local records taken before the upserts. An updated record replaces its
                // entry (keeping the local row id), and new inserts are collected in filteredList instead.
                this.activity.sortedList = this.activity.reminderDb.queryAll();
                if (objArr.length() > 0) {
                    for (int i = 0; i < objArr.length(); i++) {
                        JSONObject object1 = (JSONObject) objArr.opt(i);
                        RemindRecord record = new RemindRecord();
                        if (!object1.getString("MedTime").equals("") || object1.getString("MedTime") != null) {
                            // An empty "Alarm" is replaced with the current time.
                            if (object1.getString("Alarm").equals("")) {
                                record.setAlarm(BaseActivity.currentTime());
                            } else {
                                record.setAlarm(object1.getString("Alarm"));
                            }
                            record.setBeginDate(object1.getString("BeginDate"));
                            record.setContents(object1.getString("Contents"));
                            record.setCreateDate(object1.getString("CreateDate"));
                            record.setCreateUser(object1.getString("CreateUser"));
                            record.setDatatype(object1.getString("Datatype"));
                            record.setDrug(object1.getString("Drug"));
                            record.setId(object1.getString("ID"));
                            record.setMedTime(object1.getString("MedTime"));
                            record.setRemindTime(object1.getString("RemindTime"));
                            record.setRepeatTime(object1.getString("RepeatTime"));
                            record.setProjectId(object1.getString("ProjectID"));
                            record.setStatus(object1.getString("Status"));
                            record.setUpdateDate(object1.getString("UpdateDate"));
                            // With no local records every server record is new: it is kept in
                            // filteredList and inserted.
                            if (this.activity.sortedList.size() == 0) {
                                this.activity.filteredList.add(record);
                                this.activity.reminderDb.insert(record);
                            } else {
                                // update the stored reminder with the same ID, or insert it if none matches
                                int j2 = 0;
                                while (true) {
                                    if (j2 >= this.activity.sortedList.size()) {
                                        break;
                                    } else if (!((RemindRecord) this.activity.sortedList.get(j2)).getId().equals(object1.getString("ID"))) {
                                        j2++;
                                    } else {
                                        // On a matching ID the stored row is rewritten from server
                                        // values. Datatype is forced to "E" and ProjectID comes
                                        // from the selected case, not the server.
                                        Map map = new HashMap();
                                        map.put("Datatype", "E");
                                        map.put("remindYaoID", object1.getString("ID"));
                                        map.put("Createdate", object1.getString("CreateDate"));
                                        map.put("UpdateDate", object1.getString("UpdateDate"));
                                        map.put("CreateUser", object1.getString("CreateUser"));
                                        map.put("BeginDate", object1.getString("BeginDate"));
                                        map.put("MedTime", object1.getString("MedTime"));
                                        map.put("RemindTime", object1.getString("RemindTime"));
                                        map.put("Drug", object1.getString("Drug"));
                                        map.put("RepeatTime", object1.getString("RepeatTime"));
                                        map.put("Contents", object1.getString("Contents"));
                                        map.put("Status", object1.getString("Status"));
                                        map.put("ProjectID", BaseActivity.selectedProjectId);
                                        if (object1.getString("Alarm").equals("")) {
                                            map.put("Alarm", BaseActivity.currentTime());
                                        } else {
                                            map.put("Alarm", object1.getString("Alarm"));
                                        }
                                        this.activity.reminderDb.updateByRemindYaoId(object1.getString("ID"), map);
                                        record.setId(((RemindRecord) this.activity.sortedList.get(j2)).getRowId());
                                        this.activity.sortedList.set(j2, record);
                                        break;
                                    }
                                }
                                // j2 equals the size only when no ID matched, because a match
                                // breaks out early.
                                if (j2 == this.activity.sortedList.size()) {
                                    this.activity.filteredList.add(record);
                                    this.activity.reminderDb.insert(record);
                                }
                            }
                        }
                    }
                }
                this.activity.saveLastDate(BaseActivity.currentTime());
                // Rebuilt from sortedList, then filteredList, keeping only records whose project
                // id equals BaseActivity.selectedProjectId; null project ids are dropped.
                AppUtil.fieldList.clear();
                Date date = null;
                for (int ag = 0; ag < this.activity.sortedList.size(); ag++) {
                    if (((RemindRecord) this.activity.sortedList.get(ag)).getProjectId() != null && ((RemindRecord) this.activity.sortedList.get(ag)).getProjectId().equals(BaseActivity.selectedProjectId)) {
                        AppUtil.fieldList.add((RemindRecord) this.activity.sortedList.get(ag));
                        // Only records with remindFlag "1" are rescheduled. Their repeat and
                        // medicine texts go to prefs keyed by ID, and RemindYaoAddService starts
                        // with requestCode, ID and time when the date and time parse.
                        if (((RemindRecord) this.activity.sortedList.get(ag)).getRemindFlag().equals("1")) {
                            BaseActivity.setReady(true);
                            this.activity.repeatPrefs.edit().putString(String.valueOf(((RemindRecord) this.activity.sortedList.get(ag)).getId()) + "repeatstriString", ((RemindRecord) this.activity.sortedList.get(ag)).getRepeatString()).commit();
                            this.activity.repeatPrefs.edit().putString(String.valueOf(((RemindRecord) this.activity.sortedList.get(ag)).getId()) + "repeatstriString2", ((RemindRecord) this.activity.sortedList.get(ag)).getRepeatString2()).commit();
                            this.activity.medicinePrefs.edit().putString(String.valueOf(((RemindRecord) this.activity.sortedList.get(ag)).getId()) + "MedicineUtil", ((RemindRecord) this.activity.sortedList.get(ag)).getMedicineText()).commit();
                            // Overwritten per record, so it ends holding the ID of the last active
                            // record processed.
                            this.activity.medichIdPrefs.edit().putString("medichIDSP", ((RemindRecord) this.activity.sortedList.get(ag)).getId()).commit();
                            Intent intentMedRemind = new Intent(this.activity, RemindYaoAddService.class);
                            String strID2 = ((RemindRecord) this.activity.sortedList.get(ag)).getRequestCode();
                            intentMedRemind.putExtra("requestCode", strID2);
                            intentMedRemind.putExtra("medichID", ((RemindRecord) this.activity.sortedList.get(ag)).getId());
                            // MedTime "08:30" gives the text "<date> 08:30:00". Parsing stops
                            // once "yyyy-MM-dd HH:mm" is matched, so the trailing ":00" is
                            // ignored.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                date = sdf.parse(String.valueOf(((RemindRecord) this.activity.sortedList.get(ag)).getRemindDate()) + " " + ((RemindRecord) this.activity.sortedList.get(ag)).getMedTime() + ":00");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            } catch (java.text.ParseException e2) {
                                e2.printStackTrace();
                                continue;
                            }
                            BaseActivity.calendarRemind.setTime(date);
                            BaseActivity.calendarRemind.getTimeInMillis();
                            // Re-formatted to minute precision, so "08:30:00" becomes "08:30".
                            intentMedRemind.putExtra("dateTimeyao", sdf.format(BaseActivity.calendarRemind.getTime()));
                            this.activity.startService(intentMedRemind);
                        }
                    }
                }
                // Same scheduling for the records inserted in this pass.
                for (int j3 = 0; j3 < this.activity.filteredList.size(); j3++) {
                    if (((RemindRecord) this.activity.filteredList.get(j3)).getProjectId() != null && ((RemindRecord) this.activity.filteredList.get(j3)).getProjectId().equals(BaseActivity.selectedProjectId)) {
                        AppUtil.fieldList.add((RemindRecord) this.activity.filteredList.get(j3));
                        if (((RemindRecord) this.activity.filteredList.get(j3)).getRemindFlag().equals("1")) {
                            BaseActivity.setReady(true);
                            this.activity.repeatPrefs.edit().putString(String.valueOf(((RemindRecord) this.activity.filteredList.get(j3)).getId()) + "repeatstriString", ((RemindRecord) this.activity.filteredList.get(j3)).getRepeatString()).commit();
                            this.activity.repeatPrefs.edit().putString(String.valueOf(((RemindRecord) this.activity.filteredList.get(j3)).getId()) + "repeatstriString2", ((RemindRecord) this.activity.filteredList.get(j3)).getRepeatString2()).commit();
                            this.activity.medicinePrefs.edit().putString(String.valueOf(((RemindRecord) this.activity.filteredList.get(j3)).getId()) + "MedicineUtil", ((RemindRecord) this.activity.filteredList.get(j3)).getMedicineText()).commit();
                            this.activity.medichIdPrefs.edit().putString("medichIDSP", ((RemindRecord) this.activity.filteredList.get(j3)).getId()).commit();
                            Intent intentMedRemind2 = new Intent(this.activity, RemindYaoAddService.class);
                            String strID3 = ((RemindRecord) this.activity.filteredList.get(j3)).getRequestCode();
                            intentMedRemind2.putExtra("requestCode", strID3);
                            intentMedRemind2.putExtra("medichID", ((RemindRecord) this.activity.filteredList.get(j3)).getId());
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                date = sdf2.parse(String.valueOf(((RemindRecord) this.activity.filteredList.get(j3)).getRemindDate()) + " " + ((RemindRecord) this.activity.filteredList.get(j3)).getMedTime() + ":00");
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
                if (AppUtil.fieldList == null || AppUtil.fieldList.size() <= 0) {
                    AppUtil.fieldList.clear();
                    // 8 is View.GONE and 0 is View.VISIBLE: an empty list shows emptyLayout
                    // instead of the list.
                    this.activity.listLayout.setVisibility(8);
                    this.activity.emptyLayout.setVisibility(0);
                } else {
                    this.activity.listLayout.setVisibility(0);
                    this.activity.emptyLayout.setVisibility(8);
                }
                // Sorted with ReminderComparator before the first entry's summary, if any, is shown.
                Collections.sort(AppUtil.fieldList, new ReminderComparator());
                if (AppUtil.fieldList.size() > 0) {
                    this.activity.showFirstRemind(((RemindRecord) AppUtil.fieldList.get(0)).getSummary());
                }
                this.activity.adapter.notifyDataSetChanged();
                this.activity.reminderList.setAdapter(this.activity.adapter);
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override // android.os.AsyncTask
    protected Object doInBackground(Object... params) {
        return postRequest((String[]) params);
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        // Cleared before the request so it only collects records inserted by this run.
        this.activity.filteredList.clear();
        AppUtil.showDialogWithMessage(this.activity, R.string.huoquliebiao, false);
        super.onPreExecute();
    }
}
