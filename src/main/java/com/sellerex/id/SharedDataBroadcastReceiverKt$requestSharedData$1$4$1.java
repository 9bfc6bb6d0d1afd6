package com.sellerex.id;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import oa.g0_2;
import oa.k1_2;
import oa.o_2;
import oa.r1_2;

public final class SharedDataBroadcastReceiverKt$requestSharedData$1$4$1 extends BroadcastReceiver {
    final String app;
    final PendingIntent pendingIntent;
    final o_2 deferred;

    public SharedDataBroadcastReceiverKt$requestSharedData$1$4$1(String app, PendingIntent pendingIntent, o_2 deferred) {
        this.app = app;
        this.pendingIntent = pendingIntent;
        this.deferred = deferred;
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedDataReceivedBlock block = new SharedDataReceivedBlock(pendingIntent, deferred, app, null);
        // Launches the block in a standalone coroutine on the default dispatcher.
        v9.j_2 emptyContext = v9.j_2.a;
        v9.i_2 plus = com.google.android.play.core.appupdate.b_2.m(emptyContext, emptyContext, true);
        ta.d_2 defaultDispatcher = g0_2.a;
        if ((plus != defaultDispatcher) && plus.get(j2.j_2.o) == null) {
            plus = plus.plus(defaultDispatcher);
        }
        int start = 1;
        oa.a_2 coroutine;
        if (start == 2) {
            coroutine = new k1_2(plus, block);
        } else {
            coroutine = new r1_2(plus, true);
        }
        coroutine.T(start, coroutine, block);
    }
}
