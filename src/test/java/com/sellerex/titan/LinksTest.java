/*
 * Checks the engine's link helpers on an attached, uncreated GameApp that the Before step makes
 * GameApp.instance. URLs and the market page leave as started activities, and canOpenURL depends
 * on whether the package manager resolves an activity for the URL. Copied text comes back from the
 * clipboard, and the store page runs as a single pending request. A deep link arriving in a new
 * intent reaches the engine, as recorded by ShadowGameApp. Expected prefixes and the intent action
 * are built with StringLookup rather than written out.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.guard.StringLookup;

import com.sellerex.shadows.ShadowGameApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * URLs, the store page, the clipboard and deep links. Intent actions, URL prefixes and the deep
 * link's marker are hidden strings; the test uses the stand-in's tokens for them.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    private final GameApp app = Robolectric.buildActivity(GameApp.class).get();

    @Before
    public void gameRuns() {
        GameApp.instance = app;
    }

    @After
    public void forgetApp() {
        GameApp.instance = null;
    }

    @Test
    public void urlsAndTheMarketPageGoOutAsIntents() {
        // The scheme part comes from StringLookup id 1889658106; openURL must pass the whole
        // string on unchanged as the intent's data.
        String url = StringLookup.get(1889658106) + "//example.com/news";
        ApplicationUtilBase.openURL(url);
        assertEquals(url, shadowOf(app).getNextStartedActivity().getDataString());

        ApplicationUtilBase.openMarketURL();
        // The market page's data is the StringLookup prefix followed directly by the app's own
        // package name.
        assertEquals(StringLookup.get(648490125) + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void urlCanBeOpenedOnlyWhenAnAppHandlesIt() {
        String url = "mailto:help@example.com";
        // With no resolve info registered, nothing handles the mailto URL, so canOpenURL is false.
        assertFalse(ApplicationUtilBase.canOpenURL(url));

        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "Compose";
        // The resolve info is registered for an intent built from the StringLookup action and the
        // URL as data; after that, canOpenURL finds a handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(StringLookup.get(490871011), Uri.parse(url)), mail);
        assertTrue(ApplicationUtilBase.canOpenURL(url));
    }

    @Test
    public void copiedStringIsPastedBack() {
        ApplicationUtilBase.copyString("#2PP0QY");
        assertEquals("#2PP0QY", ApplicationUtilBase.pasteString());
    }

    @Test
    public void storePageOpensOnceAtATimeAndCompletesWithItsResult() {
        List<Boolean> completions = new ArrayList<>();
        // The completion receives a Boolean; the list records each call in order.
        app.showStorePage("org.example.other", "referrer=game", completions::add);
        ShadowActivity.IntentForResult store = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(GameApp.SHOW_STORE_PAGE_REQUEST_CODE, store.requestCode);
        assertTrue(store.intent.getDataString().contains("org.example.other"));

        // A second request while the first is pending is answered at once with false; the
        // cancelled result then completes the first request with true and resets the pending flag,
        // giving the list false then true.
        app.showStorePage("org.example.other", "referrer=game", completions::add);
        app.onActivityResult(GameApp.SHOW_STORE_PAGE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(false, true), completions);
        assertFalse(app.storePageRequestPending.get());
    }

    @Test
    public void deepLinkOfANewIntentReachesTheEngine() {
        // deepLinks is static on the shadow, so it is emptied and only this test's link is
        // counted.
        ShadowGameApp.deepLinks.clear();
        // Gives the uncreated activity a surface view before the intent arrives, so the deep link
        // is handled with a view in place.
        app.view = new GL2JNISurfaceView(app);

        app.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?tab=shop")));
        assertEquals(Arrays.asList("game://open?tab=shop"), ShadowGameApp.deepLinks);
    }
}
