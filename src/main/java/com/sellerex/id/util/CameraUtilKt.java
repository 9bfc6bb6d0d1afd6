/*
 * Decides whether camera-based features may be offered. Both public getters pass a system feature
 * name to one check, which requires that device feature and the CAMERA permission. Scanning asks
 * for the rear camera feature, while taking photos accepts any camera.
 */
package com.sellerex.id.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public final class CameraUtilKt {
    private static final boolean canShowCamera(Context context, String feature) {
        try {
            if (!context.getPackageManager().hasSystemFeature(feature)) {
                return false;
            }
            // Below API 23 permissions are granted at install, so the check asks whether CAMERA is
            // granted (0 is PERMISSION_GRANTED).
            if (Build.VERSION.SDK_INT < 23) {
                if (context.getPackageManager().checkPermission("android.permission.CAMERA", context.getPackageName()) != 0) {
                    return false;
                }
            } else {
                // From API 23 only the manifest declaration is checked, not a runtime grant. Flag
                // 4096 (GET_PERMISSIONS) is what fills requestedPermissions.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096);
                if (packageInfo == null) {
                    return false;
                }
                String[] requestedPermissions = packageInfo.requestedPermissions;
                if (requestedPermissions == null || !kotlin.collections.ArraysKt.contains(requestedPermissions, "android.permission.CAMERA")) {
                    return false;
                }
            }
            return true;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final boolean getCanShowScanCode(Context context) {
        return canShowCamera(context, "android.hardware.camera");
    }

    public static final boolean getCanTakePhotos(Context context) {
        return canShowCamera(context, "android.hardware.camera.any");
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
