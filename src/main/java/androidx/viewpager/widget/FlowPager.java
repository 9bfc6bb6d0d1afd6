/*
 * Wraps the RTL-aware pager in one that turns down every touch and key event, so pages change only
 * through calls such as setCurrentItem. At construction it reads android:orientation to choose
 * vertical mode. In vertical mode it installs a page transformer, turns overscroll off, reports no
 * horizontal scrolling, and answers vertical scroll queries with the underlying horizontal scroll
 * state.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sellerex.id.R;

import transform.VerticalPageTransformer;

public final class FlowPager extends RtlViewPager {

    public boolean vertical;

    public FlowPager(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Mask 8 sets neither bit tested below, so the given attributes and defStyleAttr pass
        // through unchanged.
        this(context, attributeSet, defStyleAttr, 8);
    }

    public FlowPager(Context context, AttributeSet attributeSet) {
        // Mask 12 includes bit 4, so the default style is forced to 0.
        this(context, attributeSet, 0, 12);
    }

    // Bit 2 of the mask drops the attribute set, bit 4 resets the default style.
    public FlowPager(Context context, AttributeSet attributeSet, int defStyleAttr, int mask) {
        super(context, (mask & 2) != 0 ? null : attributeSet);
        if ((mask & 2) != 0) {
            attributeSet = null;
        }
        if ((mask & 4) != 0) {
            defStyleAttr = 0;
        }
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.FlowPager, defStyleAttr, 0);
        try {
            // An orientation value of 1 selects vertical mode; the field starts false, so a value
            // of 0 makes the setter do nothing.
            setVertical(obtainStyledAttributes.getInteger(R.styleable.FlowPager_android_orientation, 0) == 1);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    @Override // androidx.viewpager.widget.ViewPager
    public final boolean executeKeyEvent(KeyEvent event) {
        return false;
    }

    @Override // android.view.View
    public final boolean canScrollHorizontally(int direction) {
        boolean result;
        if (this.vertical) {
            return false;
        }
        result = super.canScrollHorizontally(direction);
        return result;
    }

    @Override // android.view.View
    public final boolean canScrollVertically(int direction) {
        boolean result;
        if (this.vertical) {
            // In vertical mode, the horizontal scroll capability of the underlying pager is
            // reported as the vertical one.
            result = super.canScrollHorizontally(direction);
            return result;
        }
        result = super.canScrollVertically(direction);
        return result;
    }

    public final boolean getVertical() {
        return this.vertical;
    }

    public final void setVertical(boolean vertical) {
        // Only a real change reconfigures: vertical mode uses overscroll mode 2 (never), and
        // horizontal mode removes the transformer by passing null and uses mode 0 (always).
        if (this.vertical != vertical) {
            this.vertical = vertical;
            if (vertical) {
                setPageTransformer(true, new VerticalPageTransformer());
                setOverScrollMode(2);
                return;
            }
            setPageTransformer(false, null);
            setOverScrollMode(0);
        }
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
