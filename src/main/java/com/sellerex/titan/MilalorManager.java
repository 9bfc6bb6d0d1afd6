package com.sellerex.titan;

/**
 * Keeps the device-fingerprint SDK informed of whether the game is in front: created by GameApp,
 * paused and resumed with every activity.
 */
public final class MilalorManager {
    public static MilalorManager instance;
    public static boolean resumed;
    public final GameApp game;

    public MilalorManager(GameApp game) {
        this.game = game;
        instance = this;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void onResume() {
        resumed = true;
    }
}
