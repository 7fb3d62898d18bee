/*
 * Downloads notifications and merges them with those stored locally. onPreExecute clears the
 * activity's fetchedMessages and shows a progress dialog, and doInBackground does the HTTP GET
 * with the URL given to execute. onPostExecute then parses the reply on the UI thread: server
 * deletions are removed from the local store, and new messages are marked read or unread against
 * ValueHolder.items and inserted. The first CreateDate is saved as the data time, and
 * AppUtil.notificationList is rebuilt and sorted, the adapter refreshed, and a broadcast sent
 * saying whether anything is unread.
 */
package com.lordator.ganbing728;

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
        return HttpUtil.httpGet(strings[0], activity);
    }

    protected void handleNotificationResponse(String json) {

        AppUtil.closeDialogIfShown(activity);

        try {
            JSONObject jsonObject = new JSONObject(json);
            // Any result other than "0" counts as success; "0" shows the server's msg instead.
            if (!jsonObject.getString("result").equals("0")) {
                List<MessageRecord> localStoreList = new ArrayList<MessageRecord>();
                this.activity.repository.closeDatabase();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                JSONArray deletedArray = jsonObject.getJSONArray("delete");
                // Server-side deletions are applied before queryAll, so removed messages never
                // reach the merged list.
                if (deletedArray.length() > 0) {
                    for (int i = 0; i < deletedArray.length(); i++) {
                        JSONObject jsonObjectSub = (JSONObject) deletedArray
                                .opt(i);
                        String id = jsonObjectSub.getString("ID");
                        this.activity.localStore.deleteById(id);
                    }
                }
                // Read before the new messages are inserted, so this holds only earlier stored
                // messages and each new one enters the merged list once, through fetchedMessages.
                localStoreList = this.activity.localStore
                        .queryAll();
                if (jsonArray.length() > 0) {
                    // Only the first entry's CreateDate is kept; it is stored below through
                    // ValueHolder and the repository as the data time.
                    String dataTime = jsonArray.getJSONObject(0).getString(
                            "CreateDate");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectSub = (JSONObject) jsonArray
                                .opt(i);
                        MessageRecord message = new MessageRecord();
                        String createDate = jsonObjectSub.getString("CreateDate");
                        message.setFormattedDate(activity.formatDate(createDate));
                        message.setCreateDate(jsonObjectSub.getString(
                                "CreateDate"));
                        message.setId(jsonObjectSub.getString("ID"));
                        boolean flag = false;
                        String messageId = jsonObjectSub.getString("ID");
                        // A message counts as read only if its ID is already in ValueHolder.items,
                        // the in-memory list of opened ids that OpenItemClickListener adds to; an
                        // empty list marks every new message unread.
                        if (ValueHolder.items.size() > 0) {
                            for (int k = 0; k < ValueHolder.items.size(); k++) {
                                Object readId = ValueHolder.items.get(k);
                                if (messageId.equals(readId)) {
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
                        this.activity.fetchedMessages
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
                AppUtil.notificationList.addAll(this.activity.fetchedMessages);
                AppUtil.notificationList.addAll(localStoreList);
                // flag stays true only if no message has readFlag "0", so an empty list also sends
                // the clear broadcast.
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
                // Sorting runs after the unread scan and before notifyDataSetChanged, so the list
                // always redraws in comparator order.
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
        return fetchNotifications((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleNotificationResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        // Cleared before each run, so messages fetched by an earlier run are not merged again.
        this.activity.fetchedMessages.clear();
        AppUtil.showDialogWithMessage(activity,
                R.string.huoquxiaoxi, false);

        super.onPreExecute();
    }
}
