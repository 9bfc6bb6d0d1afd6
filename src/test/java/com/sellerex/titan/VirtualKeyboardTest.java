/*
 * Tests VirtualKeyboardHandler's static calls and KeyboardDialog against a GameApp that is built
 * but not created. The handler finds the activity through GameApp.instance, so each test sets that
 * field first. Showing the keyboard is posted to the main looper, so tests idle it before using
 * KeyboardDialog.instance. ShadowVirtualKeyboardHandler.told is a static list of the messages sent
 * to the engine, and tests compare it after clearing it. closeKeyboard resets every piece of
 * static state after each test so that none leaks into the next.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import com.sellerex.shadows.ShadowVirtualKeyboardHandler;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's virtual keyboard over a GameApp that is attached but not created; the shadow of
 * VirtualKeyboardHandler's natives plays the engine's side.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualKeyboardTest {
    private final GameApp app = Robolectric.buildActivity(GameApp.class).get();

    private KeyboardDialog show(String hint) {
        // This is set before showing because the handler reaches the activity only through this
        // static field.
        GameApp.instance = app;
        VirtualKeyboardHandler.showKeyboard(false, hint);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing after the idle drops what the show itself reported, so assertions see only what
        // the test then causes.
        ShadowVirtualKeyboardHandler.told.clear();
        return KeyboardDialog.instance;
    }

    @After
    public void closeKeyboard() {
        VirtualKeyboardHandler.hideKeyboard();
        shadowOf(Looper.getMainLooper()).idle();
        // This undoes the cap the max-length test sets, because the handler keeps it statically.
        // As that test's end shows, -1 with mode 1 leaves text uncut and keeps line breaks.
        VirtualKeyboardHandler.setMaxTextLength(-1, 1);
        ShadowVirtualKeyboardHandler.told.clear();
        GameApp.instance = null;
    }

    @Test
    public void showKeyboardOpensTheFieldAndTellsTheEngineOfTextOkAndDismissal() {
        KeyboardDialog dialog = show("Name");
        assertTrue(dialog.isShowing());
        assertTrue(VirtualKeyboardHandler.visible);
        assertEquals("Name", dialog.textView.getHint().toString());
        // Only the state bits of softInputMode are compared; the adjust bits are masked off.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE,
                dialog.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);

        dialog.textView.append("Hi");
        // Done reports the text, then the selection start and end (2 2 after "Hi"), then ok, in
        // that order.
        dialog.textView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList("text Hi", "selection 2 2", "ok"), ShadowVirtualKeyboardHandler.told);

        VirtualKeyboardHandler.hideKeyboard();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(VirtualKeyboardHandler.visible);
        assertNull(KeyboardDialog.instance);
        // The test uses contains rather than an exact list, because told still holds the messages
        // from the Done action.
        assertTrue(ShadowVirtualKeyboardHandler.told.contains("dismissed"));
    }

    @Test
    public void hideRightAfterShowFromTheEngineLeavesNoKeyboard() throws Exception {
        GameApp.instance = app;
        // Both calls run on another thread, as the engine's would, and both return before the main
        // looper runs. The posted show and hide must therefore settle with no visible dialog, and
        // the assertion allows instance to be either null or hidden.
        Thread engine = new Thread(() -> {
            VirtualKeyboardHandler.showKeyboard(false, "");
            VirtualKeyboardHandler.hideKeyboard();
        });
        engine.start();
        engine.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(KeyboardDialog.instance != null && KeyboardDialog.instance.isShowing());
        assertFalse(VirtualKeyboardHandler.visible);
    }

    @Test
    public void backKeyIsEscapeAndClosesTheKeyboard() {
        KeyboardDialog dialog = show("");

        // Both the down and up events are dispatched; the engine gets esc, then dismissed once the
        // dialog closes.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("esc", "dismissed"), ShadowVirtualKeyboardHandler.told);
        assertFalse(VirtualKeyboardHandler.visible);
    }

    @Test
    public void maxLengthInTextModeZeroCutsTheTextAndDropsLineBreaks() {
        KeyboardDialog dialog = show("");

        // Mode 0 with length 4 strips line breaks and cuts the text. "a\nb" becomes "ab", then
        // "cdef" is cut to "cd", giving "abcd", and the IME action stays Done.
        VirtualKeyboardHandler.setMaxTextLength(4, 0);
        dialog.textView.append("a\nb");
        dialog.textView.append("cdef");
        assertEquals("abcd", dialog.textView.getText().toString());
        assertEquals(EditorInfo.IME_ACTION_DONE, dialog.textView.getImeOptions() & EditorInfo.IME_MASK_ACTION);

        VirtualKeyboardHandler.setMaxTextLength(-1, 1);
        dialog.textView.append("\ng");
        assertEquals("abcd\ng", dialog.textView.getText().toString());
    }

    @Test
    public void keyboardSizeAndUiFlagsFollowTheGame() {
        KeyboardDialog dialog = show("");
        app.systemUiFlags = 5894;

        // updateUIFlags copies the app's systemUiFlags unchanged onto the dialog's decor view.
        VirtualKeyboardHandler.updateUIFlags();
        assertEquals(5894, dialog.getWindow().getDecorView().getSystemUiVisibility());
        app.keyboardSize = 300f;
        // An argument of 1 returns the app's keyboardSize, while 0 returns the width of the game
        // window's decor view.
        assertEquals(300f, VirtualKeyboardHandler.getKeyboardSize(1), 0f);
        assertEquals(app.getWindow().getDecorView().getWidth(), VirtualKeyboardHandler.getKeyboardSize(0), 0f);
    }

    @Test
    public void eachFrameReportsTheKeyboardSizeOnlyWhenItChanges() {
        show("");
        app.keyboardSize = 300f;

        // The second call reports nothing because the size is unchanged. After the hide, the next
        // call reports 0 and the one after is silent again, which leaves exactly two messages.
        app.beforeLogicCallback();
        app.beforeLogicCallback();
        VirtualKeyboardHandler.hideKeyboard();
        app.beforeLogicCallback();
        app.beforeLogicCallback();
        assertEquals(Arrays.asList("size 300.0 0.0", "size 0.0 0.0"), ShadowVirtualKeyboardHandler.told);
    }
}
