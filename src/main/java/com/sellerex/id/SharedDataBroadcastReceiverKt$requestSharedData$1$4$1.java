package com.sellerex.id;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellerex.id.util.PromiseUtilKt;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;

public final class SharedDataBroadcastReceiverKt$requestSharedData$1$4$1 extends BroadcastReceiver {
    private static final long ANSWER_TIMEOUT_MS = 5000L;
    final String app;
    final PendingIntent pendingIntent;
    final CompletableDeferred<String> deferred;

    public SharedDataBroadcastReceiverKt$requestSharedData$1$4$1(String app, PendingIntent pendingIntent, CompletableDeferred<String> deferred) {
        super();
        this.app = app;
        this.pendingIntent = pendingIntent;
        this.deferred = deferred;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The request has been delivered (or the game is not there). An answer that does not come
        // in time counts as none: the request is withdrawn and the answer is "".
        PromiseUtilKt.success(PromiseUtilKt.nullAfter(deferred, ANSWER_TIMEOUT_MS), answer -> {
            if (answer == null && deferred.complete("")) {
                pendingIntent.cancel();
            }
            return Unit.INSTANCE;
        });
    }
}
