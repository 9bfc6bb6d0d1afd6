/*
 * Keeps this listener registered for system window inset changes on the RootFrameLayout holding a
 * view while that view is attached. On attach it finds, stores and subscribes to the root; on
 * detach it unsubscribes from the stored root and clears it.
 */
package com.sellerex.id.util;

import android.view.View;

import androidx.annotation.NonNull;

import com.sellerex.id.view.RootFrameLayout;

public abstract class InsetUpdater implements RootFrameLayout.OnSystemWindowInsetsChangedListener, View.OnAttachStateChangeListener {
    public final RootFrameLayout getCurrentRoot() {
        return this.currentRoot;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull View v) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "");
        RootFrameLayout rootLayout = ViewUtilKt.getRootLayout(v);
        // A null lookup is stored too, so the next detach skips removal.
        this.currentRoot = rootLayout;
        if (rootLayout != null) {
            rootLayout.addOnSystemWindowInsetsChangedListener(this);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull View v) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "");
        RootFrameLayout root = this.currentRoot;
        if (root != null) {
            // Use the to-be-detached RootFrameLayout here
            // Leave this instance clean along the way
            root.removeOnSystemWindowInsetsChangedListener(this);
        }
        this.currentRoot = null;
    }

    private RootFrameLayout currentRoot;
}
