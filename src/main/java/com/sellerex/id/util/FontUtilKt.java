/*
 * Patches TextViews so Arabic text renders correctly. applyFixes attaches a TextWatcher that runs
 * on each text change and wraps every Arabic run found by the regex in an ArabicSpan. Where the
 * view was set to all caps, the watcher turns that transformation off and upper-cases the text
 * itself using the configured locale. applyFont and applyTypeface set a font and then go through
 * applyFixes.
 */
package com.sellerex.id.util;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.Annotation;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.sellerex.id.SupercellId;

import java.util.Iterator;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class FontUtilKt {
    private static final boolean isRtlSupported = true;
    // Runs of Arabic script, joined by spaces or zero-width non-joiners
    static final Regex regex = new Regex("[\\u0600-\\u06FF]+([\\u0020\\u200c][\\u0600-\\u06FF]+)*");

    @SuppressLint({"RtlHardcoded"})
    public static final TextView applyFixes(TextView textView) {
        if (!isRtlSupported) {
            replaceGravity(textView, 8388611, 3);
            replaceGravity(textView, 8388613, 5);
        }
        // Each call adds another watcher, so applyTypeface on a view that already passed through
        // the inflation interceptor adds a second one. The marker annotation keeps the later
        // watcher from processing the same text again.
        textView.addTextChangedListener(new TextWatcher() {
            private boolean isAllCaps;

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    Object[] spans = editable.getSpans(0, editable.length(), Annotation.class);
                    // An annotation marks text that has already been processed
                    boolean alreadyFixed = false;
                    int length = spans.length;
                    int i = 0;
                    while (true) {
                        if (i < length) {
                            if ("SupercellIdApplyFixes".equals(((Annotation) spans[i]).getKey())) {
                                alreadyFixed = true;
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                    if (!alreadyFixed) {
                        // 17 is SPAN_INCLUSIVE_INCLUSIVE, so the marker and the Arabic spans
                        // stretch over text typed at their edges. The marker is set before any
                        // replacement or span work.
                        editable.setSpan(new Annotation("SupercellIdApplyFixes", "true"), 0, editable.length(), 17);
                        if (this.isAllCaps) {
                            // This flag is set only after onTextChanged has found Arabic text in
                            // an all-caps view. It then stays true for later edits of this view.
                            String upperCase = editable.toString().toUpperCase(SupercellId.INSTANCE.getSharedServices$supercellId_release().getConfiguration().getLocale());
                            if (!editable.toString().equals(upperCase)) {
                                // Replacing only when the case actually changes avoids an edit,
                                // and the extra watcher callbacks that edit triggers, for text
                                // that is already upper case.
                                editable.replace(0, editable.length(), upperCase);
                            }
                        }
                        Iterator<MatchResult> iterator = FontUtilKt.regex.findAll(editable, 0).iterator();
                        while (iterator.hasNext()) {
                            MatchResult match = iterator.next();
                            // The match range is inclusive, so its last index gets +1 for
                            // setSpan's exclusive end.
                            editable.setSpan(new ArabicSpan(), match.getRange().getFirst(), match.getRange().getLast() + 1, 17);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Arabic text breaks under the view's own all-caps transformation, so it is upper-cased by hand instead
                if (charSequence != null && FontUtilKt.regex.containsMatchIn(charSequence) && TextViewCompatExtensions.INSTANCE.isAllCaps(textView)) {
                    textView.setAllCaps(false);
                    this.isAllCaps = true;
                }
            }
        });
        return textView;
    }

    public static final void applyFont(TextView textView, int fontId) {
        applyTypeface(textView, ResourcesCompat.getFont(textView.getContext(), fontId));
    }

    private static final void replaceGravity(TextView textView, int gravity, int replacement) {
        // Example: a gravity containing every bit of 8388611 has those bits cleared by the XOR,
        // and 3 is ORed in. A gravity lacking any of those bits is left alone.
        if ((textView.getGravity() & gravity) == gravity) {
            textView.setGravity((textView.getGravity() ^ gravity) | replacement);
        }
    }

    public static final void applyTypeface(TextView textView, Typeface typeface) {
        textView.setTypeface(typeface);
        applyFixes(textView);
    }
}
