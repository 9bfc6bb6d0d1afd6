package com.sellerex.id.api;

import okhttp3.Response;

import okio.ByteString;

/**
 * WebSocket callbacks that hand the ProxyWebSocket back; text and binary frames arrive through
 * separate onMessage overloads.
 */
public interface WrappedWebSocket$Listener {
    void onClosed(ProxyWebSocket proxyWebSocket, int code, String reason);

    void onClosing(ProxyWebSocket proxyWebSocket, int code, String reason);

    void onFailure(ProxyWebSocket proxyWebSocket, Throwable throwable, Response response);

    void onMessage(ProxyWebSocket proxyWebSocket, String text);

    void onMessage(ProxyWebSocket proxyWebSocket, ByteString byteString);

    void onOpen(ProxyWebSocket proxyWebSocket, Response response);
}
