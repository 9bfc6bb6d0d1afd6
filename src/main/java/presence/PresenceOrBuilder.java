/*
 * Empty extension of MessageLiteOrBuilder; it adds no accessors of its own.
 */
package presence;

import com.google.protobuf.MessageLiteOrBuilder;

public interface PresenceOrBuilder extends MessageLiteOrBuilder {
}
