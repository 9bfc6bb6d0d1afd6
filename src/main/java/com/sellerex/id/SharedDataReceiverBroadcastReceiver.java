/*
 * Receives the reply to a request sent by requestSharedData and completes the matching waiting
 * entry in DeferredCache. The reply Uri carries the answering package as its authority and the key
 * as its query, and a reply without a result extra counts as "". A reply that lacks either Uri
 * part is ignored.
 */
package com.sellerex.id;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class SharedDataReceiverBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        Uri data = intent.getData();
        if (data != null) {
            String authority = data.getAuthority();
            if (authority != null) {
                Uri data2 = intent.getData();
                if (data2 != null) {
                    String query = data2.getQuery();
                    if (query != null) {
                        String stringExtra = intent.getStringExtra("result");
                        // resolve does nothing if the entry was cleared or already completed, for
                        // instance by the "" that the timeout sets.
                        DeferredCache.INSTANCE.resolve(query, authority, stringExtra == null ? "" : stringExtra);
                    }
                }
            }
        }
    }
}
