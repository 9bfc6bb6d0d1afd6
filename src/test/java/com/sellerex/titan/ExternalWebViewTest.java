package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.browser.customtabs.CustomTabsIntent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's external web view (Custom Tabs) over a GameApp that is attached but not created.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalWebViewTest {
    private final GameApp app = Robolectric.buildActivity(GameApp.class).get();

    @After
    public void forgetApp() {
        GameApp.instance = null;
    }

    @Test
    public void loadUrlOpensACustomTabAndItsResultEndsTheVisit() {
        GameApp.instance = app;
        ScExternalWebView web = new ScExternalWebView();

        web.init();
        web.loadURL("https://example.org/page");
        shadowOf(Looper.getMainLooper()).idle();

        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse("https://example.org/page"), tab.getData());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals(CustomTabsIntent.SHOW_PAGE_TITLE, tab.getIntExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE, -1));
        assertTrue(web.isVisible());
        assertEquals(1, app.activityResultListeners.size());

        app.onActivityResult(41036, Activity.RESULT_CANCELED, null);
        assertFalse(web.isVisible());
        assertNull(web.timeoutTask);
        assertTrue(app.activityResultListeners.isEmpty());

        web.close();
        assertNull(web.serviceConnection);
    }
}
