/*
 * Presents the entries of an ImmutableMapBase as a set. size comes from the length passed in.
 * Iteration and array copying go through one list view built on first need. Membership is answered
 * by looking the key up in the backing map, not by scanning entries.
 */
package unnamed;

import java.util.Map;

// Entry set of an immutable map; membership is checked against the backing map.
public final class ImmutableEntrySet extends ImmutableSetBase {
    public final transient ImmutableMapBase map;
    public final transient Object[] entries;
    /**
     * The count reported by size, which need not match entries.length.
     */
    public final transient int length;

    public ImmutableEntrySet(ImmutableMapBase map, Object[] entries, int length) {
        this.map = map;
        this.entries = entries;
        this.length = length;
    }

    public final ImmutableListBase createAsList() {
        return new EntrySetList(this);
    }

    @Override
    public final int size() {
        return length;
    }

    @Override
    public final ReadOnlyIterator listIterator() {
        // asList is created lazily and then shared by listIterator and copyIntoArray.
        if (asList == null) {
            asList = createAsList();
        }
        return asList.listIterator(0);
    }

    @Override
    public final int copyIntoArray(Object[] destination) {
        if (asList == null) {
            asList = createAsList();
        }
        return asList.copyIntoArray(destination);
    }

    @Override
    public final boolean contains(Object element) {
        if (element instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) element;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry matches only when its value is non-null and equals the map's value for its
            // key. An entry with a null value never matches, and any object that is not a
            // Map.Entry is rejected.
            if (value != null && value.equals(map.get(key))) {
                return true;
            }
        }
        return false;
    }
}
