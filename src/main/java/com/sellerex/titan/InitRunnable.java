package com.sellerex.titan;

import com.sellerex.id.SupercellIdDelegate;

/** The engine's init on the UI thread: starts the account SDK over the game's activity with the bridge as its delegate. */
final class InitRunnable implements Runnable {
    private final GameApp gameApp;
    private final SupercellIdDelegate delegate;

    InitRunnable(SupercellId bridge, GameApp gameApp, SupercellIdDelegate delegate) {
        this.gameApp = gameApp;
        this.delegate = delegate;
    }

    @Override
    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.init(gameApp, delegate);
    }
}
