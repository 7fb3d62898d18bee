/*
 * Submits the second add screen. Without an editRecord it just closes the screen. With one, it
 * checks four text fields against their required flags, stops at the first empty required one, and
 * needs a network connection before sending. It then builds an item XML from the activity's cached
 * views and wraps it in a ConfigRecord serialized to JSON. Finally it hands the URL and form
 * parameters to AddTwoSubmitThread, which posts them and reads the reply. The activity's
 * progressDialog and configRecord are shared with that thread.
 */
package com.lordator.ganbing728;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lordator.ganbing728.model.ConfigRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

class AddTwoSubmitListener implements View.OnClickListener
{
  final CaseHistoryFiveAddTwoActivity activity;

  AddTwoSubmitListener(CaseHistoryFiveAddTwoActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v) {
    // With no editRecord nothing is submitted, and the screen closes with the back transition.
    if (this.activity.editRecord == null) {
      this.activity.finish();
      AppUtil.skipActivityBack(this.activity);
    } else {
      String contributor = this.activity.contributorText.getText().toString();
      String command = this.activity.commandText.getText().toString();
      String emergency = this.activity.emergencyText.getText().toString();
      String remark = this.activity.remarkText.getText().toString();
      // Required checks run in the order contributor, command, emergency, remark. The first empty
      // required field shows its toast and nothing is sent.
      if ((this.activity.isContributorRequired()) && ((contributor.equals("")) || (contributor == null))) {
        AppUtil.showToastText(this.activity.getApplicationContext(), "请填写诱发因素");
      } else if ((this.activity.isCommandRequired()) && ((command.equals("")) || (command == null))) {
        AppUtil.showToastText(this.activity.getApplicationContext(), "请选择控制用药");
      }else if ((this.activity.isEmergencyRequired()) && ((emergency.equals("")) || (emergency == null))) {
        AppUtil.showToastText(this.activity.getApplicationContext(), "请选择急救用药");
      } else if ((this.activity.isRemarkRequired()) && ((remark.equals("")) || (remark == null))) {
        AppUtil.showToastText(this.activity.getApplicationContext(), "请填写备注");
      } else if (HttpUtil.isNetworkAvailable(this.activity))
      {
        // Only reached with a network connection; without one the tap does nothing further. The
        // dialog can be dismissed with back but not by touching outside it.
        this.activity.progressDialog.setMessage("提交中...");
        this.activity.progressDialog.setCancelable(true);
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
        this.activity.progressDialog.show();

        // The static drug lists are cleared before the request goes out, so the selections are
        // gone whether or not the post later succeeds.
        CaseHistoryFiveAddTwoActivity.controlDrugList.clear();
        CaseHistoryFiveAddTwoActivity.emergencyDrugList.clear();

        String url = CaseHistoryFiveAddTwoActivity.serverUrl + "User/SetData/";

        List params = new ArrayList();
        // Keep this order. AddTwoSubmitThread reads params.get(4) by position, so inserting before
        // the fifth entry changes what it stores.
        params.add(new BasicNameValuePair(CaseHistoryFiveAddTwoActivity.appNameParam, CaseHistoryFiveAddTwoActivity.appKey));
        params.add(new BasicNameValuePair(CaseHistoryFiveAddTwoActivity.tokenParam, CaseHistoryFiveAddTwoActivity.apiToken));
        params.add(new BasicNameValuePair(CaseHistoryFiveAddTwoActivity.deviceParam, CaseHistoryFiveAddTwoActivity.platformName));

        params.add(new BasicNameValuePair("projectid", BaseActivity.selectedProjectId));

        // Build the item XML from every EditText in the form
        StringBuilder data = new StringBuilder();
        // The item id is the selected case history's id, the same value later stored as the
        // record's form id.
        data.append("<item id=\"" + BaseActivity.selectedCaseHistory.getId() + "\">");
        Iterator iterator = CaseHistoryFiveAddTwoActivity.cacheMap.entrySet().iterator();
        Map.Entry element;
        while (iterator.hasNext()) {
          element = (Map.Entry)iterator.next();
          String key = (String)element.getKey();
          View view = (View)element.getValue();
          try
          {
            // Only EditText views become fields, in the map's iteration order. Any other view in
            // cacheMap is skipped and adds nothing.
            if (EditText.class.isInstance(view))
            {
              EditText child = (EditText)view;

              data.append("<field ");
              data.append("id=\"" + key + "\"");
              data.append(" title=\"" + child.getTag(R.id.tag_title) + "\"");
              // A missing unit tag gives an empty unit attribute instead of the text "null" that
              // string concatenation would produce.
              if (child.getTag(R.id.tag_unit) == null) {
                data.append(" unit=\"\">");
              } else {
                data.append(" unit=\"" + child.getTag(R.id.tag_unit) + "\">");
              }
              // The typed value is HTML-encoded, so an entry such as 3<5 is written as 3&lt;5. The
              // key, title and unit are inserted as they are.
              data.append(TextUtils.htmlEncode(child.getText().toString()) + "</field>");
            }
          }
          catch (Exception e)
          {
            // A failure on one entry shows the toast, but the loop continues with the next entry
            // and the submission still goes ahead.
            AppUtil.showToastText(this.activity.getApplicationContext(), "请输入完整信息");
          }

        }

        data.append("</item>");


        // A new record with a random UUID is stored on the activity so AddTwoSubmitThread can read
        // its id when it saves a copy for later.
        this.activity.configRecord = new ConfigRecord();
        this.activity.configRecord.setId(AppUtil.randomUuid());
        // Creation and update times come from two separate calls, so they can differ slightly.
        this.activity.configRecord.setCreateTime(BaseActivity.currentTime());
        this.activity.configRecord.setUpdateTime(BaseActivity.currentTime());
        this.activity.configRecord.setUserId(BaseActivity.loginUserId);
        this.activity.configRecord.setData(data.toString());
        this.activity.configRecord.setFormId(BaseActivity.selectedCaseHistory.getId());
        this.activity.configRecord.setProjectId(BaseActivity.selectedProjectId);
        // Action "A" matches the action that AddTwoSubmitThread writes into the SyncRecord when
        // the post fails.
        this.activity.configRecord.setAction("A");

        // This JSON string is the entry at index 4 that AddTwoSubmitThread saves locally if the
        // post fails.
        params.add(new BasicNameValuePair("data", AppUtil.toJsonString(this.activity.configRecord)));

        // The post runs off the UI thread, so this method returns at once with the dialog still
        // showing.
        new AddTwoSubmitThread(this, url, params).start();
      }
    }
  }
}
