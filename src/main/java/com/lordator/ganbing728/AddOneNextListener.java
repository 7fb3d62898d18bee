/*
 * Moves from the first add screen to the second. When the activity has an editRecord, it copies
 * the date and the four counts into CaseHistoryCache. It then stops at the first required count
 * left empty, with a toast. Otherwise it opens the second screen, passing those values plus
 * contributor, command, emergency and remark as extras. Without an editRecord it opens the second
 * screen with no extras. Each path that opens the next screen also finishes this one and plays the
 * forward transition.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.util.CaseHistoryCache;
import com.lordator.ganbing728.util.AppUtil;

class AddOneNextListener implements View.OnClickListener {
    final CaseHistoryFiveAddOneActivity activity;

    AddOneNextListener(CaseHistoryFiveAddOneActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.editRecord != null) {
            // The values are cached before validation, so a rejected tap still leaves the typed
            // text in CaseHistoryCache.
            CaseHistoryCache.setDay(this.activity.dateText.getText().toString());
            CaseHistoryCache.setBreathe(this.activity.frequencyText.getText().toString());
            CaseHistoryCache.setCough(this.activity.coughText.getText().toString());
            CaseHistoryCache.setMotion(this.activity.limitText.getText().toString());
            CaseHistoryCache.setNight(this.activity.wakeText.getText().toString());
            // Checks run in the order breathing, cough, activity limit, night waking. Each check
            // needs both its required flag and an empty field, and only the first failure is
            // reported.
            if ((this.activity.isBreatheRequired()) && (this.activity.frequencyText.getText().toString().equals(""))) {
                AppUtil.showToastText(this.activity.getApplicationContext(), "请填写喘息次数");
                return;
            }
            if ((this.activity.isCoughRequired()) && (this.activity.coughText.getText().toString().equals(""))) {
                AppUtil.showToastText(this.activity.getApplicationContext(), "请填写咳嗽次数");
                return;
            }

            if ((this.activity.isMotionRequired()) && (this.activity.limitText.getText().toString().equals(""))) {
                AppUtil.showToastText(this.activity.getApplicationContext(), "请填写活动受限次数");
                return;
            }
            if ((this.activity.isNightRequired()) && (this.activity.wakeText.getText().toString().equals(""))) {
                AppUtil.showToastText(this.activity.getApplicationContext(), "请填写夜间憋醒次数");
                return;
            }

            Intent intent = new Intent(this.activity, CaseHistoryFiveAddTwoActivity.class);
            intent.putExtra("Day", CaseHistoryCache.getDay());
            intent.putExtra("Breathe", CaseHistoryCache.getBreathe());
            intent.putExtra("Cough", CaseHistoryCache.getCough());
            intent.putExtra("Motion", CaseHistoryCache.getMotion());
            intent.putExtra("Night", CaseHistoryCache.getNight());
            // These four extras come from fields on the activity rather than from the form, so
            // they pass through whatever the activity holds unchanged.
            intent.putExtra("Contributor", this.activity.contributor);
            intent.putExtra("Command", this.activity.command);
            intent.putExtra("Emergency", this.activity.emergency);
            intent.putExtra("Remark", this.activity.remark);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            Intent intent = new Intent(this.activity, CaseHistoryFiveAddTwoActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
        // Only reached after a branch has started the next screen, because every validation
        // failure returns before this.
        AppUtil.skipActivityForward(this.activity);
    }
}
