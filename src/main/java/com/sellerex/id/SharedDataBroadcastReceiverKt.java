/*
 * Sends the cross-app request for a shared value and checks the signing certificate of an app that
 * asks for one. requestSharedData takes the whitelist and handles each listed package other than
 * its own. For each one it creates a waiting entry in DeferredCache and a one-shot PendingIntent
 * that routes the answer back to SharedDataReceiverBroadcastReceiver. It then sends an ordered
 * broadcast of the request to that package's SharedDataBroadcastReceiver, and combines all answers
 * into a map from package to answer. validatePackage is the check the answering side runs: it
 * compares the colon-separated uppercase hex SHA-256 of each signer of a package with an expected
 * fingerprint.
 */
package com.sellerex.id;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;

import com.sellerex.id.util.PromiseUtilKt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;

public final class SharedDataBroadcastReceiverKt {
    /**
     * Uppercase hex digits, indexed by a nibble value from 0 to 15.
     */
    private static final char[] hexArray;

    static {
        final char[] hexChars = "0123456789ABCDEF".toCharArray();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(hexChars, "this as java.lang.String).toCharArray()");
        hexArray = hexChars;
    }

    /**
     * On API 28 and later the signers come from signingInfo's APK contents signers, and below that
     * from the older signatures array, each with its own getPackageInfo flag. A package that is
     * not installed throws NameNotFoundException, which validatePackage catches.
     */
    private static final Signature[] getPackageSignatures(PackageManager packageManager, final String packageName) throws PackageManager.NameNotFoundException {
        if (Build.VERSION.SDK_INT >= 28) {
            final Signature[] apkContentsSigners = packageManager.getPackageInfo(packageName, 134217728).signingInfo.getApkContentsSigners();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(apkContentsSigners, "{\n        getPackageInfo\u2026.apkContentsSigners\n    }");
            return apkContentsSigners;
        }
        final Signature[] signatures = packageManager.getPackageInfo(packageName, 64).signatures;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(signatures, "{\n        @Suppress(\"DEP\u2026NATURES).signatures\n    }");
        return signatures;
    }

    /**
     * Hashes the encoded certificate bytes, giving 32 bytes that toHexStringWithColons turns into
     * the 95-character form stored in the whitelist.
     */
    private static final byte[] getSHA256(final Signature signature) throws NoSuchAlgorithmException {
        final MessageDigest instance = MessageDigest.getInstance("SHA-256");
        final byte[] byteArray = signature.toByteArray();
        final byte[] digest = instance.digest(byteArray);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(digest, "getInstance(\"SHA-256\").digest(toByteArray())");
        return digest;
    }

    /**
     * Asks every other whitelisted game for the value it stores under the key. The answers come
     * back by package name; a game that does not answer in time (or is not there) answers "".
     */
    public static final Deferred<Map<String, String>> requestSharedData(final Context context, final String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        // The package list used is whatever the whitelist deferred holds when its callback runs.
        return PromiseUtilKt.thenAsync(SharedDataWhitelist.Companion.getInstance(context).getWhitelist$supercellId_release(), whitelist -> {
            // Answers of an earlier request are not reused.
            DeferredCache.INSTANCE.clear(key);
            // apps and answers are filled in the same order, so the combined value at index i
            // belongs to apps.get(i).
            List<String> apps = new ArrayList<>();
            List<Deferred<String>> answers = new ArrayList<>();
            for (String app : whitelist.keySet()) {
                // The app does not send a request to itself.
                if (app.equals(context.getPackageName())) {
                    continue;
                }
                // Taken before sending, so a reply finds a waiting entry for this key and package.
                // The answers list and the ordered-broadcast receiver keep the deferred strongly
                // reachable, so its SoftReference in the cache is not cleared while waiting.
                CompletableDeferred<String> deferred = DeferredCache.INSTANCE.getDeferredPromise(key, app);
                // The answer comes back to SharedDataReceiverBroadcastReceiver as <app>?<key>.
                Intent reply = new Intent(context, SharedDataReceiverBroadcastReceiver.class)
                        .setData(new Uri.Builder().scheme("shareddata").authority(app).encodedQuery(key).build());
                // The Uri differs per package and key, so request code 0 still gives each request
                // its own PendingIntent instead of a shared one. FLAG_ONE_SHOT allows a single
                // reply, and FLAG_MUTABLE lets the answering app fill in its result extra.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, reply, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
                // Targets the other package's receiver by explicit class name, which is the same
                // class name as in this app.
                Intent request = new Intent().setClassName(app, SharedDataBroadcastReceiver.class.getName())
                        .putExtra("sender", pendingIntent)
                        .putExtra("key", key);
                // The final receiver runs after delivery, or right away if nothing receives the
                // broadcast, and then waits 5000 ms before completing the deferred with "" and
                // cancelling the PendingIntent.
                context.sendOrderedBroadcast(request, null, new SharedDataBroadcastReceiverKt$requestSharedData$1$4$1(app, pendingIntent, deferred), null, Activity.RESULT_OK, null, null);
                apps.add(app);
                answers.add(deferred);
            }
            // For example, a whitelist of three packages that includes this app gives two
            // broadcasts and a two-entry map, in the whitelist's key order.
            return PromiseUtilKt.then(PromiseUtilKt.all(answers), values -> {
                Map<String, String> result = new LinkedHashMap<>();
                for (int i = 0; i < apps.size(); i++) {
                    result.put(apps.get(i), values.get(i));
                }
                return result;
            });
        });
    }

    private static final String toHexStringWithColons(final byte[] array) {
        // Each byte takes two hex digits plus a colon except the last, so a 32-byte digest needs 3
        // * 32 - 1 = 95 chars.
        final char[] hexChars = new char[3 * array.length - 1];
        for (int i = 0; i < array.length; i++) {
            // Masking with 0xFF maps a negative byte into 0 to 255, so -1 becomes 255 and gives
            // "FF".
            final int index = array[i] & 0xFF;
            final int n = i * 3;
            hexChars[n] = SharedDataBroadcastReceiverKt.hexArray[index >> 4];
            hexChars[n + 1] = SharedDataBroadcastReceiverKt.hexArray[index & 0xF];
            // There is no colon after the last byte, which is why the array is one char short.
            if (i < array.length - 1) {
                hexChars[n + 2] = ':';
            }
        }
        return new String(hexChars);
    }

    /**
     * Returns true as soon as any signer matches, so a package with several signers passes if one
     * of them is listed. The string comparison is exact, so the expected value must be uppercase
     * with colons. Any exception, such as the package not being installed, is logged and counts as
     * no match.
     */
    static final boolean validatePackage(final Context context, final String packageName, final String expectedFingerprint) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(packageManager, "packageManager");
            final Signature[] packageSignatures = getPackageSignatures(packageManager, packageName);
            for (final Signature signature : packageSignatures) {
                if (kotlin.jvm.internal.Intrinsics.areEqual(toHexStringWithColons(getSHA256(signature)), expectedFingerprint)) {
                    return true;
                }
            }
            return false;
        }
        catch (Exception ex) {
            io.sentry.android.core.SentryLogcatAdapter.w("SharedData", "validatePackage: " + packageName + ' ' + ex);
            return false;
        }
    }
}
