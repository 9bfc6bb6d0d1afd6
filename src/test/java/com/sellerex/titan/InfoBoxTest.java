/*
 * Checks the engine's info box over an attached but uncreated GameApp. show adds the box's layout
 * under the view found by ScInfoBox.viewId, its button runs the given listener, and dismiss
 * detaches the layout. A box with an empty button label hides the button and detaches itself once
 * its display time has passed on the main looper.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's info box over a GameApp that is attached but not created (its onCreate stops at the
 * secure store, see StartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class InfoBoxTest {
    private final GameApp app = Robolectric.buildActivity(GameApp.class).get();

    @After
    public void forgetApp() {
        // GameApp.instance is static and is cleared so the next test starts without this activity.
        GameApp.instance = null;
    }

    @Test
    public void showPutsTheBoxOverTheGameAndDismissTakesItAway() {
        GameApp.instance = app;
        boolean[] pressed = new boolean[1];
        // The looper is never idled in this test, so the 5000 ms timer cannot fire and only
        // dismiss detaches the layout.
        ScInfoBox box = ScInfoBox.make("Saved", 5000, "Undo", v -> pressed[0] = true);

        box.show();
        assertSame(app.findViewById(ScInfoBox.viewId), box.layout.getParent());
        assertEquals("Saved", ((TextView) box.layout.findViewById(R.id.infoBoxText)).getText().toString());
        box.layout.findViewById(R.id.infoBoxButton).performClick();
        assertTrue(pressed[0]);

        box.dismiss();
        assertNull(box.layout.getParent());
    }

    @Test
    public void boxWithoutButtonFadesOutAfterItsTime() {
        GameApp.instance = app;
        // An empty label with a null listener makes a box without a button.
        ScInfoBox box = ScInfoBox.make("Saved", 1000, "", null);

        box.show();
        assertEquals(View.GONE, box.layout.findViewById(R.id.infoBoxButton).getVisibility());
        assertSame(app.findViewById(ScInfoBox.viewId), box.layout.getParent());
        // Idling 1500 ms covers the 1000 ms display time plus room for the fade, after which the
        // layout has no parent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(box.layout.getParent());
    }
}
