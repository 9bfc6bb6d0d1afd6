/*
 * Holds one shared instance of a ViewLayoutBase subclass that adds no members.
 */
package unnamed;

// Shared stateless instance.
public final class SingletonViewLayout extends ViewLayoutBase {

    public static final SingletonViewLayout INSTANCE = new SingletonViewLayout();
}
