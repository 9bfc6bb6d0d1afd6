/*
 * Shrinks the text size by one pixel at a time while measuring, stopping at 10dp. It stops earlier
 * once the text fits within the maximum line count and every line but the last ends in a space.
 * When the width is unconstrained or the text fits on one line, it goes back to the original size.
 * setText records the first text size it sees and resets to it before each new text, so every
 * label starts shrinking from the same size. When the width is AT_MOST and the text wraps, it
 * measures once more with the widest line as the limit, so the view is no wider than its text.
 */
package com.sellerex.id.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.sellerex.id.util.OneDpKt;

/**
 *  Gradually reduce text size of a multi-line button to prevent words from lining break
 *  e.g.:
 *
 *  Very long button label
 *  to prevent breaking in
 *  text
 *
 */
public class WidthAdjustingMultilineTextView extends AppCompatTextView {
    /**
     * Null until the first setText; after that it holds the pixel size that shrinking starts from.
     */
    private Float originalTextSize;

    public WidthAdjustingMultilineTextView(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (this.originalTextSize == null) {
            this.originalTextSize = this.getTextSize();
        }

        if (this.originalTextSize != null) {
            float ts = this.originalTextSize;
            if (this.getTextSize() != ts) {
                // Unit 0 is pixels, the same unit getTextSize returns, so the stored size comes
                // back exactly.
                this.setTextSize(0, this.originalTextSize);
            }
        }

        super.setText(text, type);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthModeInt = View.MeasureSpec.getMode(widthMeasureSpec);

        // Mode 0 is UNSPECIFIED. With no width limit, or a single line, there is nothing to
        // shrink, so any earlier shrink is undone and the view is measured again.
        if (widthModeInt == 0 || this.getLineCount() <= 1) {
            if (this.originalTextSize != null) {
                float ts = this.originalTextSize;
                if (this.getTextSize() != ts) {
                    this.setTextSize(0, this.originalTextSize);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } else if (widthModeInt != 0) {
            float defaultSize = this.getTextSize();
            float minTextSize = OneDpKt.getDp(10);

            // Each pass drops 1px and measures again. Starting at 40px with a 30px floor, at most
            // 10 passes run.
            while (defaultSize > minTextSize) {
                // Stops once there are no more lines than the maximum and no line breaks
                // mid-word.
                if (this.getLineCount() <= androidx.core.widget.TextViewCompat.getMaxLines(this)) {
                    Layout textLayout = this.getLayout();
                    // A null layout counts as having no bad break, so the loop stops if the line
                    // count fits.
                    boolean anyLongLineHasInvalidBreak = textLayout != null && WidthAdjustingMultilineButtonKt.anyLineHasInvalidBreak(textLayout);
                    if (!anyLongLineHasInvalidBreak) {
                        break;
                    }
                }

                defaultSize -= (float) 1;
                this.setTextSize(0, defaultSize);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        if (widthModeInt == Integer.MIN_VALUE) {
            if (this.getLineCount() > 1) {
                Layout textLayout = this.getLayout();
                if (textLayout != null) {
                    int textWidth = (int) (float) Math.ceil(WidthAdjustingMultilineButtonKt.getMaxLineWidth(textLayout));
                    int width = textWidth + this.getCompoundPaddingLeft() + this.getCompoundPaddingRight();
                    int widthMeasureSpecWithEstimatedWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
                    super.onMeasure(widthMeasureSpecWithEstimatedWidth, heightMeasureSpec);
                }
            }
        }

    }

    public WidthAdjustingMultilineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public WidthAdjustingMultilineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
