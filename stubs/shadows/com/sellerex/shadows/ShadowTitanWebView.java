package com.sellerex.shadows;

import com.sellerex.titan.TitanWebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for the native engine's side of the in-game web view (TitanWebView's
 * natives): it keeps what it was told, in order, lets every URL load, and answers the page's
 * bridge messages with {@link #answer}.
 */
@Implements(TitanWebView.class)
public class ShadowTitanWebView {
    public static final List<String> told = new ArrayList<>();
    public static String answer;

    @Implementation
    protected void onSwipeRight() {
        told.add("swipe right");
    }

    @Implementation
    protected void hideNative() {
        told.add("hide");
    }

    @Implementation
    protected void onWebViewClosed() {
        told.add("closed");
    }

    @Implementation
    protected void onPageFinished(String url) {
        told.add("finished " + url);
    }

    @Implementation
    protected void onPageStarted(String url) {
        told.add("started " + url);
    }

    @Implementation
    protected void onReceivedError(String description, String url) {
        told.add("error " + url);
    }

    @Implementation
    protected boolean shouldOverrideUrlLoading(String url) {
        told.add("override? " + url);
        return false;
    }

    @Implementation
    protected String postMessage(String type, String variation) {
        told.add("message " + type + " " + variation);
        return answer;
    }

    @Implementation
    protected void onNavigationBarTrailingAction() {
        told.add("trailing");
    }

    @Implementation
    protected void onCookiesDeleted() {
        told.add("cookies deleted");
    }
}
