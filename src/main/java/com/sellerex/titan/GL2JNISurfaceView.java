package com.sellerex.titan;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.input.InputManager;
import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game's drawing surface. It hands the surface's life cycle, touches, mouse moves and the
 * keyboards' key layouts to GameApp's natives once the native libraries are loaded.
 */
public class GL2JNISurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public GL2JNISurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setFixedSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration configuration) {
        requestLayout();
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration configuration) {
        requestLayout();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (GameApp.isNativeLibraryLoaded()) {
            GameApp.nOnSurfaceCreated(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (GameApp.isNativeLibraryLoaded()) {
            GameApp.nOnSurfaceChanged(holder.getSurface(), width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (GameApp.isNativeLibraryLoaded()) {
            GameApp.nOnSurfaceDestroyed(holder.getSurface());
        }
    }

    /** A move reports every pointer; any other action reports the pointer it concerns. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!GameApp.isNativeLibraryLoaded()) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                GameApp.nOnTouchEvent(action, event.getPointerId(i), (int) event.getX(i), (int) event.getY(i));
            }
        } else {
            int index = event.getActionIndex();
            GameApp.nOnTouchEvent(action, event.getPointerId(index), (int) event.getX(index), (int) event.getY(index));
        }
        return true;
    }

    /** Mouse moves without a button pressed are hovers; with one they are mouse moves. */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (!GameApp.isNativeLibraryLoaded() || !event.isFromSource(InputDevice.SOURCE_MOUSE)) {
            return super.onGenericMotionEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE) {
            GameApp.nOnMouseHoverEvent(event.getX(), event.getY());
        } else {
            GameApp.nOnMouseEvent(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * Tells the engine, for each physical keyboard, which key each letter position produces
     * under the keyboard's layout (API 34 and later).
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!GameApp.isNativeLibraryLoaded() || Build.VERSION.SDK_INT < 34) {
            return;
        }
        InputManager inputManager = getContext().getSystemService(InputManager.class);
        for (int deviceId : inputManager.getInputDeviceIds()) {
            InputDevice device = inputManager.getInputDevice(deviceId);
            if (device == null || device.getKeyboardType() != InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
                continue;
            }
            int count = KeyEvent.KEYCODE_Z - KeyEvent.KEYCODE_A + 1;
            int[] fromKeys = new int[count];
            int[] toKeys = new int[count];
            for (int i = 0; i < count; i++) {
                fromKeys[i] = KeyEvent.KEYCODE_A + i;
                toKeys[i] = device.getKeyCodeForKeyLocation(fromKeys[i]);
            }
            GameApp.nOnKeyRemap(deviceId, fromKeys, toKeys, device.getName());
        }
    }
}
