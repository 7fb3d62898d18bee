package com.lordator.ganbing728;

import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

    class OpenHospitalSearchClick2 implements View.OnClickListener {
    final UserVerificationMyInfoActivity activity;

    OpenHospitalSearchClick2(UserVerificationMyInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, HospitalSearch.class);
        // The result comes back to the activity's onActivityResult under request code 99, which
        // must match there.
        this.activity.startActivityForResult(intent, 99);
        AppUtil.skipActivityForward(this.activity);
    }
}
