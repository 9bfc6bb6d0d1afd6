/*
 * Hooks for a main activity's touch and key events. Each one only checks that the activity is
 * non-null and does nothing else.
 */
package com.sellerex.id.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

public final class DebugMenuKt {
    public static final void doDispatchTouchEvent(MainActivity mainActivity, MotionEvent motionEvent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "<this>");
    }

    public static final void doOnKeyUp(MainActivity mainActivity, int keyCode, KeyEvent keyEvent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "<this>");
    }
}
