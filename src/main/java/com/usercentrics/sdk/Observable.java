/*
 * Combines three roles in one class, and the constructor picks the role: a one-shot observable
 * that hands an emitted value to queued callbacks, a lazy holder filled by an evaluator, and a
 * Context-backed checker that decides whether a package or UID carries an accepted signing
 * certificate. The two instance fields mean different things in each role, so an instance must
 * only be driven through the methods that match its constructor. getInstance creates the shared
 * checker and stores the application context in zzn. isUidGoogleSigned then walks the UID's
 * packages, using either a remote check through zzn.zze or a local signature check through
 * zzn.zzh. Tags, messages and package names are built into static fields on first use and reused
 * afterwards.
 */
package com.usercentrics.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;

import androidx.tracing.Trace;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.internal.zzah;
import com.google.android.gms.common.zzf;
import com.google.android.gms.common.zzj;
import com.google.android.gms.common.zzk;
import com.google.android.gms.common.zzm;
import com.google.android.gms.common.zzn;
import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzx;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamite.DynamiteModule;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.android.core.util.AndroidLazyEvaluator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function1;

public final class Observable {
    /**
     * Written by emit, by getValue's lazy evaluation, and by isUidGoogleSigned, which keeps the
     * name of the last package that passed so a repeated check can return zzx.zze at once. It is
     * volatile so the unlocked first read in getValue sees a value another thread fully published.
     */
    public volatile Object value;
    /**
     * Holds an ArrayList of callbacks, an evaluator, or the application Context, depending on the
     * constructor. emit, getValue and isUidGoogleSigned each cast it to the type they expect, so
     * each one only works on an instance built by the matching constructor.
     */
    public final Object callbackList;
    /**
     * Shared checker created once by getInstance under the class lock; nothing in this class
     * resets it, so every later call returns the first instance.
     */
    public static Observable instance;
    // region string decoding
    private char[] decodeChars01(int uc){
        // Seeds slot 7 from the argument XOR a fixed constant, then fills each of the 22 slots
        // exactly once by XOR with a slot already set, so every char depends only on the argument;
        // callers pass a computed int and intern the result.
        char[] c = new char[22];
        c[7] = (char)(uc ^ 0xa45);
        c[21] = (char)(c[7] ^17);
        c[2] = (char)(c[21] ^27);
        c[20] = (char)(c[21] ^24);
        c[3] = (char)(c[20] ^11);
        c[14] = (char)(c[3] ^6);
        c[12] = (char)(c[20] ^5);
        c[5] = (char)(c[7]);
        c[10] = (char)(c[21] ^29);
        c[13] = (char)(c[2] ^12);
        c[19] = (char)(c[12] ^26);
        c[6] = (char)(c[10] ^42);
        c[8] = (char)(c[5] ^23);
        c[0] = (char)(c[8] ^53);
        c[9] = (char)(c[7] ^17);
        c[16] = (char)(c[5]);
        c[11] = (char)(c[14] ^7);
        c[4] = (char)(c[14] ^13);
        c[1] = (char)(c[21] ^27);
        c[18] = (char)(c[16] ^55);
        c[17] = (char)(c[7] ^22);
        c[15] = (char)(c[12] ^29);
        return c;
    }
    /**
     * Same scheme for 7 chars: slot 6 is seeded from the argument and the rest follow from it.
     * isUidGoogleSigned uses it for the prefix put before a missing package name.
     */
    private char[] decodeChars02(int uc){
        char[] c = new char[7];
        c[6] = (char)(uc ^ 0xffffdc18);
        c[2] = (char)(c[6]);
        c[4] = (char)(c[6] ^75);
        c[3] = (char)(c[6] ^80);
        c[1] = (char)(c[3] ^31);
        c[0] = (char)(c[1] ^1);
        c[5] = (char)(c[6] ^71);
        return c;
    }
    /**
     * Same scheme for 7 chars seeded at slot 2; the result is the text of the fallback zzx used
     * when a UID yields no per-package result.
     */
    private char[] decodeChars03(int uc){
        char[] c = new char[7];
        c[2] = (char)(uc ^ 0xffffd0b2);
        c[4] = (char)(c[2] ^75);
        c[0] = (char)(c[4] ^5);
        c[5] = (char)(c[4] ^12);
        c[1] = (char)(c[4] ^4);
        c[3] = (char)(c[4] ^27);
        c[6] = (char)(c[1] ^28);
        return c;
    }
    /**
     * Same scheme for 34 chars seeded at slot 18; used when the remote response gives no message
     * of its own.
     */
    private char[] decodeChars04(int uc){
        char[] c = new char[34];
        c[18] = (char)(uc ^-22145);
        c[3] = (char)(c[18] ^4);
        c[15] = (char)(c[3] ^31);
        c[24] = (char)(c[15] ^21);
        c[31] = (char)(c[24] ^4);
        c[30] = (char)(c[3] ^12);
        c[13] = (char)(c[15] ^23);
        c[21] = (char)(c[13] ^2);
        c[5] = (char)(c[31] ^65);
        c[7] = (char)(c[24] ^13);
        c[19] = (char)(c[13] ^6);
        c[20] = (char)(c[13]);
        c[22] = (char)(c[31] ^65);
        c[8] = (char)(c[19] ^4);
        c[17] = (char)(c[3] ^12);
        c[33] = (char)(c[19] ^4);
        c[4] = (char)(c[8] ^23);
        c[28] = (char)(c[8] ^3);
        c[9] = (char)(c[24] ^6);
        c[6] = (char)(c[31] ^2);
        c[12] = (char)(c[4] ^28);
        c[23] = (char)(c[9]);
        c[26] = (char)(c[20] ^19);
        c[32] = (char)(c[31] ^21);
        c[2] = (char)(c[23] ^17);
        c[1] = (char)(c[23] ^17);
        c[25] = (char)(c[18] ^25);
        c[0] = (char)(c[28] ^3);
        c[29] = (char)(c[22] ^73);
        c[27] = (char)(c[15] ^25);
        c[14] = (char)(c[1] ^82);
        c[16] = (char)(c[15] ^17);
        c[10] = (char)(c[29] ^2);
        c[11] = (char)(c[19] ^8);
        return c;
    }
    /**
     * Same scheme for 18 chars seeded at slot 3; the result is the tag passed to
     * SentryLogcatAdapter.e for module and remote errors.
     */
    private char[] decodeChars05(int uc){
        char[] c = new char[18];
        c[3] = (char)(uc ^ 0xffffff40);
        c[14] = (char)(c[3] ^6);
        c[8] = (char)(c[3] ^21);
        c[10] = (char)(c[3] ^14);
        c[2] = (char)(c[14] ^14);
        c[6] = (char)(c[10] ^42);
        c[15] = (char)(c[14] ^21);
        c[4] = (char)(c[6] ^47);
        c[0] = (char)(c[4] ^43);
        c[12] = (char)(c[14] ^8);
        c[16] = (char)(c[8] ^23);
        c[1] = (char)(c[16] ^10);
        c[13] = (char)(c[12] ^10);
        c[11] = (char)(c[16] ^3);
        c[7] = (char)(c[15] ^17);
        c[17] = (char)(c[2] ^28);
        c[9] = (char)(c[7] ^17);
        c[5] = (char)(c[10] ^12);
        return c;
    }
    /**
     * Same scheme for 45 chars seeded at slot 33; the result is the message logged with module and
     * remote errors.
     */
    private char[] decodeChars06(int uc){
        char[] c = new char[45];
        c[33] = (char)(uc ^-1440);
        c[41] = (char)(c[33] ^77);
        c[40] = (char)(c[33] ^69);
        c[38] = (char)(c[41] ^77);
        c[14] = (char)(c[38] ^103);
        c[31] = (char)(c[14] ^34);
        c[28] = (char)(c[33] ^67);
        c[1] = (char)(c[28] ^2);
        c[10] = (char)(c[41] ^10);
        c[22] = (char)(c[28] ^6);
        c[39] = (char)(c[14] ^53);
        c[44] = (char)(c[28] ^6);
        c[16] = (char)(c[38] ^79);
        c[3] = (char)(c[22] ^9);
        c[21] = (char)(c[39] ^17);
        c[42] = (char)(c[41] ^2);
        c[13] = (char)(c[44] ^69);
        c[0] = (char)(c[39] ^52);
        c[25] = (char)(c[28] ^10);
        c[27] = (char)(c[44] ^12);
        c[43] = (char)(c[0] ^50);
        c[29] = (char)(c[39] ^19);
        c[8] = (char)(c[29] ^14);
        c[34] = (char)(c[16] ^9);
        c[20] = (char)(c[10] ^71);
        c[6] = (char)(c[34] ^70);
        c[26] = (char)(c[25] ^15);
        c[24] = (char)(c[10] ^19);
        c[35] = (char)(c[41] ^31);
        c[11] = (char)(c[27] ^12);
        c[4] = (char)(c[3] ^9);
        c[15] = (char)(c[43] ^27);
        c[12] = (char)(c[33] ^84);
        c[9] = (char)(c[4] ^69);
        c[5] = (char)(c[44] ^1);
        c[23] = (char)(c[5] ^22);
        c[36] = (char)(c[1] ^14);
        c[37] = (char)(c[28] ^14);
        c[17] = (char)(c[37] ^10);
        c[7] = (char)(c[0] ^50);
        c[32] = (char)(c[28] ^16);
        c[18] = (char)(c[37] ^1);
        c[30] = (char)(c[10] ^19);
        c[2] = (char)(c[6] ^73);
        c[19] = (char)(c[26] ^3);
        return c;
    }
    /**
     * Same scheme for 20 chars seeded at slot 6; used when a package does not have exactly one
     * signer.
     */
    private char[] decodeChars07(int uc){
        char[] c = new char[20];
        c[6] = (char)(uc ^17579);
        c[15] = (char)(c[6] ^85);
        c[5] = (char)(c[15] ^16);
        c[16] = (char)(c[6] ^73);
        c[9] = (char)(c[15] ^7);
        c[4] = (char)(c[9] ^30);
        c[3] = (char)(c[15] ^18);
        c[1] = (char)(c[16]);
        c[18] = (char)(c[9] ^23);
        c[7] = (char)(c[5] ^6);
        c[12] = (char)(c[1] ^27);
        c[13] = (char)(c[7] ^6);
        c[11] = (char)(c[6]);
        c[8] = (char)(c[12] ^23);
        c[14] = (char)(c[3] ^22);
        c[19] = (char)(c[11] ^68);
        c[17] = (char)(c[5] ^23);
        c[2] = (char)(c[17] ^28);
        c[10] = (char)(c[16] ^29);
        c[0] = (char)(c[16] ^26);
        return c;
    }
    /**
     * Same scheme for 8 chars seeded at slot 6; used for a null package name or a null
     * PackageInfo.
     */
    private char[] decodeChars08(int uc){
        char[] c = new char[8];
        c[6] = (char)(uc ^23480);
        c[5] = (char)(c[6] ^27);
        c[3] = (char)(c[5] ^28);
        c[1] = (char)(c[5] ^5);
        c[7] = (char)(c[3] ^11);
        c[4] = (char)(c[5] ^80);
        c[0] = (char)(c[3] ^2);
        c[2] = (char)(c[3]);
        return c;
    }
    /**
     * Same scheme for 11 chars seeded at slot 1; used when the remote verification call throws
     * RemoteException.
     */
    private char[] decodeChars09(int uc){
        char[] c = new char[11];
        c[1] = (char)(uc ^4585);
        c[7] = (char)(c[1] ^12);
        c[8] = (char)(c[1] ^14);
        c[6] = (char)(c[7] ^67);
        c[5] = (char)(c[8] ^4);
        c[9] = (char)(c[5] ^9);
        c[0] = (char)(c[9] ^1);
        c[10] = (char)(c[9]);
        c[2] = (char)(c[10] ^8);
        c[4] = (char)(c[6] ^76);
        c[3] = (char)(c[10] ^25);
        return c;
    }
    /**
     * Same scheme for 13 chars seeded at slot 11; concatenated in front of a
     * DynamiteModule.LoadingException message.
     */
    private char[] decodeChars10(int uc){
        char[] c = new char[13];
        c[11] = (char)(uc ^ 0xffff913e);
        c[9] = (char)(c[11] ^83);
        c[4] = (char)(c[11] ^86);
        c[10] = (char)(c[11] ^78);
        c[3] = (char)(c[4] ^25);
        c[12] = (char)(c[10] ^84);
        c[0] = (char)(c[9] ^4);
        c[6] = (char)(c[10] ^84);
        c[5] = (char)(c[4] ^9);
        c[1] = (char)(c[3] ^26);
        c[2] = (char)(c[9] ^13);
        c[7] = (char)(c[6] ^73);
        c[8] = (char)(c[3] ^27);
        return c;
    }
    /**
     * Static because the static isPackageGoogleSigned calls it; 22 chars seeded at slot 9, giving
     * the second package name that method compares against.
     */
    private static char[] decodeChars11(int uc){
        char[] c = new char[22];
        c[9] = (char)(uc ^-6993);
        c[14] = (char)(c[9] ^23);
        c[16] = (char)(c[14] ^27);
        c[13] = (char)(c[9] ^1);
        c[6] = (char)(c[16] ^6);
        c[17] = (char)(c[9] ^1);
        c[10] = (char)(c[6] ^65);
        c[5] = (char)(c[17] ^11);
        c[19] = (char)(c[17] ^3);
        c[0] = (char)(c[6] ^12);
        c[4] = (char)(c[13] ^3);
        c[11] = (char)(c[4] ^6);
        c[2] = (char)(c[6] ^2);
        c[12] = (char)(c[6] ^1);
        c[20] = (char)(c[16] ^4);
        c[21] = (char)(c[9] ^22);
        c[15] = (char)(c[0] ^12);
        c[8] = (char)(c[2] ^1);
        c[3] = (char)(c[9] ^75);
        c[7] = (char)(c[2] ^10);
        c[1] = (char)(c[15]);
        c[18] = (char)(c[5] ^65);
        return c;
    }
    /**
     * Same scheme for 36 chars seeded at slot 28; used when a debuggable package also passes the
     * second zzn.zzh check.
     */
    private char[] decodeChars12(int uc){
        char[] c = new char[36];
        c[28] = (char)(uc ^-12931);
        c[24] = (char)(c[28] ^19);
        c[1] = (char)(c[28] ^23);
        c[30] = (char)(c[1] ^15);
        c[2] = (char)(c[28] ^16);
        c[8] = (char)(c[28] ^30);
        c[4] = (char)(c[30] ^13);
        c[7] = (char)(c[24] ^3);
        c[5] = (char)(c[7] ^5);
        c[31] = (char)(c[28] ^23);
        c[19] = (char)(c[7] ^1);
        c[14] = (char)(c[5] ^2);
        c[17] = (char)(c[31]);
        c[22] = (char)(c[7] ^22);
        c[33] = (char)(c[22]);
        c[11] = (char)(c[5] ^21);
        c[0] = (char)(c[19] ^7);
        c[15] = (char)(c[30] ^11);
        c[13] = (char)(c[2] ^14);
        c[16] = (char)(c[17] ^22);
        c[32] = (char)(c[13] ^15);
        c[23] = (char)(c[7] ^66);
        c[3] = (char)(c[23] ^85);
        c[21] = (char)(c[2] ^16);
        c[35] = (char)(c[33] ^16);
        c[9] = (char)(c[11] ^23);
        c[18] = (char)(c[16] ^83);
        c[6] = (char)(c[13] ^13);
        c[27] = (char)(c[24] ^65);
        c[26] = (char)(c[22] ^4);
        c[12] = (char)(c[15] ^4);
        c[10] = (char)(c[1] ^69);
        c[34] = (char)(c[11] ^23);
        c[20] = (char)(c[3] ^16);
        c[29] = (char)(c[14]);
        c[25] = (char)(c[19] ^19);
        return c;
    }
    /**
     * Static for the same reason as decodeChars11; 19 chars seeded at slot 9, giving the first
     * package name compared in isPackageGoogleSigned.
     */
    private static char[] decodeChars13(int uc){
        char[] c = new char[19];
        c[9] = (char)(uc ^-20705);
        c[8] = (char)(c[9] ^6);
        c[7] = (char)(c[8] ^29);
        c[13] = (char)(c[7] ^23);
        c[15] = (char)(c[13] ^1);
        c[11] = (char)(c[8] ^65);
        c[17] = (char)(c[15] ^10);
        c[5] = (char)(c[17]);
        c[2] = (char)(c[13] ^8);
        c[1] = (char)(c[2] ^2);
        c[6] = (char)(c[17] ^10);
        c[12] = (char)(c[8] ^25);
        c[18] = (char)(c[12] ^17);
        c[0] = (char)(c[11] ^77);
        c[14] = (char)(c[18] ^9);
        c[4] = (char)(c[18] ^6);
        c[3] = (char)(c[2] ^67);
        c[16] = (char)(c[6] ^13);
        c[10] = (char)(c[8] ^11);
        return c;
    }
    // endregion
    private static String logTag;
    /**
     * Each of these statics starts null, is filled by its building block the first time it is
     * needed, and is reused afterwards. The null checks are not synchronized, so two threads may
     * both build the same value, which only produces equal interned strings.
     */
    private static String logMessage;
    private static String multiSignatureLogTag;
    private static String multiSignatureMessage;
    private static String primaryPackageName;
    private static String secondaryPackageName;
    private static String debugLogTag;
    private static String notGoogleSignedMessage;
    private static String errorLogTag;
    private static String errorLogMessage;
    private static String nullPackageMessage;
    private static String loadingExceptionPrefix;
    private static String packageNotFoundPrefix;
    private static String remoteExceptionMessage;
    private static String multiSignatureError;
    private static String defaultErrorMessage;
    private static String unsignedPackageMessage;

    /**
     * List role: the only constructor that gives emit the ArrayList it casts to.
     */
    public Observable() {
        callbackList = new ArrayList<Function1<Serializable, Unit>>();
    }

    /**
     * Lazy role: value starts null, so the first getValue call runs the evaluator.
     */
    public Observable(AndroidLazyEvaluator.AndroidEvaluator<Object> evaluator) {
        value = null;
        callbackList = evaluator;
    }

    /**
     * One-shot delivery: the item is stored, then every queued callback is called once with it and
     * the queue is emptied, so a listener must register again to see the next emit.
     */
    public void emit(Serializable it) {
        value = it;
        // Reads the field back; a null item only resets value, invokes nothing and leaves the
        // queued callbacks waiting.
        final Serializable nonNullValue = (Serializable) value;
        if (nonNullValue != null) {
            // The copy is taken before clearing, so a callback that queues a new listener while
            // running adds it to the emptied list for the next emit and does not disturb this
            // loop.
            @SuppressWarnings("unchecked")
            final List<Function1<Serializable, Unit>> listCopy = CollectionsKt.toList((ArrayList) callbackList);

            ((ArrayList) callbackList).clear();
            // Callbacks run on the emitting thread in insertion order; null entries are skipped
            // rather than invoked.
            for (Function1<Serializable, Unit> callback : listCopy) {
                if (callback != null)
                    callback.invoke(nonNullValue);
            }
        }
    }

    /**
     * Creation happens under the class lock, so concurrent first calls build one instance. Once it
     * exists, the context passed later is only checked for null and otherwise ignored.
     */
    public static Observable getInstance(Context context) {
        zzah.checkNotNull(context);
        synchronized (Observable.class) {
            if (instance == null) {
                // reading the field makes sure zzn is initialized
                zzf certificateData = zzn.zzc;
                // zzn.zzg is set only while it is still null, so the first application context
                // recorded there is kept; if it was already set when this singleton is first
                // built, a warning is logged instead of replacing it.
                synchronized (zzn.class) {
                    if (zzn.zzg == null) {
                        zzn.zzg = context.getApplicationContext();
                    } else {
                        // The tag is built from a fixed seed through a chain of XORs, interned and
                        // cached, so later runs skip the block.
                        if (logTag == null) {
                            char[] c = new char[18];
                            c[8] = (char)(0x3f7e ^ 0x3f0c);
                            c[11] = (char)(c[8] ^ 0x14);
                            c[16] = (char)(c[11] ^ 3);
                            c[4] = (char)(c[11] ^ 0xa);
                            c[7] = (char)(c[16]);
                            c[14] = (char)(c[11] ^ 7);
                            c[13] = (char)(c[14] ^ 2);
                            c[2] = (char)(c[13] ^ 0xc);
                            c[15] = (char)(c[4] ^ 0x18);
                            c[5] = (char)(c[13] ^ 6);
                            c[10] = (char)(c[7] ^ 0xc);
                            c[12] = (char)(c[2] ^ 6);
                            c[6] = (char)(c[5] ^ 0x26);
                            c[3] = (char)(c[4] ^ 0xb);
                            c[0] = (char)(c[6] ^ 4);
                            c[9] = (char)(c[12] ^ 0x1d);
                            c[1] = (char)(c[10] ^ 6);
                            c[17] = (char)(c[15] ^ 7);
                            logTag = new String(c).intern();
                        }
                        String tag = logTag;
                        // Built the same way as the tag and cached in its own static.
                        if (logMessage == null) {
                            char[] ch = new char[47];
                            ch[23] = (char)(0x7991 ^ 0x79f3);
                            ch[7] = (char)(ch[23] ^ 7);
                            ch[43] = (char)(ch[7]);
                            ch[9] = (char)(ch[7] ^ 0x11);
                            ch[3] = (char)(ch[7] ^ 2);
                            ch[28] = (char)(ch[23] ^ 0xb);
                            ch[34] = (char)(ch[43] ^ 9);
                            ch[0] = (char)(ch[9] ^ 0x33);
                            ch[26] = (char)(ch[3] ^ 9);
                            ch[35] = (char)(ch[23] ^ 0xb);
                            ch[20] = (char)(ch[28] ^ 8);
                            ch[46] = (char)(ch[43] ^ 0x1c);
                            ch[38] = (char)(ch[9] ^ 0x10);
                            ch[40] = (char)(ch[46] ^ 0x18);
                            ch[41] = (char)(ch[20] ^ 0xd);
                            ch[36] = (char)(ch[35] ^ 0x13);
                            ch[32] = (char)(ch[28]);
                            ch[8] = (char)(ch[3] ^ 0x15);
                            ch[44] = (char)(ch[20]);
                            ch[5] = (char)(ch[46] ^ 0x1c);
                            ch[31] = (char)(ch[28] ^ 0x1d);
                            ch[42] = (char)(ch[5] ^ 0x17);
                            ch[19] = (char)(ch[5] ^ 0xd);
                            ch[25] = (char)(ch[43]);
                            ch[21] = (char)(ch[44] ^ 0x12);
                            ch[12] = (char)(ch[36] ^ 0x13);
                            ch[15] = (char)(ch[28] ^ 0x1d);
                            ch[11] = (char)(ch[32] ^ 0xf);
                            ch[27] = (char)(ch[35] ^ 0x49);
                            ch[4] = (char)(ch[35] ^ 5);
                            ch[17] = (char)(ch[36] ^ 9);
                            ch[29] = (char)(ch[27] ^ 0x4e);
                            ch[14] = (char)(ch[28] ^ 8);
                            ch[24] = (char)(ch[41] ^ 9);
                            ch[22] = (char)(ch[31] ^ 0x54);
                            ch[33] = (char)(ch[40]);
                            ch[30] = (char)(ch[0] ^ 0x2e);
                            ch[37] = (char)(ch[19] ^ 0xd);
                            ch[1] = (char)(ch[17] ^ 0x1c);
                            ch[18] = (char)(ch[11] ^ 0x46);
                            ch[10] = (char)(ch[23] ^ 0xb);
                            ch[13] = (char)(ch[24] ^ 6);
                            ch[39] = (char)(ch[37] ^ 0x45);
                            ch[6] = (char)(ch[19] ^ 0x2b);
                            ch[2] = (char)(ch[33] ^ 0xe);
                            ch[45] = (char)(ch[0] ^ 0x23);
                            ch[16] = (char)(ch[42] ^ 0x17);
                            logMessage = new String(ch).intern();
                        }
                        // Logged as a warning through Sentry's logcat adapter; creation goes on
                        // regardless.
                        SentryLogcatAdapter.w(tag, logMessage);
                    }
                }
                // Uses the Context constructor, so callbackList becomes the application context
                // that isUidGoogleSigned needs for its PackageManager lookups.
                instance = new Observable(context);
            }
        }
        return instance;
    }

    /**
     * Stores the application context rather than the one passed in, so an Activity handed to
     * getInstance is not kept alive by the singleton.
     */
    public Observable(Context context) {
        callbackList = context.getApplicationContext();
    }

    /**
     * Double-checked locking: the unlocked read skips the lock once value is set, and the second
     * read inside the lock stops two threads from both evaluating. The context matters only on the
     * call that evaluates; if evaluate returns null, the next call evaluates again.
     */
    public Object getValue(Context context) {
        // initialize value if needed using blocking synchronization
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    // noinspection unchecked
                    value = ((AndroidLazyEvaluator.AndroidEvaluator<Object>) callbackList)
                            .evaluate(context);
                }
            }
        }

        // Returns the evaluated value without copying; every caller shares the same object.
        return value;

    }

    /**
     * Returns the entry of knownSignatures equal to the package's only signing certificate, or
     * null when there is no such entry, no signature data, or not exactly one signer.
     */
    public static final zzj findMatchingSignature(PackageInfo packageInfo,
                                                  zzj... knownSignatures) {
        // Null signature data returns null at once, with no warning logged.
        if (packageInfo.signatures != null) {
            // Zero signers or several signers are both rejected with a warning; for example, a
            // package signed by two certificates gets null even if one of them is known.
            if (packageInfo.signatures.length != 1) {
                if (multiSignatureLogTag == null) {
                    char[] c = new char[23];
                    c[3] = (char)(0xffffe674 ^ 0xffffe613);
                    c[16] = (char)(c[3] ^2);
                    c[4] = (char)(c[16] ^9);
                    c[18] = (char)(c[3] ^14);
                    c[8] = (char)(c[18] ^14);
                    c[21] = (char)(c[16]);
                    c[6] = (char)(c[18] ^58);
                    c[22] = (char)(c[18] ^27);
                    c[10] = (char)(c[6] ^50);
                    c[12] = (char)(c[8] ^18);
                    c[7] = (char)(c[12] ^28);
                    c[17] = (char)(c[18] ^27);
                    c[15] = (char)(c[3] ^49);
                    c[1] = (char)(c[17] ^29);
                    c[9] = (char)(c[15] ^56);
                    c[13] = (char)(c[3] ^21);
                    c[20] = (char)(c[16] ^12);
                    c[5] = (char)(c[21]);
                    c[14] = (char)(c[5]);
                    c[11] = (char)(c[18] ^29);
                    c[19] = (char)(c[20] ^15);
                    c[2] = (char)(c[7] ^6);
                    c[0] = (char)(c[20] ^46);
                    multiSignatureLogTag = new String(c).intern();
                }
                String signatureLogTag = multiSignatureLogTag;

                if (multiSignatureMessage == null) {
                    char[] ch = new char[36];
                    ch[17] = (char)(0x602f ^ 0x605b);
                    ch[7] = (char)(ch[17] ^84);
                    ch[8] = (char)(ch[7] ^72);
                    ch[24] = (char)(ch[7] ^69);
                    ch[2] = (char)(ch[8] ^11);
                    ch[22] = (char)(ch[2] ^12);
                    ch[19] = (char)(ch[24] ^4);
                    ch[15] = (char)(ch[8] ^13);
                    ch[14] = (char)(ch[22] ^29);
                    ch[35] = (char)(ch[17] ^90);
                    ch[12] = (char)(ch[17] ^25);
                    ch[3] = (char)(ch[19] ^10);
                    ch[6] = (char)(ch[8] ^13);
                    ch[32] = (char)(ch[17] ^1);
                    ch[4] = (char)(ch[17] ^21);
                    ch[21] = (char)(ch[7]);
                    ch[13] = (char)(ch[14] ^29);
                    ch[16] = (char)(ch[17] ^84);
                    ch[11] = (char)(ch[15] ^69);
                    ch[23] = (char)(ch[13] ^1);
                    ch[9] = (char)(ch[11] ^65);
                    ch[18] = (char)(ch[6] ^13);
                    ch[25] = (char)(ch[35] ^14);
                    ch[27] = (char)(ch[18] ^1);
                    ch[28] = (char)(ch[18] ^15);
                    ch[29] = (char)(ch[15] ^11);
                    ch[33] = (char)(ch[32] ^7);
                    ch[1] = (char)(ch[35] ^79);
                    ch[31] = (char)(ch[35] ^90);
                    ch[0] = (char)(ch[8] ^56);
                    ch[20] = (char)(ch[12] ^3);
                    ch[5] = (char)(ch[20] ^9);
                    ch[30] = (char)(ch[33] ^19);
                    ch[26] = (char)(ch[24] ^22);
                    ch[34] = (char)(ch[15]);
                    ch[10] = (char)(ch[28] ^20);
                    multiSignatureMessage = new String(ch).intern();
                }
                SentryLogcatAdapter.w(signatureLogTag, multiSignatureMessage);
                return null;
            }
            // Wraps the bytes of the single signer and returns the first known entry whose equals
            // matches, so the order of knownSignatures decides which one comes back when several
            // are equal.
            zzk packageSignature = new zzk(packageInfo.signatures[0].toByteArray());
            for (int i = 0; i < knownSignatures.length; i++) {
                if (knownSignatures[i].equals(packageSignature)) {
                    return knownSignatures[i];
                }
            }
        }
        return null;
    }
    /**
     * With matchAnyCertificate false, only zzm.zza[0] is accepted; with true, any entry of zzm.zza
     * is accepted, except that the two named packages keep that wider match only when installed as
     * system apps.
     */
    public static final boolean isPackageGoogleSigned(PackageInfo packageInfo,
                                                      boolean matchAnyCertificate) {
        // Name checks are skipped when the wider match was not requested, because they can only
        // narrow it.
        if (matchAnyCertificate && packageInfo != null) {
            if (primaryPackageName == null) {
                // The name is built once from a computed argument; the builder is static because
                // this method is.
                char[] c = decodeChars13((-52 - 117690735) ^ 0xd376812b);
                primaryPackageName = new String(c).intern();
            }

            // Compared against the package's own name; the second name is checked only when the
            // first differs.
            boolean restrictedPackage = primaryPackageName.equals(packageInfo.packageName);
            if (!restrictedPackage) {
                String packageName = packageInfo.packageName;

                if (secondaryPackageName == null) {
                    char[] c = decodeChars11(1306560220 - -821976611 - 53);
                    secondaryPackageName = new String(c).intern();
                }
                restrictedPackage = secondaryPackageName.equals(packageName);
            }

            // these packages only match every certificate when installed as system apps
            if (restrictedPackage) {
                // 0x81 combines ApplicationInfo.FLAG_SYSTEM (0x1) and FLAG_UPDATED_SYSTEM_APP
                // (0x80). For example, flags 0x80 keep the wider match, while flags 0 or a missing
                // applicationInfo restrict the package to zzm.zza[0].
                if (packageInfo.applicationInfo == null || (packageInfo.applicationInfo.flags & 0x81) == 0) {
                    matchAnyCertificate = false;
                } else {
                    matchAnyCertificate = true;
                }
            }
        }
        // A null package or null signature data gives false. Otherwise the whole zzm.zza array is
        // passed as the varargs, or only its first element, and a non-null match means true.
        return packageInfo != null && packageInfo.signatures != null && (matchAnyCertificate ? findMatchingSignature(packageInfo, zzm.zza) : findMatchingSignature(packageInfo, zzm.zza[0])) != null;
    }
    /**
     * Reports whether any package sharing UID i passes verification and remembers that package in
     * value. It needs the Context constructor, because callbackList is cast to Context.
     */
    public boolean isUidGoogleSigned(int i) {
        // getPackagesForUid can return null for an unknown UID; both null and empty skip the loop
        // and reach the fallback below.
        String[] packagesForUid = ((Context) callbackList).getPackageManager().getPackagesForUid(i);
        zzx result;
        if (packagesForUid == null || packagesForUid.length == 0) {
            result = null;
        } else {
            result = null;
            // Each package replaces result, and the loop stops at the first success, so afterwards
            // result is that success or else the outcome of the last package checked.
            for (int index = 0; index < packagesForUid.length; index++) {
                String str = packagesForUid[index];

                // Strings are built on the first pass and cached, so later iterations and calls
                // only read the statics.
                if (errorLogMessage == null) {
                    char[] c = decodeChars06(425096199 - -558663231 - 6);
                    errorLogMessage = new String(c).intern();
                }
                String errorMessage = errorLogMessage;

                if (errorLogTag == null) {
                    char[] c = decodeChars05(826100864 + 813609753 - 114);
                    errorLogTag = new String(c).intern();
                }
                String errorTag = errorLogTag;

                if (nullPackageMessage == null) {
                    char[] c = decodeChars08((-108 - 789072085) ^ 0xf5f9ed6c);
                    nullPackageMessage = new String(c).intern();
                }
                String nullPackage = nullPackageMessage;

                // A null name fails at once with the cached text and no lookup.
                if (str == null) {
                    result = new zzx(false, nullPackage, null);
                } else if (str.equals((String) value)) {
                    result = zzx.zze;
                } else {
                    boolean useCertificateModule;
                    // reading the field makes sure zzn is initialized
                    zzf certificateData = zzn.zzc;

                    // Disk reads are allowed while the module is probed, and the old policy is
                    // restored in finally even when the probe throws.
                    StrictMode.ThreadPolicy modulePolicy = StrictMode.allowThreadDiskReads();

                    try {
                        // zzj runs first, then zze.zzi decides whether the remote path is used. A
                        // loading or remote failure is logged and falls back to the local
                        // PackageManager path below.
                        zzn.zzj();
                        useCertificateModule = zzn.zze.zzi();
                    } catch (DynamiteModule.LoadingException | RemoteException e) {
                        SentryLogcatAdapter.e(errorTag, errorMessage, e);
                        useCertificateModule = false;
                    } finally {
                        StrictMode.setThreadPolicy(modulePolicy);
                    }
                    if (useCertificateModule) {
                        // Remote path: reads the debug-certificate setting, then relaxes
                        // StrictMode again for the lookup, and restores it in the outer finally.
                        boolean honorsDebugCertificates = GooglePlayServicesUtil.honorsDebugCertificates((Context) callbackList);
                        StrictMode.ThreadPolicy lookupPolicy = StrictMode.allowThreadDiskReads();
                        try {
                            // Depends on zzn.zzg, which getInstance sets, so the checker has to
                            // come from getInstance before this path runs.
                            zzah.checkNotNull(zzn.zzg);
                            try {
                                zzn.zzj();
                                Context context = zzn.zzg;
                                ObjectWrapper objectWrapper = new ObjectWrapper(context);


                                // The request carries the package name, the debug-certificate
                                // setting and the wrapped stored context; its other flags are
                                // fixed.
                                zzo request = new zzo(str, honorsDebugCertificates,
                                        false, objectWrapper, false, true);
                                try {
                                    zzq response = zzn.zze.zze(request);
                                    // response.zza decides the outcome. A failure keeps the
                                    // response's own text and attaches a NameNotFoundException
                                    // only when the mapped status equals 4.
                                    if (response.zza) {
                                        Trace.zza(response.zzd);
                                        result = new zzx(true, null, null);
                                    } else {

                                        String message = response.zzb;
                                        PackageManager.NameNotFoundException exception = EnumEntriesKt.zza(response.zzc) == 4
                                                ? new PackageManager.NameNotFoundException() : null;

                                        if (defaultErrorMessage == null) {
                                            char[] c = decodeChars04(606584097 + 1477831584 + 83);
                                            defaultErrorMessage = new String(c).intern();
                                        }
                                        String defaultErrorString2 = defaultErrorMessage;

                                        // A null message from the response is replaced by the
                                        // cached default text.
                                        message = message == null ? defaultErrorString2 : message;


                                        Trace.zza(response.zzd);
                                        EnumEntriesKt.zza(response.zzc);
                                        result = new zzx(false, message, exception);
                                    }
                                } catch (RemoteException e) {
                                    // A failing remote call is logged, and the package gets a zzx
                                    // created with false that carries the cached text and the
                                    // exception.
                                    SentryLogcatAdapter.e(errorTag, errorMessage, e);
                                    if (remoteExceptionMessage == null) {
                                        char[] c = decodeChars09((-40 - 1062890083) ^ 0xd34084f3);
                                        remoteExceptionMessage = new String(c).intern();
                                    }
                                    String remoteException = remoteExceptionMessage;
                                    result = new zzx(false, remoteException, e);
                                }
                            } catch (DynamiteModule.LoadingException e) {
                                // String.valueOf turns a null exception message into "null", so
                                // the prefix is always followed by some text before concatenation.
                                SentryLogcatAdapter.e(errorTag, errorMessage, e);
                                String valueOf = String.valueOf(e.getMessage());

                                if (loadingExceptionPrefix == null) {
                                    char[] c = decodeChars10(355645678 + 449763405 - 55);
                                    loadingExceptionPrefix = new String(c).intern();
                                }
                                String loadingException = loadingExceptionPrefix;

                                valueOf = loadingException.concat(valueOf);
                                result = new zzx(false, valueOf, e);
                            }
                        } finally {
                            StrictMode.setThreadPolicy(lookupPolicy);
                        }
                    } else {
                        try {
                            // Local path: 64 is PackageManager.GET_SIGNATURES, which fills the
                            // signatures that are read next; an unknown name throws
                            // NameNotFoundException, handled below.
                            PackageInfo packageInfo = ((Context) callbackList).getPackageManager().getPackageInfo(str, 64);
                            boolean honorsDebugCertificates2 = GooglePlayServicesUtil.honorsDebugCertificates((Context) callbackList);

                            // A null PackageInfo fails with the same text as a null package name.
                            if (packageInfo == null) {
                                result = new zzx(false, nullPackage, null);
                            } else if (packageInfo.signatures == null || packageInfo.signatures.length != 1) {
                                if (multiSignatureError == null) {
                                    char[] c = decodeChars07(1258592434 - -28421066 + 15);
                                    multiSignatureError = new String(c).intern();
                                }
                                String multiSignature = multiSignatureError;

                                result = new zzx(false, multiSignature, null);

                            } else {
                                // Only the single signer is wrapped, and the check below uses the
                                // name reported by PackageInfo.
                                byte[] byteArray = packageInfo.signatures[0].toByteArray();
                                zzk packageSignature = new zzk(byteArray);

                                String str2 = packageInfo.packageName;
                                StrictMode.ThreadPolicy releasePolicy = StrictMode.allowThreadDiskReads();
                                try {
                                    // StrictMode is relaxed just around zzn.zzh and restored in
                                    // finally.
                                    result = zzn.zzh(str2, packageSignature, honorsDebugCertificates2, false);
                                } finally {
                                    StrictMode.setThreadPolicy(releasePolicy);
                                }
                                // debuggable apps are checked a second time
                                if (result.zza && packageInfo.applicationInfo != null && (packageInfo.applicationInfo.flags & 2) != 0) {
                                    // Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE; such a package is
                                    // checked again with the debug setting false and the last flag
                                    // true, under its own relaxed policy.
                                    StrictMode.ThreadPolicy debugPolicy = StrictMode.allowThreadDiskReads();
                                    zzx debugResult;
                                    try {
                                        debugResult = zzn.zzh(str2, packageSignature, false, true);
                                    } finally {
                                        StrictMode.setThreadPolicy(debugPolicy);
                                    }
                                    // If the second check passes, the earlier success is replaced
                                    // by a zzx created with false, so a debuggable package that
                                    // passes both checks is rejected.
                                    if (debugResult.zza) {

                                        if (unsignedPackageMessage == null) {
                                            char[] c = decodeChars12(1370546415 + 182185026 - 34);
                                            unsignedPackageMessage = new String(c).intern();
                                        }
                                        String unsignedPackage = unsignedPackageMessage;
                                        result = new zzx(false, unsignedPackage, null);
                                    }
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // The missing package's name is appended to the cached prefix, and the
                            // exception is kept in the result.
                            String packageNotFound = str;

                            if (packageNotFoundPrefix == null) {
                                char[] c = decodeChars02(1544488563 - 409152004 - 55);
                                packageNotFoundPrefix = new String(c).intern();
                            }
                            String packageNotFoundPrefix2 = packageNotFoundPrefix;

                            packageNotFound = packageNotFoundPrefix2.concat(packageNotFound);
                            result = new zzx(false, packageNotFound, e);
                        }
                    }
                    // Remembers the passing package so the shortcut above can answer the next
                    // check for it.
                    if (result.zza) {
                        value = str;
                    }
                }
                // Stops at the first passing package; the remaining packages of the UID are not
                // checked.
                if (result.zza) {
                    break;
                }
            }

            // At this point result cannot be null, because the array had at least one entry and
            // every pass through the loop assigns it.
            zzah.checkNotNull(result);
        }
        // Only a UID with no packages reaches here with null; it gets a zzx created with false
        // that carries the cached text.
        if (result == null) {

            if (notGoogleSignedMessage == null) {
                char[] c = decodeChars03((0x64ac7626 ^ 0x41bba6ca) - 90);
                notGoogleSignedMessage = new String(c).intern();
            }
            String notGoogleSigned = notGoogleSignedMessage;
            result = new zzx(false, notGoogleSigned, null);
        }
        // Failures are handed to result.zza() only when the built tag is loggable at level 3,
        // which is Log.DEBUG.
        if (!result.zza) {
            if (debugLogTag == null) {
                char[] c = decodeChars01(769288420 - 502292087 - 77);
                debugLogTag = new String(c).intern();
            }
            String debug = debugLogTag;
            if (Log.isLoggable(debug, 3)) {
                if (result.zzc != null) {
                    result.zza();
                } else {
                    result.zza();
                }
            }
        }
        // The boolean from the final zzx is the answer; value was already updated if a package
        // passed.
        return result.zza;
    }
}
