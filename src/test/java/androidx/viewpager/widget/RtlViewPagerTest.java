/*
 * Checks that RtlViewPager, under a right-to-left layout, stores pages mirrored while its public
 * calls keep logical positions. The test sits in the ViewPager package so it can read the
 * package-private mCurItem, which holds the stored index. With three pages the stored index is
 * count - 1 - logical, so logical 0 is stored as 2 and logical 2 as 0. getSuperAdapter exposes the
 * adapter the base pager sees, whose positions are the stored ones, while the page-change listener
 * receives only logical positions.
 */
package androidx.viewpager.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtlViewPagerTest {
    @Test
    public void rightToLeftMirrorsStoredPagesButCallersSeeLogicalOnes() {
        RtlViewPager pager = new RtlViewPager(RuntimeEnvironment.getApplication(), null);
        // Three plain pages; each title carries its position, so the lookup through the base
        // adapter can be checked by text.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "page " + position;
            }
        });
        // Records every position the listener is told about, in order.
        List<Integer> selected = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        // Switching to RTL keeps logical page 0 but moves the stored index to its mirror, 3 - 1 -
        // 0 = 2.
        pager.onRtlPropertiesChanged(View.LAYOUT_DIRECTION_RTL);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, pager.mCurItem);
        // Position 0 as the base pager counts it is the last logical page, hence "page 2".
        assertEquals("page 2", RtlViewPager.getSuperAdapter(pager).getPageTitle(0));

        // Logical 2 maps to stored 3 - 1 - 2 = 0.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0, pager.mCurItem);
        // The listener was added after setAdapter, so the first 0 comes from the direction change
        // and the 2 from setCurrentItem; neither is a stored index.
        assertEquals(Arrays.asList(0, 2), selected);
    }
}
