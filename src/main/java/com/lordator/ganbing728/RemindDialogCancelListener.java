/*
 * Dialog button listener that performs no action, so clicking it only lets the dialog close.
 */
package com.lordator.ganbing728;

import android.content.DialogInterface;

class RemindDialogCancelListener implements DialogInterface.OnClickListener {
    final RemindActivity activity;

    RemindDialogCancelListener(RemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
