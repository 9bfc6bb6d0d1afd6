package com.sellerex.titan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.backup.SharedPreferencesBackupHelper;

import app.guard.StringLookup;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The backup itself is written by the framework's native helper code, which does nothing under
 * Robolectric; so this checks what the agent sets up: a preferences helper for both preference
 * files (whose names are hidden strings, given here as the stand-in's tokens).
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesBackupAgentTest {
    @Test
    public void backsUpBothPreferenceFiles() {
        PreferencesBackupAgent agent = Robolectric.buildBackupAgent(PreferencesBackupAgent.class).create().get();

        Map<String, Object> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        Object helper = helpers.get(StringLookup.get(715313326));
        assertTrue(helper instanceof SharedPreferencesBackupHelper);
        assertArrayEquals(new String[] {StringLookup.get(693801865), StringLookup.get(362239621)},
                ReflectionHelpers.getField(helper, "mPrefGroups"));
    }
}
