package com.lordator.ganbing728;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordator.ganbing728.model.MessageRecord;
import com.lordator.ganbing728.model.NotificationItem;
import com.lordator.ganbing728.adapter.NotificationComparator;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.ValueHolder;

class NotificationLoadTask extends AsyncTask {
    final NotificationActivity activity;

    NotificationLoadTask(NotificationActivity notificationActivity) {
        this.activity = notificationActivity;
    }

    protected String fetchNotifications(String... strings) {
        BaseActivity.isUserRequest = true;
        String json = HttpUtil.httpGet(strings[0], activity);
        return json;
    }

    protected void handleNotificationResponse(String json) {

        AppUtil.closeDialogIfShown((Context) activity);

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.getString("result").equals("0")) {
                List<MessageRecord> localStoreList = new ArrayList<MessageRecord>();
                this.activity.repository.closeDatabase();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                JSONArray jsonArray2 = jsonObject.getJSONArray("delete");
                if (jsonArray2.length() > 0) {
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject jsonObjectSub = (JSONObject) jsonArray2
                                .opt(i);
                        String id = jsonObjectSub.getString("ID");
                        this.activity.localStore.deleteById(id);
                    }
                }
                localStoreList = this.activity.localStore
                        .queryAll();
                if (jsonArray.length() > 0) {
                    String dataTime = jsonArray.getJSONObject(0).getString(
                            "CreateDate");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectSub = (JSONObject) jsonArray
                                .opt(i);
                        MessageRecord message = new MessageRecord();
                        String data = jsonObjectSub.getString("CreateDate");
                        message.setFormattedDate(activity.formatDate(data));
                        message.setCreateDate(jsonObjectSub.getString(
                                "CreateDate"));
                        message.setId(jsonObjectSub.getString("ID"));
                        boolean flag = false;
                        String string = jsonObjectSub.getString("ID");
                        if (ValueHolder.items.size() > 0) {
                            for (int k = 0; k < ValueHolder.items.size(); k++) {
                                Object k_id = ValueHolder.items.get(k);
                                if (string.equals(k_id)) {
                                    flag = true;
                                    break;
                                } else {
                                    flag = false;
                                }
                            }
                            if (flag) {
                                message.setReadFlag("1");
                            } else {
                                message.setReadFlag("0");
                            }
                        } else {
                            message.setReadFlag("0");
                        }
                        message.setTitle(jsonObjectSub.getString("Title"));
                        message.setBody(jsonObjectSub.getString("Body"));
                        message.setMessageType(jsonObjectSub.getString("MessageType"));
                        this.activity.unusedList
                                .add(message);
                        this.activity.localStore
                                .insert(message);

                    }
                    ValueHolder.setValue(dataTime);
                    NotificationItem item = new NotificationItem();
                    item.setDataTime(ValueHolder.getValue());
                    Log.d("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaagetDataTime", ValueHolder.getValue()
                            + "");
                    this.activity.repository.insert(item);
                    this.activity.repository.closeDatabase();
                }
                AppUtil.notificationList.clear();
                AppUtil.notificationList.addAll(this.activity.unusedList);
                AppUtil.notificationList.addAll(localStoreList);
                boolean flag = true;
                for (int j = 0; j < AppUtil.notificationList.size(); j++) {
                    if (((MessageRecord) AppUtil.notificationList.get(j)).getReadFlag().equals(
                            "0")) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    this.activity.sendClearBroadcast();
                } else {
                    this.activity.sendUnreadBroadcast();
                }
                Collections.sort(AppUtil.notificationList,
                        new NotificationComparator());
                this.activity.adapter.notifyDataSetChanged();
            } else {
                AppUtil.showToastText(activity.getApplicationContext(), jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        super.onPostExecute(json);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String json = fetchNotifications((String) params[0]);
        return json;
    }

    @Override
    protected void onPostExecute(Object result) {
        String json = (String) result;
        handleNotificationResponse(json);
    }

    @Override
    protected void onPreExecute() {
        this.activity.unusedList.clear();
        AppUtil.showDialogWithMessage(activity,
                R.string.huoquxiaoxi, false);

        super.onPreExecute();
    }
}
