package com.sellerex.websocket.proxy.protocol.notifications.invitetoplay;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import builders.NotificationInviteToPlayRejectedBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import descriptors.MessageDescriptorHelper;

/**
 * Represents a notification that an invitation to play has been rejected.
 */
public final class NotificationInviteToPlayRejected extends GeneratedMessageLite<NotificationInviteToPlayRejected,
        NotificationInviteToPlayRejectedBuilder> implements MessageLiteOrBuilder {
    public static final int INVITEE_ACCOUNT_FIELD_NUMBER = 0;
    public static final NotificationInviteToPlayRejected DEFAULT_INSTANCE;
    private static volatile Parser<NotificationInviteToPlayRejected> PARSER;

    static {
        MessageDescriptorHelper.register(NotificationInviteToPlayRejected.class, 43);
        DEFAULT_INSTANCE = new NotificationInviteToPlayRejected();
        GeneratedMessageLite.registerDefaultInstance(NotificationInviteToPlayRejected.class, DEFAULT_INSTANCE);
    }

    private IdSocialAccount inviteeAccount_;

    private NotificationInviteToPlayRejected() {
    }

    /**
     * Gets account identification information of invited player in complex object format.
     *
     * @return Account identification information of invited player in complex object format.
     */
    public IdSocialAccount getInviteeAccount() {
        return inviteeAccount_ == null ? IdSocialAccount.getDefaultInstance() : inviteeAccount_;
    }

    /**
     * Sets account identification information of invited player in complex object format.
     *
     * @param value Account identification information of invited player in complex object format.
     */
    private void setInviteeAccount(IdSocialAccount value) {
        value.getClass();

        inviteeAccount_ = value;
    }

    /**
     * Clears account identification information of invited player in complex object format.
     */
    private void clearInviteeAccount() {
        inviteeAccount_ = null;
    }

    /**
     * Gets value indicating whether inviteeAccount_ is assigned.
     *
     * @return A value result of comparison between 'not null' and inviteeAccount_.
     */
    public boolean hasInviteeAccount() {
        return inviteeAccount_ != null;
    }

    /**
     * Merges account identification information of invited player in complex object format.
     *
     * @param value Account identification information of invited player in complex object format.
     */
    private void mergeInviteeAccount(IdSocialAccount value) {
        value.getClass();
        if (inviteeAccount_ == null || inviteeAccount_ == IdSocialAccount.getDefaultInstance()) {
            inviteeAccount_ = value;
        } else {
            GeneratedMessageLite.Builder builder = IdSocialAccount.newBuilder(inviteeAccount_);
            builder.mergeFrom(value);
            inviteeAccount_ = (IdSocialAccount) builder.buildPartial();
        }
    }

    /**
     * Creates instance of the builder that is used to construct messages with fluent interface.
     *
     * @return New instance of the builder that is used to construct messages.
     */
    public static NotificationInviteToPlayRejectedBuilder newBuilder() {
        return (NotificationInviteToPlayRejectedBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Creates instance of the builder that is used to construct messages with fluent interface from
     * the specified message.
     *
     * @param prototype Prototype to create the builder from.
     */
    public static NotificationInviteToPlayRejectedBuilder newBuilder(
            NotificationInviteToPlayRejected prototype) {
        return (NotificationInviteToPlayRejectedBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Gets default instance of the message.
     *
     * @return Default instance of the message.
     */
    public static NotificationInviteToPlayRejected getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Performs the runtime operation selected by the specified method.
     *
     * @param method Operation to perform.
     * @param arg0   First operation argument.
     * @param arg1   Second operation argument.
     * @return Result of the operation.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Operations are selected by their position in the runtime's enumeration.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] fields = {MessageDescriptorHelper.lookup(59)};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001"
                        + "\u0000\u0000\u0000\u0001\t", fields);
            case 3:
                return new NotificationInviteToPlayRejected();
            case 4:
                return new NotificationInviteToPlayRejectedBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<NotificationInviteToPlayRejected> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationInviteToPlayRejected.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Parses the message from the specified buffer.
     *
     * @param buffer Buffer to read the message from.
     * @return An instance of parsed message.
     * @throws InvalidProtocolBufferException Thrown when an error occurs while parsing message data.
     */
    public static NotificationInviteToPlayRejected parseFrom(ByteBuffer buffer) throws
            InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    /**
     * Parses the message from the specified buffer.
     *
     * @param buffer            Buffer to read the message from.
     * @param extensionRegistry Extension registry.
     * @return An instance of parsed message.
     * @throws InvalidProtocolBufferException Thrown when an error occurs while parsing message data.
     */
    public static NotificationInviteToPlayRejected parseFrom(ByteBuffer buffer,
                                                             ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
    }

    /**
     * Parses the message from the specified byte string.
     *
     * @param data Byte string to parse the message from.
     * @return An instance of parsed message.
     * @throws InvalidProtocolBufferException Thrown when an error occurs while parsing message data.
     */
    public static NotificationInviteToPlayRejected parseFrom(ByteString data) throws
            InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Parses the message from the specified byte string.
     *
     * @param data              Byte string to parse the message from.
     * @param extensionRegistry Extension registry.
     * @return An instance of parsed message.
     * @throws InvalidProtocolBufferException Thrown when an error occurs while parsing message data.
     */
    public static NotificationInviteToPlayRejected parseFrom(ByteString data,
                                                             ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Parses the message from the specified byte buffer.
     *
     * @param data Byte buffer to parse the message from.
     * @return An instance of parsed message.
     * @throws InvalidProtocolBufferException Thrown when an error occurs while parsing message data.
     */
    public static NotificationInviteToPlayRejected parseFrom(byte[] data) throws
            InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Parses the message from the specified byte buffer.
     *
     * @param data              Byte buffer to parse the message from.
     * @param extensionRegistry Extension registry.
     * @return An instance of parsed message.
     * @throws InvalidProtocolBufferException Thrown when an error occurs while parsing message data.
     */
    public static NotificationInviteToPlayRejected parseFrom(byte[] data,
                                                             ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Parses the message from the specified stream.
     *
     * @param input Stream to read the message from.
     * @return An instance of parsed message.
     * @throws IOException Thrown when an error occurs while reading data from the stream.
     */
    public static NotificationInviteToPlayRejected parseFrom(InputStream input) throws
            IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Parses the message from the specified stream.
     *
     * @param input             Stream to read the message from.
     * @param extensionRegistry Extension registry.
     * @return An instance of parsed message.
     * @throws IOException Thrown when an error occurs while reading data from the stream.
     */
    public static NotificationInviteToPlayRejected parseFrom(InputStream input,
                                                             ExtensionRegistryLite extensionRegistry) throws
            IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Parses the message from the specified stream.
     *
     * @param input Stream to read the message from.
     * @return An instance of parsed message.
     * @throws IOException Thrown when an error occurs while reading data from the stream.
     */
    public static NotificationInviteToPlayRejected parseFrom(CodedInputStream input) throws
            IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Parses the message from the specified stream.
     *
     * @param input             Stream to read the message from.
     * @param extensionRegistry Extension registry.
     * @return An instance of parsed message.
     * @throws IOException Thrown when an error occurs while reading data from the stream.
     */
    public static NotificationInviteToPlayRejected parseFrom(CodedInputStream input,
                                                             ExtensionRegistryLite extensionRegistry) throws
            IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Parses the message from the specified stream.
     *
     * @param input Stream to read the message from.
     * @return An instance of parsed message.
     * @throws IOException Thrown when an error occurs while reading data from the stream.
     */
    public static NotificationInviteToPlayRejected parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Parses the message from the specified stream.
     *
     * @param input             Stream to read the message from.
     * @param extensionRegistry Extension registry.
     * @return An instance of parsed message.
     * @throws IOException Thrown when an error occurs while reading data from the stream.
     */
    public static NotificationInviteToPlayRejected parseDelimitedFrom(InputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Gets parser that is used to construct messages from streams of bytes.
     *
     * @return Parser that is used to construct messages from streams of bytes.
     */
    public static Parser<NotificationInviteToPlayRejected> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
