/*
 * Read access to a status entry's key, as a String or as a ByteString.
 */
package builders;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface StatusEntryOrBuilder extends MessageLiteOrBuilder {
    String getKey();

    ByteString getKeyBytes();
}
