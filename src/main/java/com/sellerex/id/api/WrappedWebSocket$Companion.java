package com.sellerex.id.api;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.OkHttpClient;

public final class WrappedWebSocket$Companion {
    private WrappedWebSocket$Companion() {
    }

    public WrappedWebSocket$Companion(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * Every call returns the client held by ProxyWebSocket.lazyClient rather than a new one.
     */
    final OkHttpClient getClient() {
        return (OkHttpClient) ProxyWebSocket.lazyClient.getValue();
    }
}
