package com.sellerex.shadows;

import com.sellerex.titan.ScExternalWebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for the native engine's side of the external web view
 * (ScExternalWebView's natives): it keeps what it was told, in order.
 */
@Implements(ScExternalWebView.class)
public class ShadowScExternalWebView {
    public static final List<String> told = new ArrayList<>();

    @Implementation
    protected void onPageFinished(String url) {
        told.add("finished " + url);
    }

    @Implementation
    protected void onPageFailed(String url) {
        told.add("failed " + url);
    }

    @Implementation
    protected void onClosed() {
        told.add("closed");
    }
}
