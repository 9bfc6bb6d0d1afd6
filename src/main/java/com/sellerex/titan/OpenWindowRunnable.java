package com.sellerex.titan;

/** The engine's openWindow on the UI thread: opens the SDK's window over the game with its country. */
final class OpenWindowRunnable implements Runnable {
    private final String countryCode;
    private final GameApp gameApp;

    OpenWindowRunnable(SupercellId bridge, String countryCode, GameApp gameApp) {
        this.countryCode = countryCode;
        this.gameApp = gameApp;
    }

    @Override
    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.openWindow(gameApp, countryCode);
    }
}
