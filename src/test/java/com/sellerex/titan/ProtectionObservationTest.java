/*
 * Checks that, once GameApp's start has registered its listener, each guard flag handed to
 * ObservationRegistry.notify reaches the engine as an integer code. EngineSide shadows
 * GameApp.handleObservation, so the codes go into a static list instead of native code. report
 * builds a flag through its private boolean constructor by reflection, clears that list, notifies
 * the registry and returns what arrived. The listener must be registered first, so the test runs
 * GameApp's setup and accepts its expected exception before it makes any report.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.guard.DebugGuardFlag;
import app.guard.Observation;
import app.guard.ObservationRegistry;
import app.guard.RootGuardFlag;
import app.guard.ScreenGuardFlag;
import app.guard.TamperGuardFlag;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The protection layer's observations as GameApp's start registers for them. The layer's native
 * side builds each flag (private constructors) and hands it to the registered listeners; the
 * engine's side of GameApp.handleObservation records the codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProtectionObservationTest.EngineSide.class)
public class ProtectionObservationTest {
    @Implements(GameApp.class)
    public static class EngineSide extends ShadowActivity {
        /**
         * Static and shared by every report call, so report clears it before each notification and
         * a result then holds only that flag's codes.
         */
        static final List<Integer> codes = new ArrayList<>();

        @Implementation
        protected static void handleObservation(int observation) {
            codes.add(observation);
        }
    }

    private static List<Integer> report(Class<? extends Observation> type, boolean detected) throws Exception {
        Constructor<? extends Observation> constructor = type.getDeclaredConstructor(boolean.class);
        constructor.setAccessible(true);
        EngineSide.codes.clear();
        ObservationRegistry.notify(constructor.newInstance(detected));
        // A copy, so a returned list keeps its codes when the next report clears the shared one.
        return new ArrayList<>(EngineSide.codes);
    }

    private static int last(List<Integer> codes) {
        // Takes the final code because one notification may add more than one; an empty list
        // throws IndexOutOfBoundsException here, so the debug case checks isEmpty instead.
        return codes.get(codes.size() - 1);
    }

    @Test
    public void screenRootAndTamperFlagsReachTheEngine() throws Exception {
        // GameApp.onCreate registers with the layer before it stops at the secure store.
        assertThrows(SecurePreferences.SecurePreferencesException.class, () -> Robolectric.buildActivity(GameApp.class).setup());

        // Expected codes, traced: a detected screen flag gives 1 and an undetected one 0, a
        // detected root flag gives 3, an undetected tamper flag still gives 4, and a detected
        // debug flag gives none at all.
        assertEquals(1, last(report(ScreenGuardFlag.class, true)));
        assertEquals(0, last(report(ScreenGuardFlag.class, false)));
        assertEquals(3, last(report(RootGuardFlag.class, true)));
        assertEquals(4, last(report(TamperGuardFlag.class, false)));
        assertTrue(report(DebugGuardFlag.class, true).isEmpty());
    }
}
