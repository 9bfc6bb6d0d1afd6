package com.sellerex.titan;

/**
 * The game's bridge to the support chat: the number of support messages the player has not read.
 * The support SDK is not part of this build, so no message arrives and the count stays 0.
 */
public final class HelpshiftTitan {
    private static int unreadCount;

    private HelpshiftTitan() {
    }

    public static int getNotificationCount() {
        return unreadCount;
    }

    /** Back in the game, messages read in the support screen no longer count as unread. */
    public static void onResume() {
        unreadCount = 0;
    }
}
