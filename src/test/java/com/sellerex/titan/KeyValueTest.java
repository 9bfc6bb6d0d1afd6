package com.sellerex.titan;

import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's secure key-value store. Its cipher's IV, digest, charset and key algorithm are
 * hidden strings, so no SecurePreferences can be made (StartTest) and onCreate stops before the
 * stores exist; a value the engine stores before then is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyValueTest {
    @After
    public void forgetApp() {
        GameApp.instance = null;
    }

    @Test
    public void valueStoredBeforeTheStoresExistIsDropped() {
        GameApp app = Robolectric.buildActivity(GameApp.class).get();
        GameApp.instance = app;

        ApplicationUtilBase.storeKeyValue("session", "abc");
        ApplicationUtilBase.removeKeyValue("session");
        assertNull(app.secureUserPrefs);
    }
}
