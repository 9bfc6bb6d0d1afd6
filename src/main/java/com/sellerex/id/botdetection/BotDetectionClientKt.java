/*
 * Finds the Activity or the Application behind a Context. activity checks the context itself, then
 * unwraps ContextWrapper base contexts recursively, and returns null when the chain ends without
 * an Activity. application returns the context directly when it is an Application and otherwise
 * asks the found Activity, so it gives null when no Activity is reachable.
 */
package com.sellerex.id.botdetection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import kotlin.jvm.internal.Intrinsics;

public final class BotDetectionClientKt {
    public static final Activity activity(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            Intrinsics.checkNotNullExpressionValue(baseContext, "baseContext");
            return activity(baseContext);
        }
        return null;
    }

    public static final Application application(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Checked first because an Application is itself a ContextWrapper, and unwrapping it would
        // never reach an Activity.
        if (context instanceof Application) {
            return (Application) context;
        }
        Activity activity = activity(context);
        if (activity == null) {
            return null;
        }
        return activity.getApplication();
    }
}
