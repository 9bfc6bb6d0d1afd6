package com.sellerex.titan;

/** The engine's preload on the UI thread. */
final class PreloadRunnable implements Runnable {
    PreloadRunnable(SupercellId bridge) {
    }

    @Override
    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.preload();
    }
}
