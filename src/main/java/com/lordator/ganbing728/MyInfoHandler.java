/*
 * Runs the info screen's message-driven steps: each message code calls one activity action, such
 * as refreshing, clearing inputs, loading details or warning. Code 1 ends a save, and code 12
 * recomputes a derived field from two other inputs.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lordator.ganbing728.util.AppUtil;

class MyInfoHandler extends Handler {
    final UserVerificationMyInfoActivity activity;

    MyInfoHandler(UserVerificationMyInfoActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Message 7 is only queued here, so the inputs are cleared after this message
                // finishes, following the toast and the finish call.
                this.activity.handler.sendEmptyMessage(7);
                AppUtil.closeDialogIfShown(this.activity);
                AppUtil.showToastText(this.activity.getApplicationContext(), this.activity.message);
                this.activity.finish();
                AppUtil.skipActivityBack(this.activity);
                break;
            case 6:
                this.activity.refreshDisplay();
                break;
            case 7:
                this.activity.clearInputs();
                break;
            case 8:
                this.activity.loadRecordDetails();
                break;
            case 10:
                this.activity.showWarning();
                break;
            case 12:
                // Once both inputs are filled, set the first field to their product times 0.8 / 100, cut to one decimal
                if (this.activity.firstFilled + this.activity.secondFilled > 1) {
                    View view1 = ((View) (this.activity.viewMap.get("d2e22bbb-0cce-4063-aea3-2ede40bc49e5")));
                    View view2 = ((View) (this.activity.viewMap.get("a4a76e2d-0275-4e26-b38e-b6180886e5d3")));
                    View view3 = ((View) (this.activity.viewMap.get("16c7de73-b464-433e-8772-febf70113e52")));
                    // The calculation runs only if all three views in viewMap are EditTexts; a
                    // missing key yields null, which fails isInstance and skips it.
                    if ((EditText.class.isInstance(view1)) && (EditText.class.isInstance(view2)) && (EditText.class.isInstance(view3))) {
                        EditText editText1 = (EditText) view1;
                        // Both source fields must hold text that Double.parseDouble accepts.
                        double d1 = Double.parseDouble(((EditText) view2).getText().toString());
                        double d2 = Double.parseDouble(((EditText) view3).getText().toString());
                        String str = String.valueOf(d2 * d1 * 0.8D / 100.0D);
                        // Cutting the string one digit past the point truncates rather than
                        // rounds: 3.36 shows as 3.3.
                        editText1.setText(str.substring(0, 2 + str.indexOf(".")));
                    }
                }
                break;
            default:
                break;
        }
    }
}
