/*
 * Opens a CustomDialog of choices when the bound view is pressed; the dialog writes the choice
 * into textView. The choices and title come from tags on the touched view, while tagMap and
 * checkType decide the dialog mode. Only ACTION_DOWN opens a dialog, so one press opens it once.
 */
package com.lordator.ganbing728;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lordator.ganbing728.util.CustomDialog;

import java.util.IdentityHashMap;
import java.util.List;

class SpinnerSelectTouch implements View.OnTouchListener {
    final UserVerificationMyInfoActivity activity;
    /**
     * IdentityHashMap matches keys by reference, not by equals, so lookups need the same key
     * objects.
     */
    private final IdentityHashMap tagMap;
    private final String checkType;
    private final TextView textView;

    SpinnerSelectTouch(UserVerificationMyInfoActivity activity, IdentityHashMap tagMap, String checkType, TextView textView) {
        this.activity = activity;
        this.tagMap = tagMap;
        this.checkType = checkType;
        this.textView = textView;
    }

    /**
     * Reads the item list and title from tags on the touched view; tagMap and checkType must be
     * non-null.
     */
    public boolean onTouch(View view, MotionEvent event) {
        // Move and up events fall through untouched, so one press never opens several dialogs.
        if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
        // The tags must be set under tag_spinner_select and tag_spinner_title before a touch; a
        // missing tag reaches the dialog as null.
        List dictionaries = (List) view.getTag(R.id.tag_spinner_select);
        String title = (String) view.getTag(R.id.tag_spinner_title);
        // An empty tagMap is passed as null with false; otherwise true goes only with checkType
        // "checkbox".
        if (this.tagMap.size() > 0) {
            if (this.checkType.equals("checkbox"))
                new CustomDialog(dictionaries, this.textView, this.activity, title, this.tagMap, null, true, null).show();
            else
                new CustomDialog(dictionaries, this.textView, this.activity, title, this.tagMap, null, false, null).show();
        } else
            new CustomDialog(dictionaries, this.textView, this.activity, title, null, null, false, null).show();
        // False lets the view handle the touch too.
        return false;
    }
}
