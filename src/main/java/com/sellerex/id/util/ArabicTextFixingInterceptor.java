/*
 * Hooks into ViewPump inflation so that each inflated TextView gets the Arabic and all-caps
 * handling from FontUtilKt.applyFixes before the caller receives it. The inflation runs first
 * through chain.proceed, since the view only exists in its result. The result is then rebuilt
 * around the possibly processed view, and other views pass through unchanged.
 */
package com.sellerex.id.util;

import android.view.View;
import android.widget.TextView;

import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;

public final class ArabicTextFixingInterceptor implements Interceptor {
    public static final ArabicTextFixingInterceptor INSTANCE = new ArabicTextFixingInterceptor();

    private ArabicTextFixingInterceptor() {
    }

    @Override
    public InflateResult intercept(Interceptor.Chain chain) {
        InflateResult result = chain.proceed(chain.request());
        InflateResult.Builder builder = result.toBuilder();
        View view = result.view();
        TextView textView = view instanceof TextView ? (TextView) view : null;
        if (textView != null) {
            TextView fixedView = FontUtilKt.applyFixes(textView);
            if (fixedView != null) {
                view = fixedView;
            }
        }
        builder.view(view);
        return builder.build();
    }
}
