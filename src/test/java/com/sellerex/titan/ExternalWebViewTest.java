/*
 * Checks that the engine's external web view opens a Custom Tabs page on a GameApp that is
 * attached but never created. The browser's Custom Tabs service is faked through Robolectric's
 * bindService shadow: a Binder whose proxied ICustomTabsService records the callback of any
 * session asked of it. One test follows a visit from loadURL, through the started intent, to the
 * activity result that ends it. The other plays a finished navigation back through the recorded
 * session and checks the single report the engine gets. Each test sets GameApp.instance before
 * making the view, and the After step clears it.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsIntent;

import com.sellerex.shadows.ShadowScExternalWebView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine's external web view (Custom Tabs) over a GameApp that is attached but not created.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalWebViewTest {
    /**
     * buildActivity without create only attaches the activity, so onCreate never runs for it.
     */
    private final GameApp app = Robolectric.buildActivity(GameApp.class).get();

    /** The callback of the session that the browser's Custom Tabs service opened. */
    private final ICustomTabsCallback[] session = new ICustomTabsCallback[1];

    @Before
    public void browserOffersCustomTabs() {
        Binder service = new Binder();
        // Every call to the proxy stores its first argument as the session callback, and only
        // newSession answers true; any other method gets false.
        service.attachInterface((ICustomTabsService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ICustomTabsService.class}, (proxy, method, args) -> {
            session[0] = (ICustomTabsCallback) args[0];
            return method.getName().equals("newSession");
        }), "android.support.customtabs.ICustomTabsService");
        // Registers the binder as the service bound for that browser component, so the view under
        // test receives this fake when it binds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("com.android.chrome", "Tabs"), service);
    }

    @After
    public void forgetApp() {
        // GameApp.instance is static, so clearing it keeps one test's activity from leaking into
        // the next.
        GameApp.instance = null;
    }

    @Test
    public void loadUrlOpensACustomTabAndItsResultEndsTheVisit() {
        GameApp.instance = app;
        ScExternalWebView web = new ScExternalWebView();

        web.init();
        web.loadURL("https://example.org/page");
        // Runs the main-looper tasks posted by init and loadURL, so the binding and the tab launch
        // have happened before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse("https://example.org/page"), tab.getData());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals(CustomTabsIntent.SHOW_PAGE_TITLE, tab.getIntExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE, -1));
        assertTrue(web.isVisible());
        // While the tab is shown, the view keeps exactly one activity-result listener on the app.
        assertEquals(1, app.activityResultListeners.size());

        // A cancelled result under request code 41036 ends the visit: the view hides, drops its
        // timeout task and unregisters its listener.
        app.onActivityResult(41036, Activity.RESULT_CANCELED, null);
        assertFalse(web.isVisible());
        assertNull(web.timeoutTask);
        assertTrue(app.activityResultListeners.isEmpty());

        // close releases the Custom Tabs binding, leaving serviceConnection null.
        web.close();
        assertNull(web.serviceConnection);
    }

    @Test
    public void aFinishedNavigationReachesTheEngineThroughTheSession() throws Exception {
        GameApp.instance = app;
        // told is a static list on the shadow, so it is emptied before this test reads it.
        ShadowScExternalWebView.told.clear();
        ScExternalWebView web = new ScExternalWebView();

        web.init();
        // Idling after init lets the service connection complete, so the session exists before
        // loadURL builds the intent; the binder comparison below depends on this order.
        shadowOf(Looper.getMainLooper()).idle();
        web.loadURL("https://example.org/page");
        shadowOf(Looper.getMainLooper()).idle();

        // The intent's session extra must be the very binder the fake service recorded, which ties
        // the tab to the session opened here.
        assertSame(session[0].asBinder(), shadowOf(app).getNextStartedActivity().getExtras().getBinder(CustomTabsIntent.EXTRA_SESSION));
        session[0].onNavigationEvent(CustomTabsCallback.NAVIGATION_FINISHED, null);
        // Waiting a second past timeoutMillis lets anything the view posts, on the event or on its
        // timeout, run; the single expected entry shows the finished page is reported once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(web.timeoutMillis + 1000));
        assertEquals(List.of("finished https://example.org/page"), ShadowScExternalWebView.told);
    }
}
