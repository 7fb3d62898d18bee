/*
 * Refreshes the list screen when a broadcast with the action "histroy" arrives and ignores other
 * actions. The match is exact, so senders must use that same spelling.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FourHistoryReceiver extends BroadcastReceiver
{
  final CaseHistoryFourActivity activity;

  FourHistoryReceiver(CaseHistoryFourActivity activity)
  {
    super();
    this.activity = activity;
  }

  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("histroy"))
      this.activity.refresh();
  }
}
