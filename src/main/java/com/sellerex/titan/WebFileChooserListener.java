/*
 * Delivers a file chooser activity's result to the web view's pending file-path callback. Only
 * request code 41019 is handled. A cancel delivers null, success delivers the URIs parsed by
 * FileChooserParams.parseResult, and any other result code delivers nothing. The callback is then
 * cleared, so it is used at most once.
 */
package com.sellerex.titan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

public final class WebFileChooserListener implements GameApp.OnActivityResultListener {
    public final TitanWebView webView;

    public WebFileChooserListener(TitanWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 41019) {
            if (webView.filePathCallback != null) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    webView.filePathCallback.onReceiveValue(null);
                } else if (resultCode == Activity.RESULT_OK) {
                    final Uri[] results =
                            WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                    webView.filePathCallback.onReceiveValue(results);
                }
                // Cleared after delivery so a later chooser result cannot reach the old callback.
                webView.filePathCallback = null;
            }
            // Runs for every result with this request code, even when no callback was pending, so
            // the listener never outlives one chooser round.
            GameApp.getInstance().removeActivityResultListener(this);
        }
    }
}
