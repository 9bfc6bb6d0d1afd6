package com.sellerex.id.view;

import android.text.Layout;

public final class WidthAdjustingMultilineButtonKt {

    /**
     * Returns the widest line width of the layout, or 0 when it has no lines.
     */
    static final float getMaxLineWidth(Layout layout) {
        // null means no line has been seen yet, so a layout with no lines returns 0.
        Float maxWidth = null;
        int lineCount = layout.getLineCount();

        for (int line = 0; line < lineCount; line++) {
            float lineWidth = layout.getLineWidth(line);
            maxWidth = maxWidth == null ? lineWidth : Math.max(maxWidth, lineWidth);
        }
        return maxWidth != null ? maxWidth : 0.0F;
    }

    /**
     * Returns true if any line except the last one does not end with a space.
     */
    static final boolean anyLineHasInvalidBreak(Layout layout) {
        int lineCount = layout.getLineCount();
        // The last line is skipped because it ends with the text, not at a break. 32 is the space
        // character, so a line ending in a newline or mid-word counts as invalid.
        for (int line = 0; line < lineCount - 1; line++) {
            if (layout.getText().charAt(layout.getLineEnd(line) - 1) != 32) {
                return true;
            }
        }
        return false;
    }
}
