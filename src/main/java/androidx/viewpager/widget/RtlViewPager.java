/*
 * Extends ViewPager so callers keep logical page indexes while the layout is right-to-left: in RTL
 * mode each index passed in or returned is mirrored to count-1-index before reaching the base
 * pager. The adapter is stored wrapped in AdapterWrapper and added page-change listeners wrapped
 * in NotificationDismissListener, both built with this pager. onRtlPropertiesChanged flips rtlMode
 * while keeping the same logical page, and the mode survives through SavedState. Smooth scrolls
 * without a velocity get one from transitionDuration, and an unspecified height is resolved to the
 * tallest child.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.sellerex.id.R;
import kotlin.math.MathKt;

import pager.AdapterWrapper;
import pager.NotificationDismissListener;

import java.util.HashMap;

public class RtlViewPager extends ViewPager {
    public static final int DEFAULT_DIRECTION = 0;
    /**
     * Keyed by the caller's listener so removal finds the wrapper that was actually registered;
     * adding the same listener again replaces its entry, so only the newest wrapper can be
     * removed.
     */
    public final HashMap<ViewPager.OnPageChangeListener, NotificationDismissListener> listenerWrappers;
    /**
     * 1 while the layout direction is right-to-left, 0 otherwise; every index mapping below reads
     * it.
     */
    public int rtlMode;
    public int transitionDuration;

    public RtlViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.listenerWrappers = new HashMap<>();
        this.transitionDuration = 400;
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.RtlViewPager, 0, 0);
        try {
            // Falls back to 400 when the attribute is absent; smoothScrollTo divides by this
            // value.
            this.transitionDuration = obtainStyledAttributes.getInteger(R.styleable.RtlViewPager_transitionDuration, 400);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    // Gives helper classes access to the adapter as stored by ViewPager.
    public static final PagerAdapter getSuperAdapter(RtlViewPager pager) {
        return pager.superGetAdapter();
    }

    public final boolean isRtl() {
        return this.rtlMode == 1;
    }

    @Override
    public int getCurrentItem() {
        int currentItem = super.getCurrentItem();
        PagerAdapter adapter = super.getAdapter();
        // Mirrors the raw position: with 5 pages, raw item 0 is reported as 4 and raw 4 as 0.
        // Without an adapter the raw value is returned.
        return (adapter == null || !isRtl()) ? currentItem : (adapter.getCount() - currentItem) - 1;
    }

    @Override
    public final void setCurrentItem(int item, boolean smoothScroll) {
        PagerAdapter adapter = super.getAdapter();
        // Uses the same mirroring as getCurrentItem, so setting an index and then reading it back
        // returns the caller's index.
        super.setCurrentItem(adapter != null && isRtl() ? (adapter.getCount() - item) - 1 : item, smoothScroll);
    }

    @Override
    public final void smoothScrollTo(int x, int y, int velocity) {
        // Without a given velocity, derive one from the page width and the transition duration.
        if (Math.abs(velocity) <= 0) {
            // The width difference is divided as an int before widening, so an odd content width
            // such as 1001 gives 500.
            float halfWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2;
            // Width 1000 px with no padding gives halfWidth 500 and a sine term of about 116.7, so
            // 4000 * 616.7 / 400 is about 6167 before rounding. A duration of 0 makes this float
            // quotient infinite.
            velocity = MathKt.roundToInt(4000 * ((float) Math.sin(0.2356194704771042d) * halfWidth + halfWidth) / this.transitionDuration);
        }
        super.smoothScrollTo(x, y, velocity);
    }

    public final void setTransitionDuration(int duration) {
        this.transitionDuration = duration;
    }

    public final int getTransitionDuration() {
        return this.transitionDuration;
    }

    @Override
    public PagerAdapter getAdapter() {
        AdapterWrapper wrapper;
        // Unwraps what setAdapter stored; any adapter held by the base class that is not an
        // AdapterWrapper makes this return null.
        PagerAdapter adapter = super.getAdapter();
        boolean isWrapper = adapter instanceof AdapterWrapper;
        PagerAdapter wrapped = null;
        if (isWrapper) {
            wrapper = (AdapterWrapper) adapter;
        } else {
            wrapper = null;
        }
        if (wrapper != null) {
            wrapped = wrapper.adapter;
        }
        return wrapped;
    }

    @Override
    public void setAdapter(PagerAdapter pagerAdapter) {
        // Null is passed through unwrapped so the base class can clear its adapter.
        super.setAdapter(pagerAdapter == null ? null : new AdapterWrapper(this, pagerAdapter));
        // Goes through the mirrored setter, so in RTL mode with 5 pages the base pager moves to
        // raw index 4, the logical first page.
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item) {
        PagerAdapter adapter = super.getAdapter();
        super.setCurrentItem(adapter != null && isRtl() ? (adapter.getCount() - item) - 1 : item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener videoRenderer) {
        // This wrapper is not recorded in listenerWrappers, so removeOnPageChangeListener cannot
        // find it.
        super.setOnPageChangeListener(new NotificationDismissListener(this, videoRenderer));
    }

    @Override
    public final void addOnPageChangeListener(ViewPager.OnPageChangeListener videoRenderer) {
        NotificationDismissListener notificationDismissListener = new NotificationDismissListener(this, videoRenderer);
        this.listenerWrappers.put(videoRenderer, notificationDismissListener);
        super.addOnPageChangeListener(notificationDismissListener);
    }

    @Override
    public final void removeOnPageChangeListener(ViewPager.OnPageChangeListener videoRenderer) {
        // Listeners never added through addOnPageChangeListener have no entry and are ignored.
        NotificationDismissListener remove = this.listenerWrappers.remove(videoRenderer);
        if (remove != null) {
            super.removeOnPageChangeListener(remove);
        }
    }

    @Override
    public final void onRtlPropertiesChanged(int newRtlMode) {
        super.onRtlPropertiesChanged(newRtlMode);
        // Only the value 1 (right-to-left) turns RTL mode on; every other direction maps to 0.
        int mode = 1;
        if (newRtlMode != 1) {
            mode = 0;
        }
        if (mode != this.rtlMode) {
            PagerAdapter adapter = super.getAdapter();
            // The logical item must be read before rtlMode changes, because getCurrentItem mirrors
            // with the current mode.
            int currentItem = adapter != null ? getCurrentItem() : 0;
            this.rtlMode = mode;
            if (adapter != null) {
                // The pager refreshes its pages first, then the saved logical index is mapped with
                // the new mode, so the same page stays on screen: with 5 pages and logical item 1,
                // raw index 1 becomes raw index 3.
                adapter.notifyDataSetChanged();
                setCurrentItem(currentItem);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height mode 0 is UNSPECIFIED. Each child is then measured with an unspecified height,
        // and the tallest one fixes an EXACTLY height for the base measure; with no children the
        // height becomes 0.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == 0) {
            int childCount = getChildCount();
            int maxHeight = 0;
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                childAt.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
                int measuredHeight = childAt.getMeasuredHeight();
                if (measuredHeight > maxHeight) {
                    maxHeight = measuredHeight;
                }
            }
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // The base state is cast to ViewPager.SavedState, so this relies on the base class
        // returning that type.
        return new SavedState((ViewPager.SavedState) super.onSaveInstanceState(), this.rtlMode);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        // Any other Parcelable goes to the base class unchanged, and rtlMode keeps its current
        // value.
        if (!(parcelable instanceof SavedState)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState savedState = (SavedState) parcelable;
        this.rtlMode = savedState.rtlMode;
        super.onRestoreInstanceState(savedState.superState);
    }

    private PagerAdapter superGetAdapter() {
        return super.getAdapter();
    }

    public static final class SavedState implements Parcelable {
        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
                return new SavedState(parcel, classLoader);
            }

            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public final Parcelable superState;
        public final int rtlMode;

        public SavedState(ViewPager.SavedState superState, int rtlMode) {
            this.superState = superState;
            this.rtlMode = rtlMode;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            // The write order, superState then rtlMode, must match the read order in the Parcel
            // constructor.
            parcel.writeParcelable(this.superState, flags);
            parcel.writeInt(this.rtlMode);
        }

        public SavedState(Parcel parcel, ClassLoader classLoader) {
            // Falls back to this class's own loader when none is given, which is the case the
            // single-argument CREATOR method creates by passing null.
            this.superState = parcel.readParcelable(classLoader == null ? SavedState.class.getClassLoader() : classLoader);
            this.rtlMode = parcel.readInt();
        }
    }
}
