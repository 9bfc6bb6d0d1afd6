/*
 * Extension helpers that append text to a SpannableStringBuilder and style only the appended
 * range. Each overload records the builder length before appending, sets its spans from that start
 * to the new end, and returns the same builder so calls can chain. The overloads differ only in
 * how spans are given: one span with explicit flags, an optional typeface and color, or any number
 * of span and flags pairs.
 */
package com.sellerex.id.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public final class SpannablesKt {
    public static final SpannableStringBuilder appendText(SpannableStringBuilder spannableStringBuilder, CharSequence charSequence, Object what, int flags) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(spannableStringBuilder, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "text");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(what, "what");
        // Start of the new run: for a builder holding ab, appending cd spans positions 2 to 4.
        int length = spannableStringBuilder.length();
        spannableStringBuilder.append(charSequence);
        spannableStringBuilder.setSpan(what, length, spannableStringBuilder.length(), flags);
        return spannableStringBuilder;
    }

    public static final SpannableStringBuilder appendText(SpannableStringBuilder spannableStringBuilder, CharSequence charSequence, Typeface typeface, Integer color) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(spannableStringBuilder, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "text");
        // listOfNotNull drops a missing typeface or color, so passing both as null appends plain
        // text with no spans.
        List<Object> spans = kotlin.collections.CollectionsKt.listOfNotNull(new Object[]{typeface != null ? new CustomTypefaceSpan(typeface) : null, color != null ? new ForegroundColorSpan(color.intValue()) : null});
        ArrayList<kotlin.Pair<Object, Integer>> pairs = new ArrayList<>(spans.size());
        for (Object span : spans) {
            // Flags 33 is Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted right after the run
            // does not take on its style.
            pairs.add(new kotlin.Pair<>(span, 33));
        }
        // Spans are built before appending but set after, because the end position is only known
        // once the text is in.
        int length = spannableStringBuilder.length();
        spannableStringBuilder.append(charSequence);
        for (kotlin.Pair<Object, Integer> pair : pairs) {
            spannableStringBuilder.setSpan(pair.getFirst(), length, spannableStringBuilder.length(), pair.getSecond());
        }
        return spannableStringBuilder;
    }

    public static final SpannableStringBuilder appendText(SpannableStringBuilder spannableStringBuilder, CharSequence charSequence, kotlin.Pair<?, ? extends Number>... what) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(spannableStringBuilder, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "text");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(what, "what");
        // An empty vararg appends the text unstyled.
        int length = spannableStringBuilder.length();
        spannableStringBuilder.append(charSequence);
        for (kotlin.Pair<?, ? extends Number> pair : what) {
            // Flags may arrive as any Number and are cut to int by intValue.
            spannableStringBuilder.setSpan(pair.getFirst(), length, spannableStringBuilder.length(), pair.getSecond().intValue());
        }
        return spannableStringBuilder;
    }
}
