/*
 * Back button on diary page two: it opens page one and closes this page. When the diary field list
 * exists, the four page-two inputs are first written to CaseHistoryCache, and the values it
 * returns are sent with page one's held values under "2"-suffixed keys. Page one's onCreate checks
 * for "Day2" to restore both pages' values instead of filling in a new date. When the list is
 * null, page one opens with no extras.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.util.CaseHistoryCache;
import com.lordator.ganbing728.util.AppUtil;

class AddTwoPreviousListener implements View.OnClickListener
{
  final CaseHistoryFiveAddTwoActivity activity;

  AddTwoPreviousListener(CaseHistoryFiveAddTwoActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Returns to page one. Page one's values come back under "...2" keys, and this page's values
   * come from the cache.
   */
  public void onClick(View v) {
    // editRecord mirrors BaseActivity.diaryFields; when it is null the else branch opens page one
    // with no extras, so page one falls back to its calendar's date.
    if (this.activity.editRecord != null) {
      CaseHistoryCache.setContributor(this.activity.contributorText.getText().toString());
      CaseHistoryCache.setCommand(this.activity.commandText.getText().toString());
      CaseHistoryCache.setEmergency(this.activity.emergencyText.getText().toString());
      CaseHistoryCache.setRemark(this.activity.remarkText.getText().toString());
      Intent intent = new Intent(this.activity, CaseHistoryFiveAddOneActivity.class);
      // These keys differ from the ones AddOneNextListener sends, so page one must read the
      // "2"-suffixed set.
      intent.putExtra("Day2", this.activity.dayValue);
      intent.putExtra("Breathe2", this.activity.breatheValue);
      intent.putExtra("Cough2", this.activity.coughValue);
      intent.putExtra("Motion2", this.activity.motionValue);
      intent.putExtra("Night2", this.activity.nightValue);

      intent.putExtra("Contributor2", CaseHistoryCache.getContributor());
      intent.putExtra("Command2", CaseHistoryCache.getCommand());
      intent.putExtra("Emergency2", CaseHistoryCache.getEmergency());
      intent.putExtra("Remark2", CaseHistoryCache.getRemark());
      this.activity.startActivity(intent);
      this.activity.finish();
    } else {
      Intent intent = new Intent(this.activity, CaseHistoryFiveAddOneActivity.class);
      this.activity.startActivity(intent);
      this.activity.finish();
    }
    AppUtil.skipActivityForward(this.activity);
  }
}
