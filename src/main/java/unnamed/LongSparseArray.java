/*
 * Maps long keys to objects using two parallel arrays, kept sorted by key and binary-searched over
 * the first size slots. delete only marks a slot with the DELETED marker and sets needsGc.
 * indexOfKey, keyAt, valueAt, size2 and a put into full arrays compact live entries to the front,
 * in key order, before using positions. Capacity grows through byte buckets of (1 << shift) - 12,
 * at eight bytes per slot.
 */
package unnamed;

import java.util.Arrays;

public final class LongSparseArray implements Cloneable {

	public boolean needsGc;
	public int size;
	public long keys[];
	public Object values[];

	public LongSparseArray(int initialCapacity) {
		// A capacity of 0 shares the empty arrays. The first put then grows them: 8 bytes rounds
		// up to the 20-byte bucket, and 20 / 8 gives 2 slots.
		if (initialCapacity == 0) {
			this.keys = ArrayHelpers.EMPTY_LONGS;
			this.values = ArrayHelpers.EMPTY_OBJECTS;
			return;
		}
		// Round the byte size up to an allocation-friendly bucket
		int byteSize = initialCapacity * 8;
		for (int shift = 4; shift < 32; shift++) {
			int bucket = (1 << shift) - 12;
			if (byteSize <= bucket) {
				byteSize = bucket;
				break;
			}
		}
		// For example, 10 entries need 80 bytes. The buckets run 4, 20, 52, 116, so 116 is chosen
		// and 116 / 8 gives 14 slots.
		int capacity = byteSize / 8;
		this.keys = new long[capacity];
		this.values = new Object[capacity];
	}

	public LongSparseArray(Object unused) {
		this(10);
	}

	/**
	 * Only values are nulled, which drops their references. Keys stay in place, but they lie past
	 * size, so searches ignore them.
	 */
	public final void clear() {
		int count = this.size;
		Object[] currentValues = values;
		int i = 0;
		while (i < count) {
			currentValues[i] = null;
			++i;
		}
		this.size = 0;
		this.needsGc = false;
	}

	/**
	 * Deleted slots keep their keys, so the search works without compacting, and a DELETED hit
	 * reads as absent.
	 */
	public final Object get(long key) {
		int index = ArrayHelpers.binarySearch(keys, this.size, key);
		if (index >= 0) {
			Object value = values[index];
			if (value != SparseMarkers.DELETED) {
				return value;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public final int indexOfKey(long key) {
		if (needsGc) {
			int oldSize = this.size;
			long[] _k = this.keys;
			Object[] _v = this.values;
			int m = 0;
			// Live entries slide left in their original order, so keys stay sorted, and each
			// vacated value slot is nulled.
			for (int i = 0; i < oldSize; i++) {
				Object obj = _v[i];
				if (obj != SparseMarkers.DELETED) {
					if (i != m) {
						_k[m] = _k[i];
						_v[m] = obj;
						_v[i] = null;
					}
					m++;
				}
			}
			this.needsGc = false;
			this.size = m;
		}
		return ArrayHelpers.binarySearch(this.keys, this.size, key);
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		// The arrays are cloned so the copy can change independently of this map, while the stored
		// value objects are shared.
		Object copy = (LongSparseArray) super.clone();
		LongSparseArray lsa = (LongSparseArray)copy;
		lsa.keys = keys.clone();
		lsa.values = values.clone();
		return lsa;
	}

	public final long keyAt(int index) {
		if (index < 0 || index >= this.size) {
			WebViewResultListener.throwIllegalArgumentMessage(StringFormatting.appendInt(index, "Expected index to be within 0..size()-1, but was "));
			return 0;
		}
		// Compacting first makes index count live entries only.
		if (needsGc) {
			int oldSize = this.size;
			long[] currentKeys = this.keys;
			Object[] currentValues = this.values;
			int kept = 0;
			int i;
			for (i = 0; i < oldSize; ++i) {
				Object value = currentValues[i];
				if (value != SparseMarkers.DELETED) {
					if (i != kept) {
						currentKeys[kept] = currentKeys[i];
						currentValues[kept] = value;
						currentValues[i] = null;
					}
					++kept;
				}
			}
			needsGc = false;
			size = kept;
		}
		return keys[index];
	}

	public final void put(Object value, long key) {
		Object deleted = SparseMarkers.DELETED;
		int pos = ArrayHelpers.binarySearch(this.keys, this.size, key);
		if (pos >= 0) {
			this.values[pos] = value;
		} else {
			pos = ~pos;
			// The slot at the insertion point is a deleted one. Its key is larger than the new
			// key, and the key before it is smaller, so overwriting it keeps the order without
			// shifting.
			if (pos < this.size && this.values[pos] == deleted) {
				this.keys[pos] = key;
				this.values[pos] = value;
			} else {
				// Compacting is only done when the arrays are full. Afterwards the insertion point
				// is searched again, because entries have moved.
				if (this.needsGc && this.size >= this.keys.length) {
					int oldSize = this.size;
					long[] _k = this.keys;
					Object[] _v = this.values;
					int m = 0;
					for (int i = 0; i < oldSize; i++) {
						Object obj = _v[i];
						if (obj != deleted) {
							if (i != m) {
								_k[m] = _k[i];
								_v[m] = obj;
								_v[i] = null;
							}
							m++;
						}
					}
					this.needsGc = false;
					this.size = m;
					pos = ArrayHelpers.binarySearch(this.keys, this.size, key);
					pos = ~pos;
				}
				if (this.size >= this.keys.length) {
					// Grow to the next allocation-friendly bucket
					int byteSize = (this.size + 1) * 8;
					for (int shift = 4; shift < 32; shift++) {
						int bucket = (1 << shift) - 12;
						if (byteSize <= bucket) {
							byteSize = bucket;
							break;
						}
					}
					// For example, inserting into 14 full slots needs 120 bytes. The 116 bucket is
					// too small and 244 fits, so the arrays grow to 30 slots.
					int n = byteSize / 8;
					this.keys = Arrays.copyOf(this.keys, n);
					this.values = Arrays.copyOf(this.values, n);
				}
				// Entries from pos to size - 1 move one slot right to free pos for the new key.
				if (this.size - pos != 0) {
					ArrayCopies.copyLongs(this.keys, this.keys, pos + 1, pos, this.size);
					ArrayCopies.copyObjects(this.values, pos + 1, this.values, pos, this.size);
				}
				this.keys[pos] = key;
				this.values[pos] = value;
				this.size++;
			}
		}
	}

	/**
	 * Deleting an absent or already deleted key changes nothing, and the arrays never shrink.
	 */
	public final void delete(long key) {
		int index = ArrayHelpers.binarySearch(this.keys, this.size, key);
		if (index < 0) {
			return;
		}
		if (values[index] != SparseMarkers.DELETED) {
			values[index] = SparseMarkers.DELETED;
			needsGc = true;
		}
	}

	/**
	 * Returns the number of live entries, compacting first so deleted slots are not counted.
	 */
	public final int size2() {
		if (this.needsGc) {
			int oldSize = this.size;
			long[] _k = this.keys;
			Object[] _v = this.values;
			int m = 0;
			for (int i = 0; i < oldSize; i++) {
				Object obj = _v[i];
				if (obj != SparseMarkers.DELETED) {
					if (i != m) {
						_k[m] = _k[i];
						_v[m] = obj;
						_v[i] = null;
					}
					m++;
				}
			}
			this.needsGc = false;
			this.size = m;
		}
		return this.size;
	}

	public final Object valueAt(int index) {
		if (index < 0 || index >= this.size) {
			WebViewResultListener.throwIllegalArgumentMessage(StringFormatting.appendInt(index, "Expected index to be within 0..size()-1, but was "));
			return null;
		}
		if (this.needsGc) {
			int oldSize = this.size;
			long[] currentKeys = this.keys;
			Object[] currentValues = this.values;
			int kept = 0;
			int i;
			for (i = 0; i < oldSize; ++i) {
				Object value = currentValues[i];
				if (value != SparseMarkers.DELETED) {
					if (i != kept) {
						currentKeys[kept] = currentKeys[i];
						currentValues[kept] = value;
						currentValues[i] = null;
					}
					++kept;
				}
			}
			needsGc = false;
			size = kept;
		}
		return values[index];
	}

	@Override
	public final String toString() {
		// size2 compacts first, so the loop sees live entries only and keyAt and valueAt do no
		// further compaction.
		if (this.size2() <= 0) {
			return "{}";
		}
		StringBuilder builder = new StringBuilder(this.size * 28);
		builder.append('{');
		int i;
		for (i = 0; i < this.size; ++i) {
			if (i > 0) {
				builder.append(", ");
			}
			builder.append(this.keyAt(i));
			builder.append('=');
			Object value = this.valueAt(i);
			// A map that contains itself prints a placeholder instead of recursing forever.
			if (value != this) {
				builder.append(value);
				continue;
			}
			builder.append("(this Map)");
		}
		builder.append('}');
		return builder.toString();
	}

}
