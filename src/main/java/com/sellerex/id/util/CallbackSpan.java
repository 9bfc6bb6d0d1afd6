package com.sellerex.id.util;

import android.text.style.ClickableSpan;
import android.view.View;

public final class CallbackSpan extends ClickableSpan {
    private final ea.a_2 callback;

    public CallbackSpan(ea.a_2 callback) {
        super();
        this.callback = callback;
    }

    public final ea.a_2 getCallback() {
        return this.callback;
    }

    /**
     * Every click runs the callback; the clicked widget is not passed on.
     */
    @Override
    public void onClick(View widget) {
        this.callback.invoke();
    }
}
