/*
 * Formats and emits log lines for one fixed tag. Each public method first asks
 * MilalorLogger.isLoggable with the matching android.util.Log priority and returns early when it
 * is below the configured minimum; otherwise it passes the priority, a label, a message pattern,
 * an optional throwable and arguments to print. print picks one of three line patterns by
 * priority, fills in the tag, label and formatted message, and sends the result either to the
 * MilalorLogger callback or to Logcat under a shared fixed tag.
 */
package com.milalor.mobile.sdk.utils;

import android.util.Log;


/**
 * TagLogger
 * Brief: internal logging class
 */
@SuppressWarnings("ALL")
public final class TagLogger {

    /**
     * Set once in the constructor; it becomes the first argument of the line pattern, while Logcat
     * itself always receives the fixed tag built in print.
     */
    protected final String tag;


    /**
     * Constructor
     * @param tag log tag
     */
    public TagLogger(String tag) { super(); this.tag = tag; }


    //
    // Public
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Logs a verbose message built from format and args
     */
    public final void verbose(String label, String format, Object... args) {
        // Filtering happens before any formatting, so suppressed calls do no String.format work.
        // Example: with a minimum priority of Log.WARN (5), verbose (2) and debug (3) return here
        // while warn (5) and error (6) continue.
        if (!MilalorLogger.isLoggable(Log.VERBOSE)) {
            return;
        }
        this.print(Log.VERBOSE, label, format, null, args);
    }

    /**
     * Logs a debug message built from format and args
     */
    public final void debug(String label, String format, Object... args) {
        if (!MilalorLogger.isLoggable(Log.DEBUG)) {
            return;
        }
        this.print(Log.DEBUG, label, format, null, args);
    }

    /**
     * Logs an info message with a fixed label
     */
    public final void info(String format, Object... args) {
        // The label is built before the level check, so it is computed even when INFO is filtered
        // out; it takes the place of the caller-supplied label that the other methods accept.
        char[] chars = new char[7];
        chars[1] = (char) (0x616 ^ 0x677);
        chars[3] = (char) (chars[1] ^ 5);
        chars[5] = (char) (chars[3] ^ 1);
        chars[0] = (char) (chars[3] ^ 0x2c);
        chars[2] = (char) (chars[3] ^ 0xa);
        chars[4] = (char) (chars[1] ^ 0xd);
        chars[6] = (char) (chars[5] ^ 0x17);
        final String label = new String(chars).intern();

        if (!MilalorLogger.isLoggable(Log.INFO)) {
            return;
        }
        this.print(Log.INFO, label, format, null, args);
    }

    /**
     * Logs a warning message built from format and args
     */
    public final void warn(String label, String format, Object... args) {
        if (!MilalorLogger.isLoggable(Log.WARN)) {
            return;
        }
        this.print(Log.WARN, label, format, null, args);
    }

    /**
     * Logs an error message built from format and args
     */
    public final void error(String label, String format, Object... args) {
        if (!MilalorLogger.isLoggable(Log.ERROR)) {
            return;
        }
        // With a null throwable, only the formatted message text reaches the output.
        this.print(Log.ERROR, label, format, null, args);
    }

    /**
     * Logs an error with an empty message
     */
    public final void error(String label, Throwable error) {
        if (!MilalorLogger.isLoggable(Log.ERROR)) {
            return;
        }
        // Both the message and the args are empty, so only the labels and the throwable carry
        // information. Without a callback, the stack trace is appended to the Logcat text.
        this.print(Log.ERROR, label, "", error);
    }


    /**
     * Logs an error message with a fixed label
     */
    public final void error2(String format, Throwable error) {
        // Like info, this builds a fixed label instead of taking one from the caller, and unlike
        // error(label, error) the message is the caller's own pattern.
        char[] chars = new char[10];
        chars[5] = (char) (0x3144 ^ 0x3125);
        chars[0] = (char) (chars[5] ^ 8);
        chars[4] = (char) (chars[5] ^ 8);
        chars[3] = (char) (chars[4] ^ 0x1d);
        chars[6] = (char) (chars[5] ^ 0xd);
        chars[8] = (char) (chars[6] ^ 0x16);
        chars[9] = (char) (chars[8] ^ 0x1f);
        chars[7] = (char) (chars[4] ^ 0);
        chars[2] = (char) (chars[9] ^ 0xc);
        chars[1] = (char) (chars[3] ^ 0x1a);
        final String label = new String(chars).intern();

        if (!MilalorLogger.isLoggable(Log.ERROR)) {
            return;
        }

        // No args are passed, so format still goes through String.format with an empty argument
        // array: a literal percent sign in it must be written as %%, or formatting throws.
        this.print(Log.ERROR, label, format, error);
    }

    //
    // Private
    ///////////////////////////////////////////////////////////////////////////
    private void print(int priority, String label, String message, Throwable throwable, Object... args) {

        // Pattern: one for warnings, one for errors, one for all other priorities
        String format;
        // Only Log.WARN and Log.ERROR get their own pattern; VERBOSE, DEBUG and INFO share the
        // default one. Each pattern is built at run time by XOR chains in which every slot derives
        // from one already set, so the line order inside each case must be kept.
        switch (priority) {
            case Log.WARN: {
                char[] chars = new char[26];
                chars[24] = (char) (0xffffe212 ^ 0xffffe237);
                chars[14] = (char) (chars[24] ^ 0x72);
                chars[4] = (char) (chars[14] ^ 0x24);
                chars[11] = (char) (chars[14] ^ 0x76);
                chars[10] = (char) (chars[24] ^ 0x7e);
                chars[5] = (char) (chars[24] ^ 0xd);
                chars[25] = (char) (chars[5] ^ 0x5b);
                chars[12] = (char) (chars[4] ^ 0x2e);
                chars[1] = (char) (chars[24] ^ 0x56);
                chars[2] = (char) (chars[12] ^ 0x73);
                chars[9] = (char) (chars[11] ^ 1);
                chars[13] = (char) (chars[4] ^ 0x53);
                chars[7] = (char) (chars[25] ^ 0x53);
                chars[21] = (char) (chars[7] ^ 0);
                chars[0] = (char) (chars[24] ^ 0);
                chars[15] = (char) (chars[25] ^ 0x12);
                chars[20] = (char) (chars[2] ^ 0x49);
                chars[19] = (char) (chars[24] ^ 0x4b);
                chars[23] = (char) (chars[12] ^ 0x7d);
                chars[3] = (char) (chars[21] ^ 5);
                chars[6] = (char) (chars[1] ^ 0x5a);
                chars[8] = (char) (chars[20] ^ 0x21f5);
                chars[22] = (char) (chars[19] ^ 0x54);
                chars[18] = (char) (chars[12] ^ 0x34);
                chars[16] = (char) (chars[12] ^ 0x2f);
                chars[17] = (char) (chars[10] ^ 0x35);
                format = new String(chars).intern();
                break;
            }
            case Log.ERROR: {
                char[] chars = new char[24];
                chars[7] = (char) (0xffffd05d ^ 0xffffd07d);
                chars[18] = (char) (chars[7] ^ 0x52);
                chars[15] = (char) (chars[7] ^ 0x52);
                chars[20] = (char) (chars[18] ^ 0x48);
                chars[4] = (char) (chars[7] ^ 0x53);
                chars[22] = (char) (chars[15] ^ 0x57);
                chars[2] = (char) (chars[15] ^ 0x5c);
                chars[23] = (char) (chars[15] ^ 1);
                chars[13] = (char) (chars[23] ^ 0x53);
                chars[6] = (char) (chars[2] ^ 7);
                chars[17] = (char) (chars[6] ^ 0x46);
                chars[9] = (char) (chars[4] ^ 0x53);
                chars[3] = (char) (chars[18] ^ 0x57);
                chars[5] = (char) (chars[7] ^ 8);
                chars[10] = (char) (chars[15] ^ 0x29);
                chars[12] = (char) (chars[23] ^ 0x2e);
                chars[16] = (char) (chars[6] ^ 0x5b);
                chars[19] = (char) (chars[4] ^ 0x53);
                chars[1] = (char) (chars[18] ^ 1);
                chars[8] = (char) (chars[7] ^ 0x21b2);
                chars[0] = (char) (chars[8] ^ 0x21b7);
                chars[14] = (char) (chars[16] ^ 0x37);
                chars[11] = (char) (chars[2] ^ 0xf);
                chars[21] = (char) (chars[4] ^ 0x53);
                format = new String(chars).intern();
                break;
            }
            default: {
                char[] chars = new char[12];
                chars[8] = (char) (0x357e ^ 0x14ec);
                chars[1] = (char) (chars[8] ^ 0x21e1);
                chars[6] = (char) (chars[8] ^ 0x21bb);
                chars[3] = (char) (chars[1] ^ 0x56);
                chars[4] = (char) (chars[6] ^ 0x5a);
                chars[7] = (char) (chars[6] ^ 9);
                chars[0] = (char) (chars[6] ^ 0xc);
                chars[9] = (char) (chars[0] ^ 5);
                chars[5] = (char) (chars[6] ^ 1);
                chars[10] = (char) (chars[7] ^ 5);
                chars[2] = (char) (chars[6] ^ 7);
                chars[11] = (char) (chars[5] ^ 0x5b);
                format = new String(chars).intern();
                break;
            }
        }
        // Formatting runs in two passes with the US locale: first message is used as a pattern
        // over args, then the chosen priority pattern receives the tag, the label and that result
        // in this order. Because message is itself a pattern, a percent sign in caller text that
        // is not a valid specifier makes String.format throw out of the logging call.
        final String log = String.format(MilalorLogger.getLocale(), format, this.tag, label, String.format(MilalorLogger.getLocale(), message, args));

        // The callback is read once into a local so the null check and the call below see the same
        // value even if setCallback runs on another thread in between.
        final IMilalorLog delegate = MilalorLogger.getCallback();
        // Every line from every TagLogger is emitted under this one fixed tag; the per-instance
        // tag only appears inside the text.
        char[] tagChars = new char[9];
        tagChars[0] = (char) (0x6b5f ^ 0x6b0e);
        tagChars[1] = (char) (tagChars[0] ^ 4);
        tagChars[6] = (char) (tagChars[0] ^ 2);
        tagChars[8] = (char) (tagChars[6] ^ 0x18);
        tagChars[7] = (char) (tagChars[0] ^ 0x15);
        tagChars[2] = (char) (tagChars[7] ^ 5);
        tagChars[5] = (char) (tagChars[1] ^ 0x78);
        tagChars[3] = (char) (tagChars[7] ^ 3);
        tagChars[4] = (char) (tagChars[0] ^ 0x1e);
        final String tagUnited = new String(tagChars).intern();
        // A set callback replaces Logcat output entirely and receives the throwable itself;
        // without one, Log.println gets the text with the stack trace appended.
        if (null != delegate) {
            delegate.onLog(priority, tagUnited, log, throwable);
        } else {
            // Example: with a throwable, the Logcat text is the formatted line, a newline, then
            // the stack trace from Log.getStackTraceString; with null, the line is printed alone.
            Log.println(priority, tagUnited, null == throwable ? log : log + '\n' + Log.getStackTraceString(throwable));
        }
    }

} // class
