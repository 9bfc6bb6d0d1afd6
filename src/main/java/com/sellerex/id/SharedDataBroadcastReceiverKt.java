package com.sellerex.id;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.sellerex.id.util.PromiseUtilKt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import oa.b0_2;

public final class SharedDataBroadcastReceiverKt {
    private static final char[] hexArray;

    static {
        final char[] hexChars = "0123456789ABCDEF".toCharArray();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(hexChars, "this as java.lang.String).toCharArray()");
        hexArray = hexChars;
    }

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

    private static final byte[] getSHA256(final Signature signature) throws NoSuchAlgorithmException {
        final MessageDigest instance = MessageDigest.getInstance("SHA-256");
        final byte[] byteArray = signature.toByteArray();
        final byte[] digest = instance.digest(byteArray);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(digest, "getInstance(\"SHA-256\").digest(toByteArray())");
        return digest;
    }

    public static final b0_2 requestSharedData(final Context context, final String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        return PromiseUtilKt.thenAsync(SharedDataWhitelist.Companion.getInstance(context).getWhitelist$supercellId_release(), new RequestSharedDataCallback(context, key, 0));
    }

    private static final String toHexStringWithColons(final byte[] array) {
        final char[] hexChars = new char[3 * array.length - 1];
        for (int i = 0; i < array.length; i++) {
            final int index = array[i] & 0xFF;
            final int n = i * 3;
            hexChars[n] = SharedDataBroadcastReceiverKt.hexArray[index >> 4];
            hexChars[n + 1] = SharedDataBroadcastReceiverKt.hexArray[index & 0xF];
            if (i < array.length - 1) {
                hexChars[n + 2] = ':';
            }
        }
        return new String(hexChars);
    }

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
            io.sentry.android.core.e_2.s("SharedData", "validatePackage: " + packageName + ' ' + ex);
            return false;
        }
    }
}
