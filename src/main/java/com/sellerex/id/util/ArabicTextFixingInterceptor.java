package com.sellerex.id.util;

import android.view.View;
import android.widget.TextView;

public final class ArabicTextFixingInterceptor implements q9.f_2 {
    public static final ArabicTextFixingInterceptor INSTANCE = new ArabicTextFixingInterceptor();

    private ArabicTextFixingInterceptor() {
    }

    @Override
    public q9.d_2 intercept(q9.e_2 chain) {
        r9.b_2 realChain = (r9.b_2) chain;
        q9.d_2 result = realChain.a(realChain.c);
        q9.c_2 builder = new q9.c_2(result);
        View view = result.a;
        // Only a TextView result gets the text fixes; any other view, or none, is passed on
        // unchanged.
        TextView textView = view instanceof TextView ? (TextView) view : null;
        if (textView != null) {
            // applyFixes hands back the same view after attaching a watcher, so the null check
            // only guards the fallback.
            TextView fixedView = FontUtilKt.applyFixes(textView);
            if (fixedView != null) {
                view = fixedView;
            }
        }
        builder.a = view;
        return builder.a();
    }
}
