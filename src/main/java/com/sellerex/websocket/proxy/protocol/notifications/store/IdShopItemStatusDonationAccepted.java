/*
 * Defines a protobuf-lite message that declares no fields of its own, so its type is the only
 * thing it conveys. The static block creates and registers one shared default instance. Every
 * parse method and both newBuilder overloads start from that instance, so it must exist before any
 * of them runs. Parsing goes through a single lazily created parser shared across threads, and the
 * builders are NewGameAnimationViewCallback objects obtained from the runtime's createBuilder.
 */
package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import app.NewGameAnimationViewCallback;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class IdShopItemStatusDonationAccepted extends GeneratedMessageLite implements
    MessageLiteOrBuilder {
  /**
   * Assigned once in the static block. It is the template every parse and builder call passes to
   * the runtime.
   */
  public static final IdShopItemStatusDonationAccepted DEFAULT_INSTANCE;
  /**
   * Volatile so that the double-checked creation in dynamicMethod hands other threads a fully
   * built parser, never a partly constructed one.
   */
  private static volatile Parser PARSER;

  /**
   * Kept private, so new instances come only from the static block and from dynamicMethod case 3.
   */
  private IdShopItemStatusDonationAccepted() {
  }

  public static IdShopItemStatusDonationAccepted getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * The cast holds because dynamicMethod case 4, which the runtime uses to make builders, returns
   * a NewGameAnimationViewCallback.
   */
  public static NewGameAnimationViewCallback newBuilder() {
    return (NewGameAnimationViewCallback) DEFAULT_INSTANCE.createBuilder();
  }

  /**
   * Reads a varint length prefix and then exactly that many bytes, which lets several messages
   * share one stream.
   */
  public static IdShopItemStatusDonationAccepted parseDelimitedFrom(InputStream in)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in);
  }

  public static IdShopItemStatusDonationAccepted parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  /**
   * Returns the same parser object that dynamicMethod case 6 creates and caches.
   */
  public static Parser parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  // Dispatches the protobuf runtime's per-message operations by ordinal.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                    Object arg1,
                                    Object arg2) {
    switch (method.ordinal()) {
      case 0:
        // Always returns 1 and never runs a check, since this message has no fields that could be
        // left unset.
        return (byte) 1;
      case 1:
        // The argument is ignored because case 0 never reads a stored result.
        return null;
      case 2:
        // Passes null instead of an objects array because this message has no field entries to
        // describe.
        return newMessageInfo(DEFAULT_INSTANCE, "\0\0", null);
      case 3:
        return new IdShopItemStatusDonationAccepted();
      case 4:
        return new NewGameAnimationViewCallback();
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // Reads the volatile field once into a local, then checks again under the class lock. If
        // two threads race, only one parser is created, and later calls skip the lock.
        Parser parser = PARSER;
        if (parser == null) {
          synchronized (IdShopItemStatusDonationAccepted.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      default:
        throw new UnsupportedOperationException();
    }
  }

  /**
   * The builder starts as a copy of the prototype's contents rather than empty.
   */
  public static NewGameAnimationViewCallback newBuilder(IdShopItemStatusDonationAccepted prototype) {
    return (NewGameAnimationViewCallback) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static IdShopItemStatusDonationAccepted parseDelimitedFrom(InputStream in,
                                                                    ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in, extensionRegistry);
  }

  public static IdShopItemStatusDonationAccepted parseFrom(ByteBuffer data,
                                                           ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static IdShopItemStatusDonationAccepted parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static IdShopItemStatusDonationAccepted parseFrom(ByteString data,
                                                           ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static IdShopItemStatusDonationAccepted parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static IdShopItemStatusDonationAccepted parseFrom(byte[] data,
                                                           ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static IdShopItemStatusDonationAccepted parseFrom(InputStream in) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in);
  }

  public static IdShopItemStatusDonationAccepted parseFrom(InputStream in,
                                                           ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in, extensionRegistry);
  }

  public static IdShopItemStatusDonationAccepted parseFrom(CodedInputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static IdShopItemStatusDonationAccepted parseFrom(CodedInputStream input,
                                                           ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  static {
    // The instance is assigned before it is registered, so registerDefaultInstance never receives
    // null and the parse methods see a ready template.
    DEFAULT_INSTANCE = new IdShopItemStatusDonationAccepted();
    GeneratedMessageLite.registerDefaultInstance(IdShopItemStatusDonationAccepted.class, DEFAULT_INSTANCE);
  }
}
