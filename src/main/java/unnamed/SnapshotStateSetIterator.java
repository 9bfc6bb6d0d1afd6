/*
 * Iterates a SnapshotStateSet through a wrapped iterator, keeping one element buffered ahead and
 * rejecting changes to the set made outside this iterator. At creation it records the modification
 * count of the set's current snapshot record. It compares that count on each next and remove, and
 * refreshes it after its own removal.
 */
package unnamed;

import androidx.compose.runtime.snapshots.SnapshotStateSet;

import java.util.Iterator;

public final class SnapshotStateSetIterator implements Iterator, ReadOnlyIterator {
    public final SnapshotStateSet set;
    public final Iterator iterator;
    public Object lastValue;
    public Object nextValue;
    public int expectedModCount;

    public SnapshotStateSetIterator(SnapshotStateSet set, Iterator iterator) {
        this.set = set;
        this.iterator = iterator;
        SnapshotStateRecord state = set.a;
        state.getClass();
        this.expectedModCount = ((SnapshotStateRecord) SnapshotRecords.current(state)).modification;
        // nextValue is still null here, so lastValue starts null, and a remove before any next
        // goes to the empty-state helper.
        this.lastValue = this.nextValue;
        this.nextValue = iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public final boolean hasNext() {
        // Only a non-null buffered element counts as remaining.
        return this.nextValue != null;
    }

    @Override
    public final Object next() {
        SnapshotStateRecord state = this.set.a;
        state.getClass();
        if (((SnapshotStateRecord) SnapshotRecords.current(state)).modification != this.expectedModCount) {
            WebViewResultListener.throwConcurrentModification();
            return null;
        }
        // Advances: the buffered element becomes the result, and the wrapped iterator is read one
        // step ahead.
        this.lastValue = this.nextValue;
        Iterator iterator = this.iterator;
        this.nextValue = iterator.hasNext() ? iterator.next() : null;
        Object lastValue = this.lastValue;
        if (lastValue != null) {
            return lastValue;
        }
        CompositeAdapter.throwIllegalStateEmpty();
        return null;
    }

    @Override
    public final void remove() {
        SnapshotStateSet set = this.set;
        SnapshotStateRecord state = set.a;
        state.getClass();
        if (((SnapshotStateRecord) SnapshotRecords.current(state)).modification != this.expectedModCount) {
            WebViewResultListener.throwConcurrentModification();
            return;
        }
        Object lastValue = this.lastValue;
        if (lastValue == null) {
            CompositeAdapter.throwIllegalStateEmpty();
            return;
        }
        set.remove(lastValue);
        this.lastValue = null;
        SnapshotStateRecord state2 = set.a;
        state2.getClass();
        // Re-read here so that any change this removal made to the count does not fail the next
        // check.
        this.expectedModCount = ((SnapshotStateRecord) SnapshotRecords.current(state2)).modification;
    }
}
