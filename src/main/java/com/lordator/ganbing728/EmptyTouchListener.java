/*
 * Touch listener whose onTouch returns false for every event, leaving each touch to the view's own
 * handling.
 */
package com.lordator.ganbing728;

import android.view.MotionEvent;
import android.view.View;

/**
 * 空touch动作的监听对象，不消费触摸事件
 *
 */
class EmptyTouchListener implements View.OnTouchListener {
    final HospitalStyleActivity activity;

    EmptyTouchListener(HospitalStyleActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
    }
}
