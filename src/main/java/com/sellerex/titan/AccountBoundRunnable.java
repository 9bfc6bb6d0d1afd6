package com.sellerex.titan;

/** The engine bound the pending account to its player; tells the SDK on the UI thread. */
final class AccountBoundRunnable implements Runnable {
    private final String scidToken;

    AccountBoundRunnable(SupercellId bridge, String scidToken) {
        this.scidToken = scidToken;
    }

    @Override
    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.accountBound(scidToken);
    }
}
