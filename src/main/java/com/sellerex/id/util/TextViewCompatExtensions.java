/*
 * Tells whether a TextView shows its text in all caps. From API 28 it asks the view directly; on
 * older versions it checks whether the transformation method is the platform
 * AllCapsTransformationMethod, matched by class name.
 */
package com.sellerex.id.util;

import android.os.Build;
import android.text.method.TransformationMethod;
import android.widget.TextView;

public final class TextViewCompatExtensions {
    public static final TextViewCompatExtensions INSTANCE = new TextViewCompatExtensions();

    private TextViewCompatExtensions() {
    }

    public final boolean isAllCaps(TextView textView) {
        String name;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textView, "textView");
        if (Build.VERSION.SDK_INT >= 28) {
            return textView.isAllCaps();
        }
        TransformationMethod transformationMethod = textView.getTransformationMethod();
        // A missing transformation method, or an anonymous class with no canonical name, leaves
        // name null and gives false.
        if (transformationMethod == null || (name = transformationMethod.getClass().getCanonicalName()) == null) {
            name = null;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(name, "android.text.method.AllCapsTransformationMethod");
    }
}
