/*
 * Exercises TitanWebView as the engine drives it, through loading, placement, visibility, the
 * JavaScript bridge, navigation, file chooser, full-screen video, cookies, gestures, touch
 * pass-through and renderer crashes. openWebView attaches GameApp with its game view, makes it
 * visible, initialises the web view and idles the looper so the posted set-up runs. It then clears
 * ShadowTitanWebView.told so each test sees only its own reports. Most calls post their work to
 * the main looper, so tests idle before asserting. Reports to the engine appear in told as short
 * strings. forgetApp resets the shadow's answer and the static instance.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.guard.StringLookup;

import com.sellerex.shadows.ShadowTitanWebView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * The engine's in-game web view over a GameApp that is attached and shown with its game view (so
 * that the reports to the engine, posted to that view, run) but not created; the shadow of TitanWebView's natives plays the
 * engine's side and the tests play the page's.
 */
@RunWith(RobolectricTestRunner.class)
public class TitanWebViewTest {
    /**
     * Kept as a field so visible can be called on this same activity.
     */
    private final ActivityController<GameApp> controller = Robolectric.buildActivity(GameApp.class);
    private final GameApp app = controller.get();
    private final TitanWebView web = new TitanWebView();

    @Before
    public void openWebView() {
        GameApp.instance = app;
        app.view = new GL2JNISurfaceView(app);
        app.setContentView(app.view);
        controller.visible();
        web.init(false, false, false, 0, null);
        idle();
        // Cleared after idling, so reports from initialisation do not appear in the tests' lists.
        ShadowTitanWebView.told.clear();
    }

    @After
    public void forgetApp() {
        ShadowTitanWebView.answer = null;
        GameApp.instance = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebViewClient client() {
        // Tests call this client's callbacks directly, acting as the page.
        return shadowOf(web.webView).getWebViewClient();
    }

    @Test
    public void loadShowHideAndCloseThePage() {
        web.loadURL("https://example.org/", new String[] {"X-Game", "7"});
        // show scales position and size by the last argument: 10, 20, 300, 400 at 2f become
        // margins 20 and 40 with a size of 600 by 800.
        web.show(10, 20, 300, 400, 2f);
        idle();
        ShadowWebView page = shadowOf(web.webView);
        assertEquals("https://example.org/", page.getLastLoadedUrl());
        assertEquals("7", page.getLastAdditionalHttpHeaders().get("X-Game"));
        assertTrue(web.isVisible());
        // The scaled placement is held by the container's parent frame, not by the container
        // itself.
        ViewGroup.MarginLayoutParams frame = (ViewGroup.MarginLayoutParams) ((View) web.container.getParent()).getLayoutParams();
        assertEquals(Arrays.asList(20, 40, 600, 800), Arrays.asList(frame.leftMargin, frame.topMargin, frame.width, frame.height));

        client().onPageStarted(web.webView, "https://example.org/", null);
        client().onPageFinished(web.webView, "https://example.org/");
        idle();
        // Each page event is reported once, in order, together with its address.
        assertEquals(Arrays.asList("started https://example.org/", "finished https://example.org/"), ShadowTitanWebView.told);

        web.hide();
        idle();
        assertFalse(web.isVisible());

        WebView closed = web.webView;
        web.close();
        idle();
        // close destroys the WebView and takes the frame off the screen, so the container's parent
        // is left detached.
        assertTrue(shadowOf(closed).wasDestroyCalled());
        assertNull(web.container.getParent().getParent());
        assertTrue(ShadowTitanWebView.told.contains("closed"));
    }

    @Test
    public void pageWithoutAnswerInTimeIsReportedFailed() {
        // With a 1000 ms timeout, idling for 1500 ms passes the deadline, so the unfinished slow
        // page is reported as an error.
        web.setTimeoutMs(1000);
        web.loadURL("https://example.org/slow");
        idle();
        // An error of another address, which is not reported, leaves the page's timeout running.
        ((TitanWebView.TitanWebViewClient) client()).reportError(web.webView, "not found", "https://example.org/favicon.ico");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Arrays.asList("error https://example.org/slow"), ShadowTitanWebView.told);

        ShadowTitanWebView.told.clear();
        web.loadURL("https://example.org/fast");
        idle();
        // Finishing before the deadline stops the timeout, so after the same 1500 ms only the
        // finish is reported.
        client().onPageFinished(web.webView, "https://example.org/fast");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Arrays.asList("finished https://example.org/fast"), ShadowTitanWebView.told);
    }

    @Test
    public void errorsOfOtherAddressesThanThePageAreNotReported() {
        web.loadURL("https://example.org/");
        idle();
        TitanWebView.TitanWebViewClient pageClient = (TitanWebView.TitanWebViewClient) client();

        // The favicon error is ignored because its address differs from the loaded page; only the
        // error for the page's own address is reported.
        pageClient.reportError(web.webView, "not found", "https://example.org/favicon.ico");
        pageClient.reportError(web.webView, "not found", "https://example.org/");
        idle();
        assertEquals(Arrays.asList("error https://example.org/"), ShadowTitanWebView.told);
    }

    @Test
    public void bridgeCarriesThePageMessagesToTheEngineAndItsAnswerBack() {
        // Registering a name injects JavaScript that mentions it into the page.
        web.registerBridgeFunction("buyGems");
        idle();
        ShadowWebView page = shadowOf(web.webView);
        assertTrue(page.getLastEvaluatedJavascript().contains("buyGems"));

        ShadowTitanWebView.answer = "done";
        // The interface the page calls is registered under the looked-up name, and that object is
        // the TitanWebView itself.
        TitanWebView bridge = (TitanWebView) page.getJavascriptInterface(StringLookup.get(1512930835));
        // The first two arguments go to the engine; the third names the function the engine's
        // answer is passed to, quoted as a string.
        bridge.postMessage("buy", "gems", "onAnswer");
        idle();
        assertEquals(Arrays.asList("message buy gems"), ShadowTitanWebView.told);
        assertEquals("onAnswer(\"done\")", page.getLastEvaluatedJavascript());
    }

    @Test
    public void navigationBarGoesBackAndClosesThroughTheEngine() {
        web.setShowNavigationBar(true);
        idle();
        assertEquals(View.VISIBLE, web.navigationBarLayout.getVisibility());
        // The back button stays hidden while the page has no history.
        assertEquals(View.GONE, web.backButton.getVisibility());

        web.loadURL("https://example.org/a");
        idle();
        shadowOf(web.webView).setCanGoBack(true);
        // The back button's visibility is checked again when a page finishes, here with canGoBack
        // true.
        client().onPageFinished(web.webView, "https://example.org/a");
        idle();
        assertEquals(View.VISIBLE, web.backButton.getVisibility());
        web.backButton.performClick();
        web.closeButton.performClick();
        idle();
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        // The close button hides the page through the engine rather than closing it, so the last
        // report is hide.
        assertEquals("hide", ShadowTitanWebView.told.get(ShadowTitanWebView.told.size() - 1));
    }

    // Robolectric has no web view provider to parse a picked file's result, so the page's chooser
    // is closed without a pick here.
    @Test
    public void fileChooserOpensForThePageAndACancelAnswersIt() {
        // An array holder lets the callback lambda store the result; it starts non-null, so null
        // afterwards shows the cancel was delivered.
        Uri[][] picked = {new Uri[0]};
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };

        // Returning true tells the WebView that the app has taken over the chooser and will answer
        // the callback.
        assertTrue(web.chromeClient.onShowFileChooser(web.webView, uris -> picked[0] = uris, params));
        ShadowActivity.IntentForResult chooser = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        // The chooser starts under request code 41019, and onActivityResult must be given the same
        // code to reach the callback.
        assertEquals(41019, chooser.requestCode);
        app.onActivityResult(41019, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
        assertNull(web.filePathCallback);
        // After the answer, both the callback and the activity-result listener are released, so a
        // second result reaches nothing.
        assertTrue(app.activityResultListeners.isEmpty());
    }

    @Test
    public void fullScreenVideoLeavesOnBack() {
        View video = new View(app);
        boolean[] hidden = new boolean[1];

        // The full-screen view is placed in customViewContainer, and the static isInCustomView
        // reports it.
        web.chromeClient.onShowCustomView(video, () -> hidden[0] = true);
        assertTrue(TitanWebView.isInCustomView());
        assertSame(web.customViewContainer, video.getParent());
        // Back while in the custom view leaves it: the hide callback runs and the video is
        // detached.
        app.onBackPressed();
        assertTrue(hidden[0]);
        assertFalse(TitanWebView.isInCustomView());
        assertNull(video.getParent());
    }

    @Test
    public void deleteCookiesTellsTheEngineWhenDone() {
        CookieManager.getInstance().setCookie("https://example.org/", "session=1");
        web.deleteCookies();
        idle();
        assertNull(CookieManager.getInstance().getCookie("https://example.org/"));
        // The engine hears cookies deleted only after the looper is idled.
        assertEquals(Arrays.asList("cookies deleted"), ShadowTitanWebView.told);
    }

    @Test
    public void swipeRightOnThePageIsReported() {
        // Installing the recogniser is posted, hence the idle before touching.
        web.addSwipeRightRecognizer();
        idle();

        long t = SystemClock.uptimeMillis();
        // A move of 290 pixels to the right with only 4 pixels of vertical drift over 40 ms counts
        // as one right swipe.
        web.webView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        web.webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 102, 0));
        web.webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 104, 0));
        assertEquals(Arrays.asList("swipe right"), ShadowTitanWebView.told);
    }

    @Test
    public void engineSetsThePageContentAndLook() {
        web.loadHTML("<p>Hi</p>");
        web.eval("start()");
        web.reload();
        web.setAlpha(0.5f);
        web.setTextZoom(150);
        // The container ends at 30, 40 with size 200 by 100, as the check below reads back.
        web.moveView(30, 40, 200, 100, 1, 1, 0, false);
        idle();
        ShadowWebView page = shadowOf(web.webView);
        assertEquals("<p>Hi</p>", page.getLastLoadDataWithBaseURL().data);
        assertEquals("start()", page.getLastEvaluatedJavascript());
        assertEquals(1, page.getReloadInvocations());
        assertEquals(0.5f, web.webView.getAlpha(), 0f);
        assertEquals(150, web.webView.getSettings().getTextZoom());
        assertEquals(Arrays.asList(30f, 40f, 200, 100), Arrays.asList(web.container.getX(), web.container.getY(),
                web.container.getLayoutParams().width, web.container.getLayoutParams().height));
    }

    @Test
    public void ignoredTouchesGoOnToTheGame() {
        web.show(0, 0, 300, 400, 1f);
        idle();
        boolean[] gameTouched = new boolean[1];
        app.view.setOnTouchListener((v, e) -> gameTouched[0] = true);
        // Robolectric's web view has no size and takes no touch; the page's frame takes it here,
        // as the page would.
        web.container.setOnTouchListener((v, e) -> true);
        View screen = web.container.getRootView();
        long t = SystemClock.uptimeMillis();

        // While touches are taken, the frame consumes the press and the game view sees nothing.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertFalse(gameTouched[0]);
        // Ignoring touches lets the same press fall through to the game view underneath, while the
        // page stays shown.
        web.setIgnoreTouches(true);
        idle();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(gameTouched[0]);
        assertTrue(web.webView.isShown());
    }

    @Test
    public void crashedPageIsReplacedAndLoadedAgain() {
        web.loadURL("https://example.org/game");
        web.show(0, 0, 300, 400, 1f);
        idle();
        WebView crashed = web.webView;

        // Returning true keeps the app running after the renderer dies; the crashed WebView is
        // destroyed and a new one takes its place in the same container, still visible, and loads
        // the last address again.
        assertTrue(client().onRenderProcessGone(crashed, null));
        idle();
        assertTrue(shadowOf(crashed).wasDestroyCalled());
        assertSame(web.container, web.webView.getParent());
        assertNull(crashed.getParent());
        assertTrue(web.isVisible());
        assertEquals("https://example.org/game", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void finishedPageIsProbedForTheBridgeAndGetsItAgainWithoutOne() {
        // The exact script a finished page is probed with; the test compares strings, so it
        // depends on this text.
        String probe = "typeof window.bridge !== 'undefined' && typeof window.bridge.postMessage === 'function'";
        client().onPageFinished(web.webView, "https://example.org/");
        idle();
        ShadowWebView page = shadowOf(web.webView);
        assertEquals(probe, page.getLastEvaluatedJavascript());
        // Answering false means the page has no bridge, so a different script, which gives it the
        // bridge again, is evaluated next.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        idle();
        assertFalse(probe.equals(page.getLastEvaluatedJavascript()));
    }
}
