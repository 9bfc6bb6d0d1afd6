/*
 * Serves a Flutter method channel for QR scanning: it opens and closes a ScanCodeDialog, reports
 * and requests camera permission, opens the app's settings page and shows an error popup. The
 * dialog calls back through QrCodeHandler, and the scanned values and errors are sent out on the
 * same channel. The result of a permission request is not delivered directly: requestCameraAccess
 * sets a flag, and the host must call onActivityResumed after the system prompt closes to report
 * whether access was granted. destroy detaches the handler and dismisses any open dialog.
 */
package com.sellerex.id.flutter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.sentry.android.core.e_2;

import java.util.Objects;

import permission.Permissions;

public class QrCodeReader implements ScanCodeDialog.QrCodeHandler, MethodChannel.MethodCallHandler {
    static final String TAG = "QrCodeReader";

    private final Activity activity;
    private final MethodChannel channel;
    /**
     * Holds the single open dialog, or null when none is open; opening is skipped while it is set.
     */
    ScanCodeDialog dialog;

    public QrCodeReader(
            Activity activity,
            BinaryMessenger messenger
    ) {
        super();

        this.activity = activity;
        // The Dart side must use the same channel name, or its calls will never reach this
        // handler.
        channel = new MethodChannel(messenger, "supercell/qr_code_reader");
        channel.setMethodCallHandler(this);
    }

    /**
     * Set by requestCameraAccess and consumed on the next resume, so each request is answered
     * exactly once.
     */
    private boolean requestedCameraAccess = false;

    public void onActivityResumed() {
        if (requestedCameraAccess) {
            requestedCameraAccess = false;
            int result = Permissions.checkSelfPermission(activity, Manifest.permission.CAMERA);
            boolean granted = result == PackageManager.PERMISSION_GRANTED;
            channel.invokeMethod("handleCameraAccessRequestResponse", granted);
        }
    }

    /**
     * Returns false on devices without a camera. Below Android M it checks the install-time grant.
     * From M on, it only confirms that the manifest requests CAMERA, because the runtime grant is
     * checked separately in getCameraPermissionStatus.
     */
    private static boolean canShowScanCode(Context context) {
        PackageManager p = context.getPackageManager();
        if (!p.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return false;
        }

        // without runtime permissions, check the grant directly
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int result = p.checkPermission(Manifest.permission.CAMERA, context.getPackageName());
            return result == PackageManager.PERMISSION_GRANTED;
        }

        try {
            PackageInfo packageInfo = p.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo == null) return false;

            String[] permissions = packageInfo.requestedPermissions;
            for (String permission : permissions) {
                if (permission.equals(Manifest.permission.CAMERA)) {
                    return true;
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException ignore) {
            return false;
        }
    }

    /**
     * Maps to three states. A denied permission on a device that can scan also maps to
     * notDetermined, because only a granted result is told apart.
     */
    private VideoRenderer getCameraPermissionStatus() {
        if (!canShowScanCode(activity)) {
            return VideoRenderer.restricted;
        }

        int result = Permissions.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return VideoRenderer.authorized;
        }

        return VideoRenderer.notDetermined;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "openQrCodeReader": {
                if (dialog == null) {
                    dialog = new ScanCodeDialog(activity, this);
                    // The listener runs however the dialog is dismissed, whether by the back
                    // button, the back key or the close animation, so the field is never left
                    // pointing at a closed dialog.
                    dialog.setOnDismissListener(this::clearDialog);
                    dialog.show();
                }
                break;
            }
            case "closeQrCodeReader": {
                if (dialog != null) {
                    dialog.dismissWithAnimation();
                    // The field is cleared right away, while the animation is still running, so a
                    // following openQrCodeReader creates a fresh dialog.
                    dialog = null;
                }
                break;
            }
            case "requestCameraAccess": {
                requestCameraAccess();
                break;
            }
            case "openAppSettings": {
                openSettings();
                break;
            }
            case "showErrorPopup": {
                String title = call.argument("title");
                String message = call.argument("message");
                String buttonText = call.argument("buttonText");
                showQrCodeUnrecognizedPopup(title, message, buttonText);
                break;
            }
            case "getCameraPermissionStatus": {
                VideoRenderer status = getCameraPermissionStatus();
                Objects.toString(status);
                // The reply carries the status's value field rather than the enum itself.
                result.success(status.value);
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Comparing identity guards against a late dismissal. For example, if dialog A is closed and
     * dialog B is opened before A's animation ends, A's dismissal must not null out B.
     */
    private void clearDialog(DialogInterface dialog) {
        if (this.dialog == dialog) {
            this.dialog = null;
        }
    }

    private void requestCameraAccess() {
        requestedCameraAccess = true;
        // Request code 0 is not read anywhere here; the outcome is picked up in onActivityResumed
        // instead.
        Permissions.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 0);
    }

    private void openSettings() {
        // The URI uses the package scheme with this app's package name, which opens that app's
        // details screen in settings.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private void showQrCodeUnrecognizedPopup(String title, String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The button also restarts scanning in the open dialog, because decoding stops after one
        // code.
        builder.setTitle(title).setMessage(message).setPositiveButton(buttonText, (dialog, id) -> {
            dialog.dismiss();
            if (this.dialog != null) this.dialog.scanSingleCode();
        });
        builder.show();
    }

    @Override
    public void handleQrCode(String value) {
        // A DelayedNotificationTask built with this reader is passed as the callback for the Dart
        // side's reply.
        channel.invokeMethod("qrCode", value, new DelayedNotificationTask(this));
    }

    @Override
    public void handleError(String error) {
        e_2.c(TAG, "handleError: " + error);
        channel.invokeMethod("error", error);
    }

    public void destroy() {
        // The handler is removed first, so no channel calls arrive while the dialog is being torn
        // down.
        channel.setMethodCallHandler(null);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
