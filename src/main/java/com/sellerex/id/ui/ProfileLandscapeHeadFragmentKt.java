package com.sellerex.id.ui;

import com.sellerex.id.ui.messages.MessagesFragment$BackStackEntry;
import com.sellerex.id.ui.profile.ProfileFragment$BackStackEntry;
import com.sellerex.id.ui.settings.SettingsFragment$BackStackEntry;

public final class ProfileLandscapeHeadFragmentKt {
    /**
     * If the back-stack entry read here is already a messages entry, it becomes the only entry, so
     * its state is kept. If there is none, or it has another type, a new messages entry replaces
     * the whole stack.
     */
    static final void resetToMessages(MainActivity activity) {
        BackStack$Entry backStack$Entry = (BackStack$Entry) t9.p_2.B0(activity.getBackStackEntries());
        if (backStack$Entry != null) {
            if (!(backStack$Entry instanceof MessagesFragment$BackStackEntry)) {
                backStack$Entry = null;
            }
            if (backStack$Entry != null) {
                activity.resetTo(new BackStack$Entry[]{backStack$Entry});
                return;
            }
        }
        backStack$Entry = new MessagesFragment$BackStackEntry();
        activity.resetTo(new BackStack$Entry[]{backStack$Entry});
    }

    /**
     * Same rule as resetToMessages, applied to profile entries.
     */
    public static final void resetToProfile(MainActivity activity) {
        BackStack$Entry backStack$Entry = (BackStack$Entry) t9.p_2.B0(activity.getBackStackEntries());
        if (backStack$Entry != null) {
            if (!(backStack$Entry instanceof ProfileFragment$BackStackEntry)) {
                backStack$Entry = null;
            }
            if (backStack$Entry != null) {
                activity.resetTo(new BackStack$Entry[]{backStack$Entry});
                return;
            }
        }
        backStack$Entry = new ProfileFragment$BackStackEntry();
        activity.resetTo(new BackStack$Entry[]{backStack$Entry});
    }

    /**
     * Same rule as resetToMessages, applied to settings entries.
     */
    static final void resetToSettings(MainActivity activity) {
        BackStack$Entry backStack$Entry = (BackStack$Entry) t9.p_2.B0(activity.getBackStackEntries());
        if (backStack$Entry != null) {
            if (!(backStack$Entry instanceof SettingsFragment$BackStackEntry)) {
                backStack$Entry = null;
            }
            if (backStack$Entry != null) {
                activity.resetTo(new BackStack$Entry[]{backStack$Entry});
                return;
            }
        }
        backStack$Entry = new SettingsFragment$BackStackEntry();
        activity.resetTo(new BackStack$Entry[]{backStack$Entry});
    }
}
