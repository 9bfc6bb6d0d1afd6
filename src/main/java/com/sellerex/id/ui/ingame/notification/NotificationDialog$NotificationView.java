package com.sellerex.id.ui.ingame.notification;

import android.animation.TimeInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerex.id.constants.BezierCurveKt;
import com.sellerex.id.model.IdNotification$VisibleNotification;
import com.sellerex.id.ui.UiCallback;
import com.sellerex.id.ui.game.donate.PromiseCallbacks;
import com.sellerex.id.util.OneDpKt;
import com.sellerex.id.util.PromiseUtilKt;

import oa.Promise;

import s9.LazyValue;
import s9.LazyValueImpl;

import y7.ChangeEmailPages;

import x9.Intrinsics;

/**
 * Base for one stacked notification. positionInStack is -1 until the view is placed. Only position
 * 0 gets swipe and click handling and runs the auto-dismiss timer.
 */
public abstract class NotificationDialog$NotificationView {
    public long dismissAfter;
    public Promise dismissPromise;

    private final NotificationDialog dialog;
    private final IdNotification$VisibleNotification notification;
    private final LazyValue autoDismissDelay$delegate;
    private int positionInStack;
    private View view;

    public NotificationDialog$NotificationView(NotificationDialog dialog, IdNotification$VisibleNotification notification) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(notification, "notification");
        this.dialog = dialog;
        this.notification = notification;
        this.autoDismissDelay$delegate = new LazyValueImpl(ChangeEmailPages.AUTO_DISMISS_DELAY);
        this.positionInStack = -1;
    }

    /**
     * onDismiss runs while the view is still attached, before removal.
     */
    public final void dismiss() {
        onDismiss();
        dialog.removeNotificationView(this);
    }

    private final long getAutoDismissDelay() {
        return ((Number)this.autoDismissDelay$delegate.getValue()).longValue();
    }

    private final void refresh() {
        final NotificationDialog$NotificationView notificationView = this;
        View view = this.view;
        if (view == null) {
            return;
        }
        int index = this.positionInStack;
        if (index < 0) {
            return;
        }
        // Non-front views lose their listener, so only the front one reacts to swipes and taps.
        notificationView.view.setOnTouchListener(notificationView.positionInStack == 0 ? new SwipeAndClickListener(notificationView.view, new UiCallback(notificationView, 4), new UiCallback(notificationView, 5)) : null);
        // Views further down the stack shrink and move down
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        // Each step back shrinks the width by 10 dp; max(1, …) avoids dividing by zero before
        // layout. For example, width 300, height 150, 10 dp = 30 px and 8 dp = 24 px at index 1
        // gives scale 0.9 and translationY 24 + 15 = 39.
        float scale = Math.max(0.0f, ((float)width - OneDpKt.getDp(10) * (float)index) / (float)width);
        float heightF = (float)height;
        float translationY = OneDpKt.getDp(8) * (float)index + (heightF - scale * heightF);
        // Positions 3 and above are hidden at once with their transform preset, so they animate
        // from the right place when they move up.
        if (notificationView.positionInStack < 3) {
            view.setVisibility(0);
            view.animate().alpha(1.0f).setDuration(300L).setInterpolator((TimeInterpolator)BezierCurveKt.getBezierEaseOut()).scaleX(scale).scaleY(scale).translationY(translationY).start();
        } else {
            view.setVisibility(4);
            view.setAlpha(0.0f);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(translationY);
        }
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public abstract void onViewCreated(View view);

    public void onClick() {}

    public void onDismiss() {}

    public abstract void onStart();

    public final void resetDismissTimer() {
        NotificationDialog$NotificationView notificationView = this;
        // A delay of zero or less disables auto-dismiss.
        if (notificationView.getAutoDismissDelay() > 0L) {
            notificationView.dismissAfter = System.currentTimeMillis() + notificationView.getAutoDismissDelay();
            notificationView.startDismissTimer();
        }
    }

    public final void startDismissTimer() {
        final NotificationDialog$NotificationView notificationView = this;
        // Only one timer is created. A later reset only moves dismissAfter forward; the pending
        // timer is not restarted here.
        if (notificationView.dismissPromise == null) {
            notificationView.dismissPromise = PromiseUtilKt.successUiWith(PromiseUtilKt.ofDelay(notificationView.dismissAfter - System.currentTimeMillis()),
                    notificationView, PromiseCallbacks.AUTO_DISMISS);
        }
    }

    public final NotificationDialog getDialog() {
        return this.dialog;
    }

    public final IdNotification$VisibleNotification getNotification() {
        return this.notification;
    }

    public final int getPositionInStack() {
        return this.positionInStack;
    }

    public final View getView() {
        return this.view;
    }

    /**
     * Setting the same value does nothing. Becoming the front view restarts the timer and calls
     * onStart.
     */
    public final void setPositionInStack(int value) {
        if (this.positionInStack != value) {
            this.positionInStack = value;
            this.refresh();
            if (value == 0) {
                this.resetDismissTimer();
                this.onStart();
            }
        }
    }

    public final void setView(View view) {
        if (!Intrinsics.areEqual(this.view, view)) {
            this.view = view;
            this.refresh();
        }
    }
}
