package com.sellerex.id.util;

import android.content.Context;

import com.sellerex.id.IdAccount;
import com.sellerex.id.SharedDataBroadcastReceiverKt;
import com.sellerex.id.scid_plugin.SharedDataStorage;

import java.util.List;

import org.json.JSONArray;

import callbacks.SuccessCallbacks;

public class SharedAccountStorage {
    private static final String TAG = "SharedAccountStorage";
    public static final SharedAccountStorage$Companion Companion = new SharedAccountStorage$Companion(null);
    private final Context context;
    private final String environment;
    private List<IdAccount> sharedAccounts = t9.r_2.a;

    public SharedAccountStorage(Context context, String environment) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(environment, "environment");
        this.context = context;
        this.environment = environment;
    }

    public final String getEnvironment() {
        return this.environment;
    }

    public final List<IdAccount> getSharedAccounts() {
        return this.sharedAccounts;
    }

    /**
     * With an empty environment nothing is requested and sharedAccounts keeps its current value.
     * Otherwise the value under this environment's accounts key is requested, mapped, and handed
     * to SuccessCallbacks.sharedAccountsLoaded along with this storage.
     */
    public void loadSharedAccounts() {
        if (!(this.environment.length() == 0)) {
            PromiseUtilKt.successUiWith(PromiseUtilKt.then(SharedDataBroadcastReceiverKt.requestSharedData(this.context, SharedDataStorage.Companion.getKeyAccounts(this.environment)), ProfileResultMappers.sharedAccountsMapper), this, SuccessCallbacks.sharedAccountsLoaded);
        }
    }

    /**
     * Writes the accounts as one JSON array string under this environment's key, in list order; an
     * empty list writes "[]". sharedAccounts is not changed here.
     */
    public void saveAccounts(List<IdAccount> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "accounts");
        SharedDataStorage companion = SharedDataStorage.Companion.getInstance(this.context);
        String keyAccounts = SharedDataStorage.Companion.getKeyAccounts(this.environment);
        JSONArray json = new JSONArray();
        for (IdAccount idAccount : list) {
            json = json.put(idAccount.toJsonObject());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "acc.put(account.toJsonObject())");
        }
        companion.putString(keyAccounts, json.toString());
    }

    public final void setSharedAccounts(List<IdAccount> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.sharedAccounts = list;
    }
}
