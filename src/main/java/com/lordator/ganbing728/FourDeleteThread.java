/*
 * Sends a delete request for one case history record off the UI thread. On a result of "1" it
 * removes the local rows by examine id, sets two static changed flags and sends message 1 to the
 * activity's handler. On any other result, or a reply that does not parse, it passes the same
 * params and record to the activity's retryDelete.
 */
package com.lordator.ganbing728;

import android.util.Log;

import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class FourDeleteThread extends Thread
{
  final CaseHistoryFourActivity activity;
  private final String url;
  private final List params;
  private final CaseHistoryRecord record;

  FourDeleteThread(CaseHistoryFourActivity activity, String url, List params, CaseHistoryRecord record)
  {
    super();
    this.activity = activity;
    this.url = url;
    this.params = params;
    this.record = record;
  }

  public void run() {
    BaseActivity.isAddRequest = false;
    String result = HttpUtil.httpPost(this.url, this.params, this.activity);
    try
    {
      // Unlike the add thread, a reply that is not JSON throws here and lands in the catch, which
      // also retries. getString below throws the same way when result is absent.
      JSONObject rootJson = new JSONObject(result);
      Log.d("short", result);
      String resultCode = rootJson.getString("result");
      if ("1".equals(resultCode)) {
        this.activity.historyDao.deleteByExamineId(this.record.getId());
        // Both flags are static on BaseActivity, so they stay set after this thread ends.
        BaseActivity.historyChanged = true;
        BaseActivity.dataChanged = true;
        this.activity.handler.sendEmptyMessage(1);
      } else {
        this.activity.retryDelete(this.params, this.record);
      }
    } catch (JSONException e) {
      this.activity.retryDelete(this.params, this.record);
      AppUtil.logError(CaseHistoryThreeInfoActivity.class, "DeleteData", e);
    }
  }
}
