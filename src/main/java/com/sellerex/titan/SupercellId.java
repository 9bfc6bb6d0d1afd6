/*
 * Bridges an account-identity delegate between Java and native code, with the native side reached
 * through the objPtr handle. Each public Java entry point, from init to close, fetches GameApp and
 * posts a matching Runnable to the UI thread, so callers return before that work runs. The
 * delegate queries and callbacks are declared native and run in the loaded native library. A
 * single static instance is published by init and withdrawn by close.
 */
package com.sellerex.titan;

import androidx.annotation.NonNull;

import com.sellerex.id.IdAccount;
import com.sellerex.id.IdConfiguration;
import com.sellerex.id.IdPendingLogin;
import com.sellerex.id.IdPendingRegistration;
import com.sellerex.id.SupercellIdDelegate;

public class SupercellId implements SupercellIdDelegate {
    /**
     * Set in init and cleared in close, so getInstance returns null before init, after close, or
     * if init was never called.
     */
    private static SupercellId sInstance;

    // Pointer to the native counterpart object
    long objPtr;

    /**
     * objPtr stays 0 until setObjPtr stores the native counterpart's handle.
     */
    public SupercellId() {
        objPtr = 0;
    }

    public void init(boolean bFacebookAvailable) {
        // Publishing before posting the Runnable lets getInstance return this object even while
        // the queued init work has not yet run.
        sInstance = this;

        final GameApp gameApp = GameApp.getInstance();
        // The same object is passed twice, in two roles for InitRunnable, along with the GameApp
        // it needs.
        gameApp.runOnUiThread(new InitRunnable(this, gameApp, this));
    }

    public void preload() {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new PreloadRunnable(this));
    }

    public void openWindow(final String scCountryCode) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new OpenWindowRunnable(this, scCountryCode, gameApp));
    }

    public void accountBound(final String scTokenValue) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new AccountBoundRunnable(this, scTokenValue));
    }

    public void accountAlreadyBound() {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new AccountAlreadyBoundRunnable(this));
    }

    public void accountBindingFailed() {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new AccountBindingFailedRunnable(this));
    }

    public void close() {
        // Cleared at once, before the close work is queued, so getInstance already returns null
        // while CloseRunnable is still pending.
        sInstance = null;

        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new CloseRunnable(this));
    }


    public long getObjPtr() {
        return objPtr;
    }

    public void setObjPtr(long ptr) {
        objPtr = ptr;
    }

    static public SupercellId getInstance() {
        return sInstance;
    }

    /**
     * Calling any native method before its library is loaded throws UnsatisfiedLinkError.
     */
    @Override
    @NonNull
    public native IdAccount[] getAccounts();
    @Override
    public native IdAccount getCurrentAccount();
    @Override
    public native IdPendingLogin getPendingLogin();
    @Override
    public native IdPendingRegistration getPendingRegistration();
    @Override
    public native IdConfiguration getConfig();
    @Override
    public native boolean isTutorialComplete();
    @Override
    public native boolean isSelfHelpPortalAvailable();

    @Override
    public native void windowDidDismiss();
    @Override
    public native void setTutorialComplete();
    @Override
    public native void openSelfHelpPortal();
    @Override
    public native void logOut();
    @Override
    public native void setPendingLoginWithPhone(@NonNull String phoneNumber, boolean sendConfirmationCode);
    @Override
    public native void setPendingLoginWithEmail(@NonNull String email, boolean sendConfirmationCode);
    @Override
    public native void setPendingRegistrationWithPhone(@NonNull String phoneNumber);
    @Override
    public native void setPendingRegistrationWithEmail(@NonNull String email, boolean sendConfirmationCode);
    @Override
    public native void clearPendingLogin();
    @Override
    public native void clearPendingRegistration();
    @Override
    public native void forgetAccount(@NonNull String accountId, String deviceSecret);
    @Override
    public native void loadAccount(String accountId, String email, @NonNull String phoneNumber, boolean loginSuccessful);
    @Override
    public native void bindAccount(@NonNull String accountId, @NonNull String email, String phoneNumber, String deviceSecret, boolean loginSuccessful);
    public native boolean isWindowOpen();
}
