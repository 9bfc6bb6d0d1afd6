/*
 * Final class with no members; it cannot be subclassed but can still be instantiated.
 */
package app.guard;

public final class ShieldHelpers {
}
