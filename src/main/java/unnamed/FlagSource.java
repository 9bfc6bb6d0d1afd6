/*
 * A value source whose flag is a boxed Boolean, so callers must allow for null.
 */
package unnamed;

public interface FlagSource extends ValueSource {
    Boolean isEnabled();
}
