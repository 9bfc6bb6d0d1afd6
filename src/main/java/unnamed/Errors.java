package unnamed;

/** Outlined throw: fail() never returns, so callers follow it with an unreachable throw. */
public final class Errors {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
