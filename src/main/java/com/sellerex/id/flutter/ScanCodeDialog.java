/*
 * Shows a dialog with a live camera preview that decodes QR codes only and sends each result or
 * error to a QrCodeHandler. The content stays invisible until layout gives it a width; it then
 * slides in horizontally, from the right in left-to-right layouts and from the left in
 * right-to-left ones. Camera start and stop follow onStart and onStop, with cameraStarted keeping
 * each start paired with one stop, and the camera starts only when CAMERA permission is granted.
 * The back button and the back key both slide the content out with the same curve.
 */
package com.sellerex.id.flutter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.d_2;

import animationsupport.Interpolators;

import barcode.CodeFormat;

import callback.DialogLayoutCallback;

import com.journeyapps.barcodescanner.BarcodeView;

import decoding.FormatDecoderFactory;

import java.util.Collections;

import permission.Permissions;

import scanning.ScanResultCallback;

import viewsupport.ViewLayout;

public class ScanCodeDialog extends Dialog {
    /**
     * Keeps camera start and stop paired, so repeated onStart or onStop calls do not start or stop
     * the camera twice.
     */
    private boolean cameraStarted = false;

    private BarcodeView cameraView;
    /**
     * The same ease-in-out curve is used for both the slide-in and the slide-out, each lasting 300
     * ms.
     */
    private static final Interpolator bezierEaseInOut = Interpolators.cubicBezier(.42f, .0f, .58f, 1f);
    public final QrCodeHandler handler;

    private View view;

    public interface QrCodeHandler {
        void handleQrCode(String value);

        void handleError(String error);
    }

    public ScanCodeDialog(Context context, QrCodeHandler handler) {
        super(context, R.style.SupercellIdTheme);
        this.handler = handler;
    }

    /**
     * OR leaves flags unchanged only if every bit of flag is already set. For example, flags 0x401
     * with flag 0x400 gives 0x401, so the result is true.
     */
    private static final boolean containsFlag(int flags, int flag) {
        return (flags | flag) == flags;
    }

    private static boolean isFullscreen(@NonNull Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        return containsFlag(layoutParams.flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity. It returns null if there
     * is none, and onCreate then skips the steps that need the activity.
     */
    @Nullable
    private static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android only accepts window features before content is added, so this has to run before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        Activity activity = getActivity(getContext());

        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // keep the activity's fullscreen mode in the dialog
            boolean notchFix = activity != null && isFullscreen(activity);
            if (notchFix) {
                // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's bounds pass through to
                // the windows behind it.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }
        }

        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_scan_code, null, false);
        setContentView(view);

        if (activity != null) {
            FlutterPanel.setSystemUiVisibility(view, activity);
        }

        // The content stays hidden until animateIn can use its measured width.
        view.setAlpha(0);

        afterLaidOut(view, new DialogLayoutCallback(this, 10));

        ImageView backButton = view.findViewById(R.id.navigation_back_button);
        backButton.setOnClickListener(this::onNavigationBack);

        cameraView = view.findViewById(R.id.camera_view);
        cameraView.setDecoderFactory(new FormatDecoderFactory(Collections.singleton(CodeFormat.QR_CODE)));

        // Scanning is armed here, while the camera itself only starts later in onStart.
        scanSingleCode();
    }

    @Override
    public void onStart() {
        super.onStart();

        Context context = getContext();
        if (context == null) return;

        // Permission is checked again on every start; if it is missing, the handler gets an error
        // and the camera is left off.
        int cameraPermissionResult = Permissions.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (cameraPermissionResult != PackageManager.PERMISSION_GRANTED) {
            handler.handleError("no camera permission");
        } else if (!cameraStarted) {
            cameraStarted = true;
            cameraView.f();
        }
    }

    @Override
    public void onStop() {
        if (cameraStarted) {
            cameraStarted = false;
            cameraView.d();
        }

        super.onStop();
    }

    /**
     * The callback must be a DialogLayoutCallback whose dialog is a ScanCodeDialog, because the
     * laid-out branch casts to both.
     */
    public static final void afterLaidOut(View view, LaidOutListener then) {
        if (ViewLayout.isLaidOut(view)) {
            animateInView((ScanCodeDialog) ((DialogLayoutCallback) then).dialog, view);
        } else {
            view.addOnLayoutChangeListener(new com.google.android.material.tabs.i_2(view, then));
        }
    }

    /**
     * For example, with a width of 1080 the content starts at a translationX of 1080 (or -1080 in
     * RTL) and moves to 0 over 300 ms. The alpha is set to 1 at the start of the slide.
     */
    private void animateIn(View view) {
        boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        int width = view.getWidth();
        float offset = isRtl ? -width : width;
        view.setTranslationX(offset);

        this.view.setAlpha(1.0f);

        view.animate().setStartDelay(0).setInterpolator(bezierEaseInOut).setDuration(300).translationX(0f).start();
    }

    /**
     * Each call installs a new callback; the method runs from onCreate and again after the error
     * popup to scan another code.
     */
    public void scanSingleCode() {
        ScanResultCallback callback = new ScanResultCallback(this, 1);
        // decode a single code, then stop decoding
        cameraView.E = 2;
        cameraView.F = callback;
        cameraView.j();
    }

    private void onNavigationBack(View view) {
        dismissWithAnimation();
    }

    /**
     * This mirrors animateIn, moving the content back out by its width. The listener built with
     * this dialog receives the animator's events.
     */
    public void dismissWithAnimation() {
        boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        float offset = isRtl ? -view.getWidth() : view.getWidth();
        view.animate().setStartDelay(0).setInterpolator(bezierEaseInOut).setDuration(300).translationX(offset).setListener(new d_2(this, 7)).start();
    }

    @Override
    public void onBackPressed() {
        dismissWithAnimation();
    }

    public static void animateInView(ScanCodeDialog self, View view) {
        self.animateIn(view);
    }
}
