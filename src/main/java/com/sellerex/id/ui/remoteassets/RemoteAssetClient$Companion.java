package com.sellerex.id.ui.remoteassets;

import com.sellerex.id.scid_plugin.IntBlockAdapter;
import com.sellerex.id.util.NetworkUtil;
import com.sellerex.id.util.PromiseUtilKt;

import ea.l_2;

public final class RemoteAssetClient$Companion {

    public RemoteAssetClient$Companion(fa.e_2 marker) {
        this();
    }

    /**
     * Both the success and the failure path report to the one callback, through adapters with
     * codes 1 and 2.
     */
    final void getAsset(String url, l_2 callback) {
        PromiseUtilKt.fail(PromiseUtilKt.success(NetworkUtil.INSTANCE.getData(url, false, AssetRequestHandler.INSTANCE),
                new IntBlockAdapter(1, callback)), new IntBlockAdapter(2, callback));
    }

    private RemoteAssetClient$Companion() {}
}
