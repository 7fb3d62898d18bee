package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

import com.lordator.ganbing728.util.AppUtil;

class FourDeleteHandler extends Handler
{
  final CaseHistoryFourActivity activity;

  FourDeleteHandler(CaseHistoryFourActivity activity)
  {
    super();
    this.activity = activity;
  }

  /**
   * Only what=1 shows the toast and reloads the list; other messages are passed to the base class and ignored here.
   */
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 1:
      AppUtil.showToastText(this.activity.getApplicationContext(), "删除成功");
      this.activity.refresh();
    }
  }
}
