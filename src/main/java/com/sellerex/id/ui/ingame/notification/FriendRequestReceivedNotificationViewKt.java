/*
 * Hands a notification to the shared notification queue about half a second later on the UI
 * thread, without keeping the activity alive. sendDelayedNotification wraps the activity in a
 * WeakReference and posts to the UI thread. There, scheduleNotification makes a Handler on that
 * thread's Looper and posts deliverNotification with a 500 ms delay. deliverNotification passes
 * the notification on only if the activity has not been collected by then.
 */
package com.sellerex.id.ui.ingame.notification;

import android.app.Activity;
import android.os.Handler;

import com.sellerex.id.SupercellId;
import com.sellerex.id.model.IdNotification;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class FriendRequestReceivedNotificationViewKt {
    /**
     * Public bridge that lets the anonymous Runnable reach the private scheduling step.
     */
    public static void runScheduleNotification(WeakReference reference, IdNotification notification) {
        scheduleNotification(reference, notification);
    }

    /**
     * Public bridge that lets the delayed Runnable reach the private delivery step.
     */
    public static void runDeliverNotification(WeakReference reference, IdNotification notification) {
        deliverNotification(reference, notification);
    }

    static final void sendDelayedNotification(Activity activity, final IdNotification notification) {
        final WeakReference weakSelf = new WeakReference<>(activity);
        activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                FriendRequestReceivedNotificationViewKt.runScheduleNotification(weakSelf, notification);
            }
        });
    }

    private static final void scheduleNotification(final WeakReference weakSelf, final IdNotification notification) {
        Intrinsics.checkNotNullParameter(weakSelf, "$weakSelf");
        Intrinsics.checkNotNullParameter(notification, "$notification");
        // The no-argument Handler binds to the current thread's Looper, which is the UI thread
        // here because this runs inside runOnUiThread.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                FriendRequestReceivedNotificationViewKt.runDeliverNotification(weakSelf, notification);
            }
        }, 500L);
    }

    private static final void deliverNotification(WeakReference weakSelf, IdNotification notification) {
        Intrinsics.checkNotNullParameter(weakSelf, "$weakSelf");
        Intrinsics.checkNotNullParameter(notification, "$notification");
        // The activity may have been collected during the delay
        Activity activity = (Activity) weakSelf.get();
        // If the activity is gone, the notification is dropped without being queued.
        if (activity != null) {
            SupercellId.INSTANCE.getSharedServices$supercellId_release().getNotificationQueue().handleNotification(activity, notification);
        }
    }
}
