package com.sellerex.titan;

/** The engine's close on the UI thread: the SDK drops its window and pending binding. */
final class CloseRunnable implements Runnable {
    CloseRunnable(SupercellId bridge) {
    }

    @Override
    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.close();
    }
}
