/*
 * Keeps the account list for one environment in shared data. saveAccounts turns a list of
 * IdAccount into a JSON array and writes it under the environment's accounts key in
 * SharedDataStorage. loadSharedAccounts requests that same key through requestSharedData, parses
 * every answer and puts the result in sharedAccounts. Saving never updates sharedAccounts, so the
 * field changes only when a load completes.
 */
package com.sellerex.id.util;

import android.content.Context;

import com.sellerex.id.IdAccount;
import com.sellerex.id.SharedDataBroadcastReceiverKt;
import com.sellerex.id.scid_plugin.SharedDataStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedAccountStorage {
    private static final String TAG = "SharedAccountStorage";
    public static final SharedAccountStorage$Companion Companion = new SharedAccountStorage$Companion(null);
    private final Context context;
    private final String environment;
    /**
     * Starts empty and is replaced as a whole by setSharedAccounts, so callers keep seeing the
     * previous list until a load delivers.
     */
    private List<IdAccount> sharedAccounts = kotlin.collections.CollectionsKt.emptyList();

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
     * to sharedAccounts on the main thread.
     */
    public void loadSharedAccounts() {
        if (!(this.environment.length() == 0)) {
            // Parsing runs in the then step, before delivery, so sharedAccounts only ever receives
            // a finished list and never raw answer strings.
            PromiseUtilKt.successUiWith(PromiseUtilKt.then(SharedDataBroadcastReceiverKt.requestSharedData(this.context, SharedDataStorage.Companion.getKeyAccounts(this.environment)), SharedAccountStorage::parseSharedAccounts), this, (storage, accounts) -> {
                storage.setSharedAccounts(accounts);
                return kotlin.Unit.INSTANCE;
            });
        }
    }

    /**
     * The accounts the other games answered, each answer a JSON array of accounts; an empty or
     * malformed answer adds none.
     */
    private static List<IdAccount> parseSharedAccounts(Map<String, String> answers) {
        List<IdAccount> accounts = new ArrayList<>();
        for (String answer : answers.values()) {
            try {
                JSONArray array = new JSONArray(answer);
                for (int i = 0; i < array.length(); i++) {
                    // One element that is not an object throws JSONException and ends that answer
                    // early, but accounts already added from it stay: an answer of two objects
                    // then a number adds two accounts.
                    accounts.add(new IdAccount(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                // not an account list
            }
        }
        return accounts;
    }

    public void saveAccounts(List<IdAccount> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "accounts");
        // The instance is built on first use only, so later calls ignore the context passed here.
        SharedDataStorage companion = SharedDataStorage.Companion.getInstance(this.context);
        String keyAccounts = SharedDataStorage.Companion.getKeyAccounts(this.environment);
        JSONArray json = new JSONArray();
        for (IdAccount idAccount : list) {
            // Accounts keep their list order; an empty list stores the string [] rather than
            // removing the key.
            json = json.put(idAccount.toJsonObject());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "acc.put(account.toJsonObject())");
        }
        // If SharedDataStorage could not create its encrypted storage, putString writes nothing
        // and returns null, which this method does not check.
        companion.putString(keyAccounts, json.toString());
    }

    public final void setSharedAccounts(List<IdAccount> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.sharedAccounts = list;
    }
}
