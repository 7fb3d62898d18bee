package com.lordator.ganbing728;

import android.content.DialogInterface;

class RemindDialogNoopListener implements DialogInterface.OnClickListener {
    final RemindActivity activity;

    RemindDialogNoopListener(RemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
