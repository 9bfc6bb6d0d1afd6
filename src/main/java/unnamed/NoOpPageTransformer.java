package unnamed;

import android.view.View;

/**
 * Leaves every page's view unchanged, whatever position value it receives.
 */
public final class NoOpPageTransformer extends BasePageTransformer
{
    @Override
    public final void transformPage(final View view, final float n) {
    }
}
