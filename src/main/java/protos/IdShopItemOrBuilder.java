/*
 * Empty extension of MessageLiteOrBuilder, declaring no accessors of its own.
 */
package protos;

import com.google.protobuf.MessageLiteOrBuilder;

public interface IdShopItemOrBuilder extends MessageLiteOrBuilder {
}
