/*
 * Cancel-button handler for the reminder delete dialog. Its onClick body is empty, so cancelling
 * changes no data.
 */
package com.lordator.ganbing728;

import android.content.DialogInterface;

class RemindYaoDeleteCancelListener implements DialogInterface.OnClickListener {
    final RemindYaoActivity activity;

    RemindYaoDeleteCancelListener(RemindYaoActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
