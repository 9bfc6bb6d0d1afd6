/*
 * A clickable text span that runs a no-argument Kotlin callback when its range is tapped, ignoring
 * which view was clicked.
 */
package com.sellerex.id.util;

import android.text.style.ClickableSpan;
import android.view.View;

public final class CallbackSpan extends ClickableSpan {
    private final kotlin.jvm.functions.Function0 callback;

    public CallbackSpan(kotlin.jvm.functions.Function0 callback) {
        super();
        this.callback = callback;
    }

    public final kotlin.jvm.functions.Function0 getCallback() {
        return this.callback;
    }

    @Override
    public void onClick(View widget) {
        this.callback.invoke();
    }
}
