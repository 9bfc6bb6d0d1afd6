/*
 * Checks NativeDialogManager's alert dialogs and share sheets over an attached, uncreated GameApp
 * whose fragment controller is moved to resumed by hand. ShowDialog returns ids that go up by one
 * per call, and queues any dialog asked for while another is shown. A button press or a cancel
 * closes the current dialog, records its id and button number in static fields, and shows the next
 * queued dialog. Dialog work is posted to the main looper, so every check idles it first through
 * shown(). The After step dismisses everything, so the static queue and the visible state do not
 * carry into the next test.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.FragmentController;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The engine's native dialogs over a GameApp that is attached but not created. Its onCreate stops
 * at the secure store (see StartTest), so the test moves the activity's fragments up to resumed
 * as the created activity would.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeDialogTest {
    private final GameApp app = Robolectric.buildActivity(GameApp.class).get();

    @Before
    public void resumeFragments() {
        GameApp.instance = app;
        // mFragments is the activity's private FragmentController, read by reflection because
        // onCreate never advanced it.
        FragmentController fragments = ReflectionHelpers.getField(app, "mFragments");
        fragments.dispatchCreate();
        fragments.dispatchActivityCreated();
        fragments.dispatchStart();
        // The four dispatches follow the lifecycle order: create, activity-created, start, resume.
        fragments.dispatchResume();
    }

    @After
    public void forgetApp() {
        // Closes any dialog and empties the static queue the test left behind.
        NativeDialogManager.nativeDialogDismissAll();
        GameApp.instance = null;
    }

    private static AlertDialog shown() {
        // Runs posted dialog work first, so the latest dialog is the one just shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void buttonPressReportsDialogAndButtonThenTheQueuedDialogShows() {
        // Arguments are the title, three button labels and the message; the first label's button
        // reports 1, the second's reports 2, and an empty label leaves its button hidden, as the
        // third here.
        int first = NativeDialogManager.ShowDialog("Title", "Later", "OK", "", "Message");
        AlertDialog dialog = shown();
        // Asked for while the first dialog is showing, so it waits in the queue.
        int second = NativeDialogManager.ShowDialog("Next", "Close", "", "", "Second");
        assertEquals(first + 1, second);
        assertTrue(NativeDialogManager.isDialogVisible());
        assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // The button labelled OK reports button 2 for the first dialog and brings up the queued
        // one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog next = shown();
        assertFalse(dialog.isShowing());
        assertEquals(first, NativeDialogManager.dismissedDialogID);
        assertEquals(2, NativeDialogManager.dismissedButtonID);
        assertNotSame(dialog, next);
        assertTrue(next.isShowing());

        // The button labelled Close reports button 1 for the second dialog, after which nothing is
        // left to show.
        next.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shown();
        assertEquals(second, NativeDialogManager.dismissedDialogID);
        assertEquals(1, NativeDialogManager.dismissedButtonID);
        assertFalse(NativeDialogManager.isDialogVisible());
    }

    @Test
    public void twoDialogsAskedForAtOnceFromTheEngineShowOneAtATime() throws Exception {
        // Both requests come from a thread other than the main one, as the engine's would, before
        // the looper has run either of them.
        Thread engine = new Thread(() -> {
            NativeDialogManager.ShowDialog("Title", "Later", "", "", "Message");
            NativeDialogManager.ShowDialog("Next", "Close", "", "", "Second");
        });
        engine.start();
        engine.join();
        AlertDialog dialog = shown();
        assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only one dialog is shown; the second stays in the queue.
        assertEquals(1, NativeDialogManager.pendingDialogs.size());
    }

    @Test
    public void dismissAllClosesTheDialogAndDropsTheQueueWithoutAReport() {
        NativeDialogManager.ShowDialog("Title", "Later", "", "", "Message");
        AlertDialog dialog = shown();
        NativeDialogManager.ShowDialog("Next", "Close", "", "", "Second");
        // A marker value: a report from dismissAll would overwrite it.
        NativeDialogManager.dismissedDialogID = -1;

        NativeDialogManager.nativeDialogDismissAll();
        shown();
        assertFalse(dialog.isShowing());
        assertFalse(NativeDialogManager.isDialogVisible());
        assertTrue(NativeDialogManager.pendingDialogs.isEmpty());
        assertEquals(-1, NativeDialogManager.dismissedDialogID);
    }

    @Test
    public void dialogClosedWithoutAButtonReportsButtonZero() {
        int id = NativeDialogManager.ShowDialog("Title", "Later", "", "", "Message");
        // cancel closes the dialog without a button press, which is reported as button 0.
        shown().cancel();
        shown();
        assertEquals(id, NativeDialogManager.dismissedDialogID);
        assertEquals(0, NativeDialogManager.dismissedButtonID);
        assertFalse(NativeDialogManager.isDialogVisible());
    }

    // The extras' keys are hidden strings, so the text is looked for under any key.
    private static boolean carries(Intent intent, String text) {
        // Checks every extra key for a string value equal to text.
        for (String key : intent.getExtras().keySet()) {
            if (text.equals(intent.getStringExtra(key))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void postDialogsOfferTheTextToOtherApps() {
        NativeDialogManager.ShowPostDialog("Join my clan", "Share");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the post intent, which is read back to check its text and flags.
        Intent post = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(carries(post, "Join my clan"));
        assertTrue((post.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0);

        NativeDialogManager.ShowPostURLDialog("https://example.org/clan", "Share", "My clan");
        // The URL variant carries both the URL and the text among the inner intent's extras.
        post = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(carries(post, "https://example.org/clan") && carries(post, "My clan"));
    }
}
