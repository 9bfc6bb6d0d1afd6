package unnamed;

import io.sentry.Sentry;
import io.sentry.SentryLevel;

/** Reports a broken expectation (wrong thread, missing activity) to Sentry as an error. */
public final class Diagnostics {
    private Diagnostics() {
    }

    public static void reportError(String message) {
        Sentry.captureMessage(message, SentryLevel.ERROR);
    }
}
