package com.sellerex.titan;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The application comes up from the manifest; GameApp's create
     * goes as far as its secure preferences, whose cipher settings are hidden values that the
     * protection layer's stand-in does not give.
     */
    @Test
    public void startGoesAsFarAsTheHiddenCipherSettings() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TitanApplication);
        try {
            Robolectric.buildActivity(GameApp.class).setup();
            fail("GameApp came up without the hidden cipher settings");
        } catch (RuntimeException e) {
            assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(f ->
                    f.getClassName().equals(SecurePreferences.class.getName())
                            && f.getMethodName().equals("initCiphers")));
        }
    }
}
