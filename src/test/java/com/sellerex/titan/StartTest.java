package com.sellerex.titan;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.security.NoSuchAlgorithmException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program as StartRunner does. The application comes up with its native libraries
 * counted as loaded; GameApp.onCreate then stops at the secure store, whose cipher parameters are
 * hidden strings that the protection layer's stand-in does not give out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationStartsAndGameAppStopsAtTheSecureStore() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TitanApplication);
        assertTrue(TitanApplication.nativeLibrariesLoaded);

        SecurePreferences.SecurePreferencesException stop = assertThrows(SecurePreferences.SecurePreferencesException.class,
                () -> Robolectric.buildActivity(GameApp.class).setup());
        assertTrue(stop.getCause() instanceof NoSuchAlgorithmException);
    }
}
