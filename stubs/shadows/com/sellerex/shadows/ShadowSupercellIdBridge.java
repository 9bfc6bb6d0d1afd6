package com.sellerex.shadows;

import com.sellerex.id.IdAccount;
import com.sellerex.id.IdConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for the native engine's half of the account bridge
 * (com.sellerex.titan.<Maker>Id): the engine keeps the game's configuration and its accounts,
 * takes the SDK's requests to bind or load an account, and hears when the SDK's window is dismissed.
 * Natives not named here answer their defaults.
 */
@Implements(com.sellerex.titan.SupercellId.class)
public class ShadowSupercellIdBridge {
    /** The configuration the game gives; set by whoever plays the engine. */
    public static IdConfiguration config;
    public static final List<IdAccount> accounts = new ArrayList<>();
    public static IdAccount currentAccount;
    /** The last bind request: account id, email, device secret (the scid token). */
    public static String[] bindRequest;
    /** The last account the SDK asked the game to load: account id, email. */
    public static String[] loadRequest;
    public static int windowDismissals;
    public static boolean tutorialComplete;

    public static void reset() {
        config = null;
        accounts.clear();
        currentAccount = null;
        bindRequest = null;
        loadRequest = null;
        windowDismissals = 0;
        tutorialComplete = false;
    }

    @Implementation
    protected IdConfiguration getConfig() {
        return config;
    }

    @Implementation
    protected IdAccount[] getAccounts() {
        return accounts.toArray(new IdAccount[0]);
    }

    @Implementation
    protected IdAccount getCurrentAccount() {
        return currentAccount;
    }

    @Implementation
    protected void bindAccount(String accountId, String email, String phoneNumber, String deviceSecret, boolean loginSuccessful) {
        bindRequest = new String[] {accountId, email, deviceSecret};
    }

    @Implementation
    protected void loadAccount(String accountId, String email, String phoneNumber, boolean loginSuccessful) {
        loadRequest = new String[] {accountId, email};
    }

    @Implementation
    protected void windowDidDismiss() {
        windowDismissals++;
    }

    /** The game forgets a stored account. */
    @Implementation
    protected void forgetAccount(String accountId, String deviceSecret) {
        accounts.removeIf(account -> account.getSupercellId().equals(accountId));
        if (currentAccount != null && currentAccount.getSupercellId().equals(accountId)) currentAccount = null;
    }

    /** The game's player logs out: no account is current. */
    @Implementation
    protected void logOut() {
        currentAccount = null;
    }

    /** The game records that the player has seen the tutorial. */
    @Implementation
    protected void setTutorialComplete() {
        tutorialComplete = true;
    }
}
