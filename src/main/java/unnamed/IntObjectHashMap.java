/*
 * Maps int keys to objects in one open-addressed table: keys and values sit in parallel arrays
 * indexed by slot, and refs holds one control byte per slot, which lookups scan eight at a time. A
 * key's mixed hash splits into a start position (the bits above the low seven) and a seven-bit tag
 * kept in its control byte. findSlot, remove and findEmptySlot probe group by group from that
 * start until a tag matches an equal key or an empty byte ends the chain. set claims slots through
 * findSlot, which reclaims deleted slots in place or moves to a larger table via allocateTable
 * when growthLeft runs out.
 */
package unnamed;

import java.util.Arrays;

// Int-keyed open-addressing hash map. The control bytes of eight slots are packed into each long of refs:
// 0x80 marks an empty slot, 0xFE a deleted one, 0xFF the sentinel after the last slot, and a full slot
// holds the low seven bits of its key's hash.
public final class IntObjectHashMap extends IntObjectMapBase {

    /**
     * Empty slots that may still be claimed before findSlot must compact or grow. allocateTable,
     * clear and compaction reset it to loadedCapacity(capacity) - size. It drops by one only when
     * an empty (not deleted) slot is claimed, and remove never raises it.
     */
    public int growthLeft;

    /**
     * A default request of 6 entries, which unloadedCapacity turns into a slot count.
     */
    public IntObjectHashMap() {
        this(6);
    }

    public IntObjectHashMap(int capacity) {
        refs = HashTableSupport.EMPTY_GROUP;
        keys = IntArrays.EMPTY;
        values = ObjectArrays.EMPTY;
        // A negative request is rejected before any table is built.
        if (capacity < 0) {
            ErrorHelpers.fail("Capacity must be a positive value.");
            throw null;
        }
        // The entry count is converted to a slot count; allocateTable then rounds it and replaces
        // the empty arrays assigned above.
        int tableCapacity = HashTableSupport.unloadedCapacity(capacity);
        allocateTable(tableCapacity);
    }

    /** Removes all entries; the table keeps its capacity. */
    public final void clear() {
        // size goes to zero first, so the growthLeft computed at the end equals the full loaded
        // capacity.
        size = 0;
        if (refs != HashTableSupport.EMPTY_GROUP) {
            // Only a real table is rewritten; the shared empty group is left as is. Every control
            // word is refilled with one value, so the sentinel byte has to be written again below.
            ArrayHelpers.fill(refs, -9187201950435737472L);
            // Locates the byte at index capacity. For capacity 15 that is word 1 at bit offset 56,
            // the top byte of the second word.
            int wordIndex = capacity >> 3;
            int bitOffset = (capacity & 7) << 3;
            long mask = 255L << bitOffset;
            long keyWord = refs[wordIndex];
            // the byte after the last slot is the sentinel
            refs[wordIndex] = keyWord & ~mask | mask;
        }
        // Values are nulled so the table stops referencing them. Keys stay, since the control
        // bytes alone decide which slots are occupied.
        ArrayHelpers.fillRange(0, capacity, null, values);
        growthLeft = HashTableSupport.loadedCapacity(capacity) - size;
    }

    /**
     * Returns the slot of {@code key}. When the key is absent a free slot is claimed for it,
     * compacting or growing the table first if no room is left.
     */
    public final int findSlot(int key) {
        // Multiplies and folds the key so both halves of the int feed the probe. The bits above
        // the low seven pick the starting slot, and the low seven become the tag stored in the
        // control byte.
        int k = Integer.hashCode(key) * -862048943;
        int hash = k ^ k << 16;
        int startSlot = hash >>> 7;
        int h2 = hash & 0x7f;
        int capacity = this.capacity;
        // capacity serves as the wrap mask for every slot index, so each position stays within
        // 0..capacity.
        int pos = startSlot & capacity;
        int probeOffset = 0;
        while (true) {
            long[] metadata = this.refs;
            int wordIndex = pos >> 3;
            int shift = (pos & 7) << 3;
            long low = metadata[wordIndex] >>> shift;
            // Reads the eight control bytes starting at pos, even when pos is not word-aligned, by
            // joining the tail of one word with the head of the next. When shift is 0, Java treats
            // << 64 as << 0, so -(long) shift >> 63 gives a zero mask that drops the second word.
            // For any other shift the mask is all ones. The extra word at the end of refs keeps
            // wordIndex + 1 in range.
            long slotWord = metadata[wordIndex + 1] << 64 - shift & -(long) shift >> 63 | low;
            long h2Long = h2;
            // Each set bit of matchMask marks a byte in the group that the tag test picks out. The
            // stored key is still compared, because many keys share a seven-bit tag.
            long matches = slotWord ^ h2Long * 72340172838076673L;
            for (long matchMask = ~matches & matches - 72340172838076673L & 0x8080808080808080L; matchMask != 0L; matchMask &= matchMask - 1L) {
                // The byte index inside the group is the trailing-zero count divided by eight.
                // Adding it to pos and masking wraps past the last slot back to slot 0.
                int slotIdx = pos + (Long.numberOfTrailingZeros(matchMask) >> 3) & capacity;
                if (this.keys[slotIdx] == key) {
                    return slotIdx;
                }
            }
            // Detects an empty byte in the group: a byte is flagged only when its top bit is set
            // and bit 1 is clear. That holds for 0x80 but not for 0xFE, 0xFF or a full slot. An
            // empty slot ends the probe chain, so the key is absent and a slot is claimed for it.
            if ((~slotWord << 6 & slotWord & 0x8080808080808080L) != 0L) {
                // The claimed slot is the first empty or deleted slot on the key's own probe
                // sequence. It may lie before the group where the empty byte was seen.
                int target = findEmptySlot(startSlot);
                int growthStep;
                // Room is made only when no growth is left and the chosen slot is empty. Reusing a
                // deleted (0xFE) slot does not consume growth, so that case goes ahead without
                // resizing.
                if (this.growthLeft == 0 && (this.refs[target >> 3] >> ((target & 7) << 3) & 0xffL) != 254L) {
                    int origCap = this.capacity;
                    resize: {
                        if (origCap > 8) {
                            long currentSize = this.size;
                            // Compaction is chosen when size * 32 <= capacity * 25, that is when
                            // at most 25/32 of the slots are live. For capacity 31 with 24
                            // entries, 768 <= 775, so deleted slots are reclaimed in place. With
                            // 25 entries, 800 > 775, so the table grows. Tables of capacity 8 or
                            // less always grow.
                            UnsignedLongCompanion companion = UnsignedLongValue.COMPANION;
                            // Compact in place while the table is not too full; otherwise grow.
                            if (Long.compareUnsigned(currentSize * 32L, origCap * 25L) <= 0) {
                                long[] groups = this.refs;
                                int tableCapacity = this.capacity;
                                int[] tableKeys = this.keys;
                                Object[] tableValues = this.values;
                                int wordCount = tableCapacity + 7 >> 3;
                                // Rewrites the control bytes in bulk: bytes with the top bit set
                                // (empty, deleted, sentinel) become 0x80, and full bytes become
                                // 0xFE. Traced per byte, a flagged byte gives 0x7F + 0x01 = 0x80
                                // and an unflagged one gives 0xFF; the final AND with 0xFE turns
                                // 0xFF into 0xFE. Every 0xFE byte now marks a live entry that
                                // still has to be placed.
                                for (int w = 0; w < wordCount; w++) {
                                    long full = groups[w] & 0x8080808080808080L;
                                    groups[w] = 0xfefefefefefefefeL & ~full + (full >>> 7);
                                }
                                int lastIndex = ArrayQueries.lastIndex(groups);
                                int beforeLast = lastIndex - 1;
                                // The bulk rewrite also turned the sentinel into 0x80. For
                                // capacity 15 the sentinel is the top byte of word 1, the
                                // next-to-last word, so that byte is set back to 0xFF. The last
                                // word is then refreshed from word 0.
                                groups[beforeLast] = groups[beforeLast] & 0xffffffffffffffL | 0xff00000000000000L;
                                groups[lastIndex] = groups[0];
                                int i = 0;
                                while (i != tableCapacity) {
                                    int indexWord = i >> 3;
                                    long word = groups[indexWord];
                                    int indexShift = (i & 7) << 3;
                                    long control = word >> indexShift & 0xffL;
                                    // Only bytes marked 0xFE, entries not yet placed, are
                                    // processed; empty slots and slots already settled are
                                    // skipped.
                                    if (control == 128L || control != 254L) {
                                        i++;
                                        continue;
                                    }
                                    int k2 = Integer.hashCode(tableKeys[i]) * -862048943;
                                    int entryHash = k2 ^ k2 << 16;
                                    int entryStart = entryHash >>> 7;
                                    int slot2 = findEmptySlot(entryStart);
                                    int probeStart = entryStart & tableCapacity;
                                    // If the entry's first free slot and its current slot fall in
                                    // the same probe group, counted from its start position, the
                                    // entry stays put and only its tag is written back. Lookups
                                    // reach either spot in the same step.
                                    if ((slot2 - probeStart & tableCapacity) / 8 == (i - probeStart & tableCapacity) / 8) {
                                        groups[indexWord] = (long) (entryHash & 0x7f) << indexShift | ~(255L << indexShift) & groups[indexWord];
                                        // Keeps the copy of the leading control bytes in the last
                                        // word in step with word 0 after each change.
                                        groups[groups.length - 1] = groups[0] & 0xffffffffffffffL | 0x8000000000000000L;
                                        i++;
                                        continue;
                                    }
                                    int slot2Word = slot2 >> 3;
                                    long curWord = groups[slot2Word];
                                    int slot2Shift = (slot2 & 7) << 3;
                                    // An empty target means the entry moves there and its old slot
                                    // becomes empty.
                                    if ((curWord >> slot2Shift & 0xffL) == 128L) {
                                        groups[slot2Word] = ~(255L << slot2Shift) & curWord | (long) (entryHash & 0x7f) << slot2Shift;
                                        groups[indexWord] = groups[indexWord] & ~(255L << indexShift) | 128L << indexShift;
                                        tableKeys[slot2] = tableKeys[i];
                                        tableKeys[i] = 0;
                                        tableValues[slot2] = tableValues[i];
                                        tableValues[i] = null;
                                    } else {
                                        // The target holds another unplaced entry (0xFE), so the
                                        // two entries swap and the target gets this entry's tag.
                                        // i-- makes the loop process slot i again with the entry
                                        // that was swapped in.
                                        groups[slot2Word] = (long) (entryHash & 0x7f) << slot2Shift | ~(255L << slot2Shift) & curWord;
                                        int tmpKey = tableKeys[slot2];
                                        tableKeys[slot2] = tableKeys[i];
                                        tableKeys[i] = tmpKey;
                                        Object tmpVal = tableValues[slot2];
                                        tableValues[slot2] = tableValues[i];
                                        tableValues[i] = tmpVal;
                                        i--;
                                    }
                                    groups[groups.length - 1] = groups[0] & 0xffffffffffffffL | 0x8000000000000000L;
                                    i++;
                                }
                                growthStep = 1;
                                // growthLeft is recomputed because the reclaimed deleted slots are
                                // empty again.
                                this.growthLeft = HashTableSupport.loadedCapacity(this.capacity) - this.size;
                                break resize;
                            }
                        }
                        // Growing keeps the old arrays aside while allocateTable builds a larger
                        // empty table. Every full slot is then reinserted at the first free slot
                        // of its probe sequence. size is not changed, so the growthLeft set by
                        // allocateTable already accounts for the moved entries.
                        growthStep = 1;
                        int newCap = HashTableSupport.nextCapacity(this.capacity);
                        long[] oldRef = this.refs;
                        int[] oldKeys = this.keys;
                        Object[] oldVals = this.values;
                        int oldCapacity = this.capacity;
                        allocateTable(newCap);
                        long[] newRefs = this.refs;
                        int[] newKeys = this.keys;
                        Object[] newVals = this.values;
                        int newTableCapacity = this.capacity;
                        for (int i = 0; i < oldCapacity; i++) {
                            // A control byte below 128 has its top bit clear, which marks a full
                            // slot.
                            if ((oldRef[i >> 3] >> ((i & 7) << 3) & 0xffL) < 128L) {
                                int ok = oldKeys[i];
                                int oh = Integer.hashCode(ok) * -862048943;
                                int oldHash = oh ^ oh << 16;
                                int newPos = findEmptySlot(oldHash >>> 7);
                                int newWord = newPos >> 3;
                                int newShift = (newPos & 7) << 3;
                                // Each control write also goes to a second word at ((pos - 7) &
                                // capacity) + (capacity & 7) >> 3. With capacity 15, slot 3 maps
                                // to word 2, the extra word past the sentinel, which receives a
                                // copy of word 0. Slot 10 maps to (3 + 7) >> 3 = 1, its own word.
                                // Group reads that start near the end therefore see the first
                                // slots' bytes after the sentinel.
                                newRefs[(newPos - 7 & newTableCapacity) + (newTableCapacity & 7) >> 3] = newRefs[newWord] = newRefs[newWord] & ~(255L << newShift)
                                        | (long) (oldHash & 0x7f) << newShift;
                                newKeys[newPos] = ok;
                                newVals[newPos] = oldVals[i];
                            }
                        }
                    }
                    // The slot chosen before resizing is stale, so it is looked up again in the
                    // rebuilt table.
                    target = findEmptySlot(startSlot);
                } else {
                    growthStep = 1;
                }
                // Counts the new entry here; set stores the key and value into the returned slot.
                this.size++;
                int left = this.growthLeft;
                long[] groupsAfter = this.refs;
                int targetWord = target >> 3;
                long targetValue = groupsAfter[targetWord];
                int targetShift = (target & 7) << 3;
                // growthLeft drops only when the claimed slot was empty; taking a deleted slot
                // leaves it unchanged.
                this.growthLeft = left - ((targetValue >> targetShift & 0xffL) != 128L ? 0 : growthStep);
                int finalCapacity = this.capacity;
                // Writes the tag into the claimed slot's control byte, mirrored into the second
                // word as in the grow loop.
                groupsAfter[(target - 7 & finalCapacity) + (finalCapacity & 7) >> 3] = groupsAfter[targetWord] = targetValue & ~(255L << targetShift) | h2Long << targetShift;
                return target;
            }
            // With no match and no empty byte here, the next group is probed at a growing step of
            // 8, 16, 24 and so on, wrapped by capacity.
            probeOffset += 8;
            pos = pos + probeOffset & capacity;
        }
    }

    /** Returns the first empty or deleted slot on the probe sequence of {@code hash}. */
    public final int findEmptySlot(int hash) {
        int capacity = this.capacity;
        int pos = hash & capacity;
        int probeOffset = 0;
        while (true) {
            long[] metadata = this.refs;
            int wordIndex = pos >> 3;
            int shift = (pos & 7) << 3;
            long low = metadata[wordIndex] >>> shift;
            long state = metadata[wordIndex + 1] << 64 - shift & -(long) shift >> 63 | low;
            // Flags bytes whose top bit is set and bit 0 is clear. That holds for 0x80 (empty) and
            // 0xFE (deleted) but not for 0xFF or a full slot. The search stops at the first group
            // that has such a byte.
            long freeMask = state & ~state << 7 & 0x8080808080808080L;
            if (freeMask != 0L) {
                return pos + (Long.numberOfTrailingZeros(freeMask) >> 3) & capacity;
            }
            probeOffset += 8;
            pos = pos + probeOffset & capacity;
        }
    }

    /** Allocates the internal control and storage arrays for the given capacity request. */
    public final void allocateTable(int requested) {
        int tableCapacity;
        // A positive request gets at least 7 slots; zero or a negative request leaves the table
        // with no slots and the shared empty group.
        if (requested > 0) {
            tableCapacity = Math.max(7, HashTableSupport.normalizeCapacity(requested));
        } else {
            tableCapacity = 0;
        }
        capacity = tableCapacity;
        long[] metadata;
        if (tableCapacity == 0) {
            metadata = HashTableSupport.EMPTY_GROUP;
        } else {
            // Holds capacity + 1 control bytes (the slots plus the sentinel), rounded up, plus one
            // more word so unaligned group reads and the mirrored first bytes stay in range.
            // Capacity 7 gives 2 words, and capacity 15 gives 3.
            int wordCount = (tableCapacity + 15 & ~7) >> 3;
            metadata = new long[wordCount];
            Arrays.fill(metadata, 0, wordCount, -9187201950435737472L);
        }
        this.refs = metadata;
        int wordIndex = tableCapacity >> 3;
        long mask = 255L << ((tableCapacity & 7) << 3);
        long w = metadata[wordIndex];
        // Sets the byte at index tableCapacity to 0xFF, the sentinel after the last slot.
        metadata[wordIndex] = w & ~mask | mask;
        // size is left as is, so during growth growthLeft already subtracts the entries about to
        // be moved in.
        growthLeft = HashTableSupport.loadedCapacity(capacity) - size;
        // The key and value arrays are new and empty; when growing, findSlot copies the entries
        // over afterwards.
        values = new Object[tableCapacity];
        keys = new int[tableCapacity];
    }

    /** Removes {@code key}, returning the previous object or {@code null}. */
    public final Object remove(int key) {
        int k = Integer.hashCode(key) * -862048943;
        int hash = k ^ k << 16;
        int h2 = hash & 0x7f;
        int capacity = this.capacity;
        int pos = hash >>> 7 & capacity;
        int probeOffset = 0;
        while (true) {
            long[] metadata = this.refs;
            int wordIndex = pos >> 3;
            int shift = (pos & 7) << 3;
            long low = metadata[wordIndex] >>> shift;
            long state = metadata[wordIndex + 1] << 64 - shift & -(long) shift >> 63 | low;
            long matches = h2 * 72340172838076673L ^ state;
            long matchMask = ~matches & matches - 72340172838076673L & 0x8080808080808080L;
            while (true) {
                int foundSlot;
                if (matchMask != 0L) {
                    foundSlot = (Long.numberOfTrailingZeros(matchMask) >> 3) + pos & capacity;
                    if (keys[foundSlot] != key) {
                        matchMask &= matchMask - 1L;
                        continue;
                    }
                } else {
                    // An empty byte in the group ends the chain, so the key is absent and null is
                    // returned; otherwise the next group is probed.
                    if ((state & ~state << 6 & 0x8080808080808080L) == 0L) {
                        probeOffset += 8;
                        pos = pos + probeOffset & capacity;
                        break;
                    }
                    foundSlot = -1;
                }
                if (foundSlot >= 0) {
                    size--;
                    long[] groups = this.refs;
                    int tableCapacity = this.capacity;
                    int slotWord = foundSlot >> 3;
                    int slotShift = (foundSlot & 7) << 3;
                    // The slot becomes 0xFE (deleted) rather than empty, so keys that probed past
                    // it on insertion stay reachable. growthLeft is not raised, and the key stays
                    // in the key array. The byte is mirrored into the second word as in findSlot.
                    groups[(foundSlot - 7 & tableCapacity) + (tableCapacity & 7) >> 3] = groups[slotWord] = groups[slotWord] & ~(255L << slotShift) | 254L << slotShift;
                    Object[] tableValues = this.values;
                    Object removed = tableValues[foundSlot];
                    tableValues[foundSlot] = null;
                    return removed;
                }
                return null;
            }
        }
    }

    /** Stores {@code value} under {@code key}, replacing any previous value. */
    public final void set(int key, Object value) {
        // findSlot either finds the key's existing slot or claims a new one, so a replacement and
        // a first insert both write the key and value here.
        int slot = findSlot(key);
        keys[slot] = key;
        values[slot] = value;
    }
}
