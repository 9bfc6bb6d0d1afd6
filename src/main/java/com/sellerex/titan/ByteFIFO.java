/*
 * Byte queue in one direct buffer seen through two views: write() appends through writeBuffer, and
 * readBuffer, a duplicate, exposes the bytes from the read position up to the last write.
 * available, read and write are synchronized.
 */
package com.sellerex.titan;

import java.nio.ByteBuffer;

public class ByteFIFO implements ByteSource {

	public ByteBuffer writeBuffer;
	public ByteBuffer readBuffer;

	public ByteFIFO() {
		writeBuffer = ByteBuffer.allocateDirect(16 * 1024);

		if (readBuffer != null) {
			writeBuffer.put(readBuffer);
		}
		readBuffer = writeBuffer.duplicate();
		readBuffer.flip();
	}

	/**
	 * Growth in write replaces readBuffer, so a reference kept from here stops seeing later
	 * writes.
	 */
	public ByteBuffer getReadBuffer() {
		return readBuffer;
	}

	public synchronized int available() {
		return readBuffer.remaining();
	}

	public synchronized int read(ByteBuffer dst) {
		int readCount;
		// put(ByteBuffer) needs room for every remaining byte, so a smaller dst gets only what
		// fits, copied through a temporary array.
		if (dst.remaining() < readBuffer.remaining()) {
			readCount = dst.remaining();
			byte[] tmp = new byte[readCount];
			readBuffer.get(tmp);
			dst.put(tmp);
		} else {
			readCount = readBuffer.remaining();
			dst.put(readBuffer);
		}

		return readCount;
	}

	public synchronized void write(ByteBuffer src) {
		if (writeBuffer.remaining() < src.remaining()) {
			int currentCapacity = readBuffer.capacity();
			int usedOfCurrentCapacity = readBuffer.remaining();
			int remainingOfCurrentCapacity = currentCapacity - usedOfCurrentCapacity;

			// Unread bytes are moved to the front when the free space fits src and half the
			// capacity; otherwise capacity doubles or grows to fit. With 16384 bytes and 12000
			// unread, writing 6000 grows to 32768.
			if (remainingOfCurrentCapacity >= Math.max(src.remaining(), currentCapacity / 2)) {
				// reuse existing bytes
				readBuffer.compact();
				writeBuffer.position(readBuffer.flip().limit());
			} else {
				int neededCapacity = usedOfCurrentCapacity + src.remaining();
				int increasedCapacity = currentCapacity * 2;
				int newCapacity = Math.max(increasedCapacity, neededCapacity);
				ByteBuffer newBuffer = ByteBuffer.allocateDirect(newCapacity);

				if (readBuffer != null) {
					newBuffer.put(readBuffer);
				}

				writeBuffer = newBuffer;
				readBuffer = (ByteBuffer)writeBuffer.duplicate().flip();
			}
		}

		writeBuffer.put(src);
		readBuffer.limit(writeBuffer.position());
	}
}
