package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

import com.lordator.ganbing728.util.CommonUtil;

class AddTwoSaveHandler extends Handler
{
  final CaseHistoryFiveAddTwoActivity activity;

  AddTwoSaveHandler(CaseHistoryFiveAddTwoActivity activity)
  {
    this.activity = activity;
    super();
  }

  /**
   * Runs on the handler's thread. AddTwoSubmitThread sends what=1 after the server returns "1".
   */
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      this.activity.progressDialog.dismiss();
      CommonUtil.showToast(this.activity.getApplicationContext(), "添加成功");
    default:
      super.handleMessage(msg);
    }
  }
}
