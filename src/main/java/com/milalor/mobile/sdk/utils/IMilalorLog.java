package com.milalor.mobile.sdk.utils;


/**
 * IMilalorLog
 * Brief: internal logger callback interface
 */
@SuppressWarnings("ALL")
public interface IMilalorLog {

    /**
     * priority is an android.util.Log level. exception may be null.
     */
    void onLog(int priority, String tag, String message, Throwable exception);

} // interface
