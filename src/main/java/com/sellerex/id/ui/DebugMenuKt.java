package com.sellerex.id.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

public final class DebugMenuKt {
    /**
     * Both hooks receive the activity and an event but never act on the event or the key code.
     */
    public static final void doDispatchTouchEvent(MainActivity mainActivity, MotionEvent motionEvent) {
        x9.b_2.i(mainActivity, "<this>");
    }

    public static final void doOnKeyUp(MainActivity mainActivity, int keyCode, KeyEvent keyEvent) {
        x9.b_2.i(mainActivity, "<this>");
    }
}
