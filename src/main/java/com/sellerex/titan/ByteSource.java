package com.sellerex.titan;

import java.nio.ByteBuffer;

/**
 * Read side of a byte queue. read may return fewer bytes than available when the destination has
 * less room.
 */
public interface ByteSource {
    ByteBuffer getReadBuffer();
    int available();

    // Returns how many bytes read.
    int read(ByteBuffer dst);
}
