package com.sellerex.titan;

/** The engine could not bind the pending account; tells the SDK on the UI thread. */
final class AccountBindingFailedRunnable implements Runnable {
    AccountBindingFailedRunnable(SupercellId bridge) {
    }

    @Override
    public void run() {
        com.sellerex.id.SupercellId.INSTANCE.accountBindingFailed();
    }
}
