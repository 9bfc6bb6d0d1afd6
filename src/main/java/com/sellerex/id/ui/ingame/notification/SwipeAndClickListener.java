/*
 * Combines swipe-to-dismiss with tap detection on one view. Every event first goes to a
 * SwipeDismissTouchListener. A press records its point, and a release within 10 dp of it fires
 * onClick and consumes the event; anything else returns the swipe listener's result.
 */
package com.sellerex.id.ui.ingame.notification;

import android.view.MotionEvent;
import android.view.View;

import com.sellerex.id.util.OneDpKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeAndClickListener implements View.OnTouchListener {
    private final Function0<?> onClick;
    private final SwipeDismissTouchListener swipeListener;
    private float startX;
    private float startY;

    public SwipeAndClickListener(View view, Function0<?> onDismiss, Function0<?> onClick) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.onClick = onClick;
        this.swipeListener = new SwipeDismissTouchListener(view, onDismiss);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event == null) {
            return false;
        }

        // Swipe handling sees every event, even one that ends as a click.
        boolean handled = this.swipeListener.onTouch(view, event);
        float currentY;
        switch (event.getAction()) {
            case 0:
                this.startX = event.getX();
                this.startY = event.getY();
                break;
            case 1:
                float dy = this.startY;
                currentY = event.getY();
                // Squared distance is compared with (10 dp) squared, avoiding a square root.
                // Moving 6 px across and 8 px down gives 100, which counts as a click whenever 10
                // dp is at least 10 px.
                float distSq = (this.startX - event.getX()) * (this.startX - event.getX());
                dy = (dy - currentY) * (dy - currentY);

                // A release close to the press point counts as a click
                if ((distSq + dy) <= ((float) OneDpKt.getDp(10) * (float) OneDpKt.getDp(10))) {
                    this.onClick.invoke();
                    return true;
                }
                break;
            default:
                break;
        }

        return handled;
    }
}
