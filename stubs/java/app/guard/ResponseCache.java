package app.guard;

import java.util.Collection;

/* Stand-in for a type of the protection layer whose Java half is not in the tree (its native library is
 * not here either): only the members the app.guard classes and PromonTitan use. */
public interface ResponseCache {
    String getName();

    int getRequestCount();

    Collection getCachedValues();

    String getString(int id);
}
