/*
 * On touch, opens a CustomDialog for a spinner-like field. The options come from the view's
 * tag_spinner_select tag and the title from tag_spinner_title. The dialog gets the target TextView
 * and the activity's previousValues. Which flags map and boolean it receives depends on childFlags
 * and type, both fixed when the listener is built.
 */
package com.lordator.ganbing728;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lordator.ganbing728.util.CustomDialog;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Spinner 类控件点击监听
 * 
 *
 */
class SpinnerTouchListener implements View.OnTouchListener {
    final CaseHistoryThreeInfoAddActivity activity;

    /**
     * An IdentityHashMap compares keys by reference, so equal but distinct key objects count as
     * separate entries.
     */
    private final IdentityHashMap childFlags;

    private final String type;

    private final TextView textView;

    SpinnerTouchListener(
            CaseHistoryThreeInfoAddActivity activity,
            IdentityHashMap childFlags, String type, TextView view) {
        this.activity = activity;
        this.childFlags = childFlags;
        this.type = type;
        this.textView = view;
    }

    public boolean onTouch(View v, MotionEvent event) {

        // The view must carry both tags before it is touched, because getTag returns null for a
        // missing tag.
        List<Map<String, Object>> data = (List<Map<String, Object>>) v
                .getTag(R.id.tag_spinner_select);
        String label = (String) v.getTag(R.id.tag_spinner_title);
        // A non-empty childFlags is passed on, with the flag true only for type "checkbox". An
        // empty map is replaced by null.
        if (this.childFlags.size() > 0) {
            // The match is exact and case-sensitive: "Checkbox" leaves the flag false.
            if (this.type.equals("checkbox")) {
                new CustomDialog(
                        data,
                        this.textView,
                        this.activity,
                        label,
                        this.childFlags,
                        null,
                        true,
                        this.activity.previousValues
                ).show();
            } else {
                new CustomDialog(
                        data,
                        this.textView,
                        this.activity,
                        label,
                        this.childFlags,
                        null,
                        false,
                        this.activity.previousValues
                ).show();
            }

        } else {
            new CustomDialog(
                    data,
                    this.textView,
                    this.activity,
                    label,
                    null,
                    null,
                    false,
                    this.activity.previousValues
            ).show();
        }

        // Nothing checks the event's action, so each touch event delivered here opens a new
        // dialog. Returning false leaves the event unconsumed.
        return false;
    }
}
