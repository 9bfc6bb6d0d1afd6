/*
 * Broadcast receiver that, once registered, waits for a connectivity change at which its holder
 * reports a connection. At that point it calls FirebaseMessaging.b with the holder and 0L,
 * unregisters itself and drops the holder. register records the context from the holder's owner so
 * that onReceive can later unregister; with no holder it registers nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.messaging.FirebaseMessaging;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public NetworkMonitorHolder holder;
    public Context context;

    public final void register() {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        if (this.holder != null) {
            this.context = holder.owner.context;
            context.registerReceiver(this, filter);
        }

    }

    @Override
    public final void onReceive(Context receiverContext, Intent intent) {
        if (this.holder != null && this.holder.isConnected()) {
            FirebaseMessaging.b(holder, 0L);
            if (this.context != null) {
                this.context.unregisterReceiver(this);
            }

            // Clearing holder turns any later broadcast into a no-op, even when context was null
            // and unregistering was skipped.
            this.holder = null;
        }
    }
}
