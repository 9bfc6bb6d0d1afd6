package unnamed;

import java.util.Set;

// Supplies a set.
public interface SetProvider {

    Set values();
}
