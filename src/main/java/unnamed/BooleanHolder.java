/*
 * Wraps one public, writable boolean so code can share and change it; toString prints it.
 */
package unnamed;

import java.io.Serializable;

// Mutable boolean holder.
public final class BooleanHolder implements Serializable {
    public boolean value;

    public BooleanHolder() {}

    @Override
    public final String toString() {
        return String.valueOf(value);
    }

    public BooleanHolder(int ignored) {}
}
