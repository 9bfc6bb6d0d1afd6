/*
 * Adapts a caller's PagerAdapter for RtlViewPager by translating page positions. Every
 * position-based call goes through mirror, which maps position p to count - p - 1 while the pager
 * reports right-to-left. Count, view matching, update brackets and saved state pass straight
 * through. The constructor subscribes to the wrapped adapter, so its data changes reach the
 * wrapper's own observers. Because isRtl is read on every call, a direction change takes effect on
 * the next call without rebuilding the wrapper.
 */
package pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.RtlViewPager;

/**
 * The adapter that RtlViewPager hands to ViewPager: it serves the pages of the caller's adapter,
 * in mirrored order while the pager is right-to-left.
 */
public final class AdapterWrapper extends PagerAdapter {
    /**
     * Consulted through isRtl on every position-based call.
     */
    private final RtlViewPager pager;
    public final PagerAdapter adapter;

    public AdapterWrapper(RtlViewPager pager, PagerAdapter adapter) {
        this.pager = pager;
        this.adapter = adapter;
        // ViewPager listens to this wrapper only, so changes of the caller's adapter go on from here.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    private int mirror(int position) {
        // Example with 5 pages in right-to-left mode: position 0 becomes 4 and 4 becomes 0, while
        // the middle page 2 stays 2. The count is read fresh each time, so the mapping follows
        // changes in the wrapped adapter.
        return pager.isRtl() ? (adapter.getCount() - position) - 1 : position;
    }

    @Override
    public int getCount() {
        // The count is never mirrored; only positions are.
        return adapter.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, mirror(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, mirror(position), object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, mirror(position), object);
    }

    @Override
    public int getItemPosition(Object object) {
        int position = adapter.getItemPosition(object);
        // POSITION_UNCHANGED and POSITION_NONE are negative and pass unchanged.
        return position < 0 ? position : mirror(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(mirror(position));
    }

    @Override
    public float getPageWidth(int position) {
        return adapter.getPageWidth(mirror(position));
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }
}
