package com.lordator.ganbing728;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

    class OpenHospitalSearchTouch2 implements View.OnTouchListener {
    final UserVerificationMyInfoActivity activity;

    OpenHospitalSearchTouch2(UserVerificationMyInfoActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
        Intent intent = new Intent(this.activity, HospitalSearch.class);
        // The result comes back to the activity's onActivityResult under request code 99.
        this.activity.startActivityForResult(intent, 99);
        AppUtil.skipActivityForward(this.activity);
        // False lets the view handle the touch too.
        return false;
    }
}
