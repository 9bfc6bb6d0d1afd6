package com.sellerex.titan;

/** The pending account is bound to another player; tells the SDK on the UI thread. */
final class AccountAlreadyBoundRunnable implements Runnable {
    AccountAlreadyBoundRunnable(SupercellId bridge) {
    }

    @Override
    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.accountAlreadyBound();
    }
}
