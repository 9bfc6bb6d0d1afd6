/*
 * Answers another app's request for a stored shared value, where the request carries a
 * PendingIntent to reply through and the key to look up. The creator package of that PendingIntent
 * identifies the requester. Once the whitelist deferred completes, the value from
 * SharedDataStorage is attached only if that package is listed and one of its signers has the
 * listed fingerprint. A reply is sent whether or not the value is attached, and also when the
 * whitelist fails, so the requester is answered rather than left to time out.
 */
package com.sellerex.id;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellerex.id.scid_plugin.SharedDataStorage;
import com.sellerex.id.util.PromiseUtilKt;

import java.util.Map;

import kotlin.Unit;
import kotlinx.coroutines.Deferred;

public final class SharedDataBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        try {
            // Without a sender there is nowhere to reply, so the request is dropped.
            PendingIntent pendingIntent = (PendingIntent)intent.getParcelableExtra("sender");
            if (pendingIntent == null) {
                return;
            }
            String stringExtra = intent.getStringExtra("key");
            pendingIntent.toString();
            // The creator package comes from the PendingIntent itself, not from the request's
            // extras, and it decides who is asking.
            String creatorPackage = pendingIntent.getCreatorPackage();
            if (creatorPackage == null) {
                // With no creator package the requester cannot be checked, so it gets a reply
                // without a result at once, which the other side reads as "".
                pendingIntent.send();
                return;
            }
            Deferred<Map<String, String>> promise = SharedDataWhitelist.Companion.getInstance(context).getWhitelist$supercellId_release();
            // Only a whitelisted game signed with its listed certificate gets the stored value; any
            // other requester gets an answer without one.
            PromiseUtilKt.fail(PromiseUtilKt.success(promise, whitelist -> {
                // A package not on the whitelist gives null here and ends up with an answer that
                // has no result.
                String fingerprint = whitelist.get(creatorPackage);
                Intent answer = new Intent();
                if (stringExtra != null && fingerprint != null && SharedDataBroadcastReceiverKt.validatePackage(context, creatorPackage, fingerprint)) {
                    answer.putExtra("result", SharedDataStorage.Companion.getInstance(context).getString(stringExtra));
                }
                try {
                    // The answer's "result" extra is filled into the requester's PendingIntent,
                    // which is the extra SharedDataReceiverBroadcastReceiver reads.
                    pendingIntent.send(context, 0, answer);
                } catch (PendingIntent.CanceledException e) {
                    // The requester stopped waiting.
                }
                return Unit.INSTANCE;
            }), e -> {
                // If the whitelist fails to load, the requester still gets an empty reply.
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException canceled) {
                    // The requester stopped waiting.
                }
                return Unit.INSTANCE;
            });
        } catch (Exception exception) {
            // Malformed requests are ignored.
        }
    }
}
