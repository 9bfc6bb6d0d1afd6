/*
 * Each call appends one line to the shared told list, which is never cleared here; for example,
 * keyboardSizeChanged(320, 240) adds "size 320.0 240.0".
 */
package com.sellerex.shadows;

import com.sellerex.titan.VirtualKeyboardHandler;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for the native engine's side of the virtual keyboard
 * (VirtualKeyboardHandler's natives): it keeps what it was told, in order.
 */
@Implements(VirtualKeyboardHandler.class)
public class ShadowVirtualKeyboardHandler {
    public static final List<String> told = new ArrayList<>();

    @Implementation
    protected static void inputTextChanged(String text) {
        told.add("text " + text);
    }

    @Implementation
    protected static void inputSelectionChanged(int start, int end) {
        told.add("selection " + start + " " + end);
    }

    @Implementation
    protected static void inputOkPressed() {
        told.add("ok");
    }

    @Implementation
    protected static void inputEscPressed() {
        told.add("esc");
    }

    @Implementation
    protected static void inputKeyboardDismissed() {
        told.add("dismissed");
    }

    @Implementation
    protected static void keyboardSizeChanged(float width, float height) {
        told.add("size " + width + " " + height);
    }
}
