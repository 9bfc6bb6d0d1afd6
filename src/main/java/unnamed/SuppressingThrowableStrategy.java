/*
 * Records suppressed exceptions through Throwable's own methods when the API level is 19 or more,
 * and otherwise through the superclass strategy.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class SuppressingThrowableStrategy extends ThrowableStrategy {
    public SuppressingThrowableStrategy() {
        super(0);
    }

    @Override
    public final void addSuppressed(final Throwable throwable, final Throwable throwable2) {
        final int minimumApiLevel = 19;
        final Integer apiLevel = AndroidVersion.apiLevel;
        // An unknown API level counts as 1000000, so the platform path is taken.
        if (((apiLevel != null) ? apiLevel : 1000000) < minimumApiLevel) {
            super.addSuppressed(throwable, throwable2);
        } else {
            throwable.addSuppressed(throwable2);
        }
    }

    @Override
    public final List getSuppressed(final Throwable throwable) {
        final int minimumApiLevel = 19;
        final Integer apiLevel = AndroidVersion.apiLevel;
        if (((apiLevel != null) ? apiLevel : 1000000) < minimumApiLevel) {
            return super.getSuppressed(throwable);
        }
        final Throwable[] suppressed = throwable.getSuppressed();
        // Arrays.asList wraps the array as a fixed-size list.
        return Arrays.asList(suppressed);
    }

    /**
     * The int argument is ignored.
     */
    public SuppressingThrowableStrategy(int i) {
        super(0);
    }
}
