/*
 * Turns message 1, sent by AddTwoSubmitThread after a successful post, into dismissing the
 * activity's progress dialog and showing a success toast. Every message, including 1, then reaches
 * the base handler.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

import com.lordator.ganbing728.util.AppUtil;

class AddTwoSaveHandler extends Handler
{
  final CaseHistoryFiveAddTwoActivity activity;

  AddTwoSaveHandler(CaseHistoryFiveAddTwoActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      this.activity.progressDialog.dismiss();
      AppUtil.showToastText(this.activity.getApplicationContext(), "添加成功");
    default:
      super.handleMessage(msg);
    }
  }
}
