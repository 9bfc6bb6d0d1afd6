package transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Lays FlowPager's pages out top to bottom: each page is moved back under the pager and down by its offset. */
public final class VerticalPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }
}
