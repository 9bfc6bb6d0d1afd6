package pager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.RtlViewPager;
import androidx.viewpager.widget.ViewPager;

/**
 * Wraps a caller's page listener for RtlViewPager: the caller hears logical positions, which are
 * mirrored from ViewPager's stored ones while the pager is right-to-left.
 */
public final class NotificationDismissListener implements ViewPager.OnPageChangeListener {
    private final RtlViewPager pager;
    private final ViewPager.OnPageChangeListener listener;

    public NotificationDismissListener(RtlViewPager pager, ViewPager.OnPageChangeListener listener) {
        this.pager = pager;
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        PagerAdapter adapter = RtlViewPager.getSuperAdapter(pager);
        if (adapter != null && pager.isRtl()) {
            int last = adapter.getCount() - 1;
            if (positionOffsetPixels > 0) {
                // Between stored pages p and p+1 lies logical page last-p-1 and the one after it,
                // with the offset counted from the other side.
                int pageWidth = Math.round(positionOffsetPixels / positionOffset);
                position = last - position - 1;
                positionOffset = 1f - positionOffset;
                positionOffsetPixels = pageWidth - positionOffsetPixels;
            } else {
                position = last - position;
            }
        }
        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        PagerAdapter adapter = RtlViewPager.getSuperAdapter(pager);
        listener.onPageSelected(adapter != null && pager.isRtl() ? (adapter.getCount() - position) - 1 : position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        listener.onPageScrollStateChanged(state);
    }
}
