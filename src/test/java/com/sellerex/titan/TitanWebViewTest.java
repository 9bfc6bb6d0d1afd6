package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The engine's in-game web view over a GameApp that is attached but not created.
 */
@RunWith(RobolectricTestRunner.class)
public class TitanWebViewTest {
    private static final String BRIDGE_PROBE = "typeof window.bridge !== 'undefined' && typeof window.bridge.postMessage === 'function'";
    private final GameApp app = Robolectric.buildActivity(GameApp.class).get();

    @After
    public void forgetApp() {
        GameApp.instance = null;
    }

    private TitanWebView openWebView() {
        GameApp.instance = app;
        TitanWebView web = new TitanWebView();
        web.init(true, false, true, 1, "");
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    @Test
    public void finishedPageIsProbedForTheBridgeAndGetsItAgainWithoutOne() {
        TitanWebView web = openWebView();
        web.webView.getWebViewClient().onPageFinished(web.webView, "https://example.org/");
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWebView shadow = shadowOf(web.webView);
        assertEquals(BRIDGE_PROBE, shadow.getLastEvaluatedJavascript());
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(BRIDGE_PROBE, shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void hideMakesTheWebViewInvisibleAndSetsTheSoftInputMode() {
        TitanWebView web = openWebView();
        web.addSwipeRightRecognizer();
        web.pendingNavigationCount = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        web.hide();
        shadowOf(Looper.getMainLooper()).idle();

        WebView view = web.webView;
        assertNotNull(shadowOf(view).getOnTouchListener());
        assertEquals(0f, view.getAlpha(), 0f);
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(View.GONE, web.navigationBarLayout.getVisibility());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, app.getWindow().getAttributes().softInputMode);
    }
}
