package com.sellerex.id;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellerex.id.util.PromiseUtilKt;

import oa.b0_2;

public final class SharedDataBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        try {
            PendingIntent pendingIntent = (PendingIntent)intent.getParcelableExtra("sender");
            if (pendingIntent == null) {
                return;
            }
            String stringExtra = intent.getStringExtra("key");
            pendingIntent.toString();
            String creatorPackage = pendingIntent.getCreatorPackage();
            if (creatorPackage == null) {
                pendingIntent.send();
                return;
            }
            b0_2 promise = SharedDataWhitelist.Companion.getInstance(context).getWhitelist$supercellId_release();
            CompletionCallback completionCallback = new CompletionCallback(creatorPackage, context, stringExtra, pendingIntent, 0);
            PromiseUtilKt.fail(PromiseUtilKt.success(promise, completionCallback), new PendingIntentFailureCallback(0, pendingIntent));
        } catch (Exception exception) {
            // Malformed requests are ignored.
        }
    }
}
