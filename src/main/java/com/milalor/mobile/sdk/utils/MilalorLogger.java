/*
 * Holds process-wide logging settings as static state: a minimum priority that TagLogger checks
 * before printing, an optional callback that replaces Logcat output, and the fixed US locale used
 * for formatting. It also creates TagLogger instances named after the calling class.
 */
package com.milalor.mobile.sdk.utils;

import com.milalor.mobile.sdk.MilalorSettings;

import java.util.Locale;


/**
 * MilalorLogger
 * Brief: internal logging API
 */
@SuppressWarnings("ALL")
public final class MilalorLogger {

    public static final int         NONE        = 0;

    /**
     * A fixed locale keeps number formatting in log text independent of the device's language
     * setting.
     */
    private static final Locale     LOCALE      = Locale.US;

    /**
     * Starts at the VERBOSE level's priority; isLoggable passes any priority greater than or equal
     * to it.
     */
    private static int              minPriority = MilalorSettings.LogLevel.VERBOSE.priority;

    private static IMilalorLog        callback;

    //
    // Public
    ///////////////////////////////////////////////////////////////////////////

    public static Locale getLocale() {
        return LOCALE;
    }

    public static IMilalorLog getCallback() {
        return callback;
    }

    /**
     * Creates a logger tagged with the simple name of the calling class,
     * falling back to a fixed tag if the caller cannot be resolved.
     */
    public static TagLogger forCaller() {
        char[] chars = new char[11];
        chars[8] = (char) (0xffffbe8f ^ 0xffffbecb);
        chars[10] = (char) (chars[8] ^ 0x16);
        chars[6] = (char) (chars[8] ^ 0xb);
        chars[9] = (char) (chars[10] ^ 0x17);
        chars[5] = (char) (chars[10] ^ 0x1a);
        chars[3] = (char) (chars[8] ^ 7);
        chars[1] = (char) (chars[5] ^ 4);
        chars[0] = (char) (chars[3] ^ 0x13);
        chars[7] = (char) (chars[8] ^ 8);
        chars[4] = (char) (chars[7] ^ 9);
        chars[2] = (char) (chars[0] ^ 0x11);
        final String tag = new String(chars).intern();

        try {
            // Frame 3 of the current stack trace is taken as the caller; an out-of-range index or
            // a class that cannot be loaded throws an Exception, and the fixed tag built above is
            // used instead.
            return new TagLogger(Class.forName(Thread.currentThread().getStackTrace()[3].getClassName()).getSimpleName());
        } catch (Exception e) {
            return new TagLogger(tag);
        }
    }

    public static void setLevel(final MilalorSettings.LogLevel level) {
        // A null level is treated as INFO through a recursive call with INFO, which is non-null,
        // so the recursion stops after one step.
        if (null == level) {
            MilalorLogger.setLevel(MilalorSettings.LogLevel.INFO);
        } else {
            MilalorLogger.minPriority = level.priority;
        }
    }

    public static boolean isLoggable(int priority) {
        return priority >= minPriority;
    }

    public static void setCallback(IMilalorLog delegate) {
        callback = delegate;
    }

} // class
