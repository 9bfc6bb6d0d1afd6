/*
 * Adds no methods to MessageLiteOrBuilder; it only names a message-or-builder view type.
 */
package builders;

import com.google.protobuf.MessageLiteOrBuilder;

public interface FriendRequestSenderOrBuilder extends MessageLiteOrBuilder {
}
