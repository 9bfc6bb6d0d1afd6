/*
 * ViewPager page transformer whose transformPage does nothing, leaving every page view untouched
 * while the pager scrolls.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class NoOpPageTransformer implements ViewPager.PageTransformer
{
    @Override
    public final void transformPage(final View view, final float n) {
    }
}
