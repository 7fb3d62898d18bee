/*
 * Posts the add request off the UI thread and branches on the reply's result field. A result of
 * "1" sends message 1 to the activity's handler, then closes the screen. Any other result stores
 * the JSON data entry as a SyncRecord through the activity's syncRecordDao, dismisses the dialog
 * and reports the failure.
 */
package com.lordator.ganbing728;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.lordator.ganbing728.model.SyncRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

class AddTwoSubmitThread extends Thread
{
  final AddTwoSubmitListener owner;
  private final String url;
  private final List params;

  AddTwoSubmitThread(AddTwoSubmitListener owner, String url, List params)
  {
    this.owner = owner;
    this.url = url;
    this.params = params;
  }

  public void run() {
    // This is a shared static flag, and FourDeleteThread sets it to false, so it reflects
    // whichever of the two requests started last.
    BaseActivity.isAddRequest = true;
    String result = HttpUtil.httpPost(this.url, this.params, this.owner.activity);
    try {
      // A failed post gives "", and like any reply that is not JSON it counts as a failed result.
      JSONObject rootJson = AppUtil.isJsonObject(result) ? new JSONObject(result) : new JSONObject();
      String resultCode = rootJson.optString("result");
      // Only the string "1" counts as success. A missing field makes optString return "", which
      // falls to the failure branch.
      if ("1".equals(resultCode)) {
        this.owner.activity.handler.sendEmptyMessage(1);
        this.owner.activity.finish();
        AppUtil.skipActivityBack(this.owner.activity);
      } else {
        // Keep the request locally so it can be sent later
        SyncRecord syncRecord = new SyncRecord();
        syncRecord.setParamValue(((BasicNameValuePair)this.params.get(4)).getValue());

        syncRecord.setStatus("1");
        syncRecord.setTime(BaseActivity.currentTime());
        syncRecord.setAction("A");
        syncRecord.setProjectId(BaseActivity.selectedProjectId);
        // The record id links the saved copy to the ConfigRecord the listener set on the activity
        // before starting this thread.
        syncRecord.setRecordId(this.owner.activity.configRecord.getId());
        this.owner.activity.syncRecordDao.insert(syncRecord);
        this.owner.activity.progressDialog.dismiss();
        AppUtil.onSubmitFailed(this.owner.activity);
      }
    } catch (Exception e) {
      // Exceptions here, such as a failing insert, are only printed, and the steps after the
      // failing one do not run.
      e.printStackTrace();
    }
  }
}
