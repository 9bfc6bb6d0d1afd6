/*
 * Runs actions on the Android main thread, at once when already on it and otherwise by posting to
 * a Handler on the main looper. On the main thread the work is done before the call returns. From
 * another thread the call returns at once and the work runs later, in posting order.
 */
package com.sellerex.id.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtilKt {
    public static final <T> void forEachRunInMainThread(Iterable<? extends T> iterable, kotlin.jvm.functions.Function1 action) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iterable, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
        Looper mainLooper = Looper.getMainLooper();
        // Looper.myLooper is null on threads without a looper; null compares unequal here, so such
        // threads take the posting path.
        if (kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), mainLooper)) {
            for (Object element : iterable) {
                action.invoke(element);
            }
            return;
        }
        Handler handler = new Handler(mainLooper);
        for (Object next : iterable) {
            // Each element gets its own message, so other main-thread work can run between
            // elements; the iterable itself is walked now, on the calling thread.
            handler.post(new ThreadUtilKt$forEachRunInMainThread$1(action, next));
        }
    }

    private static final void runInMainThread$lambda_0(kotlin.jvm.functions.Function0 action) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "$action");
        action.invoke();
    }

    public static final void runInMainThread(kotlin.jvm.functions.Function0 action) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
        Looper mainLooper = Looper.getMainLooper();
        if (kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), mainLooper)) {
            action.invoke();
        } else {
            new Handler(mainLooper).post(() -> runInMainThread$lambda_0(action));
        }
    }
}
