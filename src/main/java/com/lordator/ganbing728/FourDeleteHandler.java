package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

import com.lordator.ganbing728.util.CommonUtil;

class FourDeleteHandler extends Handler
{
  final CaseHistoryFourActivity activity;

  FourDeleteHandler(CaseHistoryFourActivity activity)
  {
    this.activity = activity;
    super();
  }

  /**
   * Only what=1 shows the toast; other messages are passed to the base class and ignored here.
   */
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 1:
      CommonUtil.showToast(this.activity.getApplicationContext(), "删除成功");
    }
  }
}
