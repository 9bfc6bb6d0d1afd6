/*
 * Supplies the single SharedDataStorage through SingletonHolder, built from the first Context
 * given, and builds the per-environment accounts key.
 */
package com.sellerex.id.util;

import android.content.Context;

public final class SharedDataStorage$Companion extends SingletonHolder<SharedDataStorage, Context> {
    public SharedDataStorage$Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    public final String getKeyAccounts(String environment) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(environment, "environment");
        // For environment prod this gives SCID_prod_accounts.
        return "SCID_" + environment + "_accounts";
    }

    private SharedDataStorage$Companion() {
        super(context -> new SharedDataStorage((Context) context, null));
    }
}
