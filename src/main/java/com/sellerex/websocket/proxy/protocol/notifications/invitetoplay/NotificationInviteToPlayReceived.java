package com.sellerex.websocket.proxy.protocol.notifications.invitetoplay;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdImage;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import builders.NotificationInviteToPlayReceivedBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import descriptors.MessageDescriptorHelper;

/**
 * Represents a notification that an invitation to play has been received.
 */
public final class NotificationInviteToPlayReceived extends GeneratedMessageLite<NotificationInviteToPlayReceived,
        NotificationInviteToPlayReceivedBuilder> implements MessageLiteOrBuilder {
    public static final int INVITER_NAME_FIELD_NUMBER = 0;
    public static final int INVITER_IMAGE_FIELD_NUMBER = 0;
    public static final int INVITER_ACCOUNT_FIELD_NUMBER = 0;
    public static final int LINK_FIELD_NUMBER = 0;
    public static final int INVITER_APPLICATION_FIELD_NUMBER = 0;
    public static final int MESSAGE_KEY_FIELD_NUMBER = 0;
    public static final int BUTTON_KEY_FIELD_NUMBER = 0;
    public static final NotificationInviteToPlayReceived DEFAULT_INSTANCE;
    private static volatile Parser<NotificationInviteToPlayReceived> PARSER;

    static {
        MessageDescriptorHelper.register(NotificationInviteToPlayReceived.class, 39);
        DEFAULT_INSTANCE = new NotificationInviteToPlayReceived();
        GeneratedMessageLite.registerDefaultInstance(NotificationInviteToPlayReceived.class, DEFAULT_INSTANCE);
    }

    private String inviterName_ = "";
    private IdImage inviterImage_;
    private IdSocialAccount inviterAccount_;
    private String link_ = "";
    private String inviterApplication_ = "";
    private String messageKey_ = "";
    private String buttonKey_ = "";

    private NotificationInviteToPlayReceived() {
    }

    /**
     * Gets name of player who is inviting.
     *
     * @return Name of player who is inviting.
     */
    public String getInviterName() {
        return inviterName_;
    }

    /**
     * Sets name of player who is inviting.
     *
     * @param value Name of player who is inviting.
     */
    private void setInviterName(String value) {
        value.getClass();

        inviterName_ = value;
    }

    /**
     * Clears name of player who is inviting.
     */
    private void clearInviterName() {
        inviterName_ = getDefaultInstance().getInviterName();
    }

    /**
     * Gets name of player who is inviting in raw bytes format.
     *
     * @return Name of player who is inviting in raw bytes format.
     */
    public ByteString getInviterNameBytes() {
        return ByteString.copyFromUtf8(inviterName_);
    }

    /**
     * Sets name of player who is inviting in raw bytes format.
     *
     * @param value Name of player who is inviting in raw bytes format.
     */
    private void setInviterNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);

        inviterName_ = value.toStringUtf8();
    }

    /**
     * Gets image of player who is inviting in complex object format.
     *
     * @return Image of player who is inviting in complex object format.
     */
    public IdImage getInviterImage() {
        return inviterImage_ == null ? IdImage.getDefaultInstance() : inviterImage_;
    }

    /**
     * Sets image of player who is inviting in complex object format.
     *
     * @param value Image of player who is inviting in complex object format.
     */
    private void setInviterImage(IdImage value) {
        value.getClass();

        inviterImage_ = value;
    }

    /**
     * Clears image of player who is inviting in complex object format.
     */
    private void clearInviterImage() {
        inviterImage_ = null;
    }

    /**
     * Gets value indicating whether inviterImage_ is assigned.
     *
     * @return A value result of comparison between 'not null' and inviterImage_.
     */
    public boolean hasInviterImage() {
        return inviterImage_ != null;
    }

    /**
     * Merges image of player who is inviting in complex object format.
     *
     * @param value Image of player who is inviting in complex object format.
     */
    private void mergeInviterImage(IdImage value) {
        value.getClass();
        if (inviterImage_ == null || inviterImage_ == IdImage.getDefaultInstance()) {
            inviterImage_ = value;
        } else {
            GeneratedMessageLite.Builder builder = IdImage.newBuilder(inviterImage_);
            builder.mergeFrom(value);
            inviterImage_ = (IdImage) builder.buildPartial();
        }
    }

    /**
     * Gets account identification information of player who is inviting in complex object format.
     *
     * @return Account identification information of player who is inviting in complex object
     * format.
     */
    public IdSocialAccount getInviterAccount() {
        return inviterAccount_ == null ? IdSocialAccount.getDefaultInstance() : inviterAccount_;
    }

    /**
     * Sets account identification information of player who is inviting in complex object format.
     *
     * @param value Account identification information of player who is inviting in complex object
     *              format.
     */
    private void setInviterAccount(IdSocialAccount value) {
        value.getClass();

        inviterAccount_ = value;
    }

    /**
     * Clears account identification information of player who is inviting in complex object format.
     */
    private void clearInviterAccount() {
        inviterAccount_ = null;
    }

    /**
     * Gets value indicating whether inviterAccount_ is assigned.
     *
     * @return A value result of comparison between 'not null' and inviterAccount_.
     */
    public boolean hasInviterAccount() {
        return inviterAccount_ != null;
    }

    /**
     * Merges account identification information of player who is inviting in complex object format.
     *
     * @param value Account identification information of player who is inviting in complex object
     *              format.
     */
    private void mergeInviterAccount(IdSocialAccount value) {
        value.getClass();
        if (inviterAccount_ == null || inviterAccount_ == IdSocialAccount.getDefaultInstance()) {
            inviterAccount_ = value;
        } else {
            GeneratedMessageLite.Builder builder = IdSocialAccount.newBuilder(inviterAccount_);
            builder.mergeFrom(value);
            inviterAccount_ = (IdSocialAccount) builder.buildPartial();
        }
    }

    /**
     * Gets link of the invitation.
     *
     * @return Link of the invitation.
     */
    public String getLink() {
        return link_;
    }

    /**
     * Sets link of the invitation.
     *
     * @param value Link of the invitation.
     */
    private void setLink(String value) {
        value.getClass();

        link_ = value;
    }

    /**
     * Clears link of the invitation.
     */
    private void clearLink() {
        link_ = getDefaultInstance().getLink();
    }

    /**
     * Gets link of the invitation in raw bytes format.
     *
     * @return Link of the invitation in raw bytes format.
     */
    public ByteString getLinkBytes() {
        return ByteString.copyFromUtf8(link_);
    }

    /**
     * Sets link of the invitation in raw bytes format.
     *
     * @param value Link of the invitation in raw bytes format.
     */
    private void setLinkBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);

        link_ = value.toStringUtf8();
    }

    /**
     * Gets name of application of player who is inviting.
     *
     * @return Name of application of player who is inviting.
     */
    public String getInviterApplication() {
        return inviterApplication_;
    }

    /**
     * Sets name of application of player who is inviting.
     *
     * @param value Name of application of player who is inviting.
     */
    private void setInviterApplication(String value) {
        value.getClass();

        inviterApplication_ = value;
    }

    /**
     * Clears name of application of player who is inviting.
     */
    private void clearInviterApplication() {
        inviterApplication_ = getDefaultInstance().getInviterApplication();
    }

    /**
     * Gets name of application of player who is inviting in raw bytes format.
     *
     * @return Name of application of player who is inviting in raw bytes format.
     */
    public ByteString getInviterApplicationBytes() {
        return ByteString.copyFromUtf8(inviterApplication_);
    }

    /**
     * Sets name of application of player who is inviting in raw bytes format.
     *
     * @param value Name of application of player who is inviting in raw bytes format.
     */
    private void setInviterApplicationBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);

        inviterApplication_ = value.toStringUtf8();
    }

    /**
     * Gets message key.
     *
     * @return Message key.
     */
    public String getMessageKey() {
        return messageKey_;
    }

    /**
     * Sets message key.
     *
     * @param value Message key.
     */
    private void setMessageKey(String value) {
        value.getClass();

        messageKey_ = value;
    }

    /**
     * Clears message key.
     */
    private void clearMessageKey() {
        messageKey_ = getDefaultInstance().getMessageKey();
    }

    /**
     * Gets message key in raw bytes format.
     *
     * @return Message key in raw bytes format.
     */
    public ByteString getMessageKeyBytes() {
        return ByteString.copyFromUtf8(messageKey_);
    }

    /**
     * Sets message key in raw bytes format.
     *
     * @param value Message key in raw bytes format.
     */
    private void setMessageKeyBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);

        messageKey_ = value.toStringUtf8();
    }

    /**
     * Gets button key.
     *
     * @return Button key.
     */
    public String getButtonKey() {
        return buttonKey_;
    }

    /**
     * Sets button key.
     *
     * @param value Button key.
     */
    private void setButtonKey(String value) {
        value.getClass();

        buttonKey_ = value;
    }

    /**
     * Clears button key.
     */
    private void clearButtonKey() {
        buttonKey_ = getDefaultInstance().getButtonKey();
    }

    /**
     * Gets button key in raw bytes format.
     *
     * @return Button key in raw bytes format.
     */
    public ByteString getButtonKeyBytes() {
        return ByteString.copyFromUtf8(buttonKey_);
    }

    /**
     * Sets button key in raw bytes format.
     *
     * @param value Button key in raw bytes format.
     */
    private void setButtonKeyBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);

        buttonKey_ = value.toStringUtf8();
    }

    /**
     * Creates instance of the builder that is used to construct messages with fluent interface.
     *
     * @return New instance of the builder that is used to construct messages.
     */
    public static NotificationInviteToPlayReceivedBuilder newBuilder() {
        return (NotificationInviteToPlayReceivedBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Creates instance of the builder that is used to construct messages with fluent interface from
     * the specified message.
     *
     * @param prototype Prototype to create the builder from.
     */
    public static NotificationInviteToPlayReceivedBuilder newBuilder(
            NotificationInviteToPlayReceived prototype) {
        return (NotificationInviteToPlayReceivedBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Gets default instance of the message.
     *
     * @return Default instance of the message.
     */
    public static NotificationInviteToPlayReceived getDefaultInstance() {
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
                Object[] fields = {MessageDescriptorHelper.lookup(27), MessageDescriptorHelper.lookup(28), MessageDescriptorHelper.lookup(29), MessageDescriptorHelper.lookup(30), MessageDescriptorHelper.lookup(31), MessageDescriptorHelper.lookup(32), MessageDescriptorHelper.lookup(33)};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007"
                        + "\u0000\u0000\u0000\u0001\t\u0002\u0208\u0003\t\u0004\u0208\u0005\u0208"
                        + "\u0006\u0208\u0007\u0208", fields);
            case 3:
                return new NotificationInviteToPlayReceived();
            case 4:
                return new NotificationInviteToPlayReceivedBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<NotificationInviteToPlayReceived> parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationInviteToPlayReceived.class) {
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
    public static NotificationInviteToPlayReceived parseFrom(ByteBuffer buffer) throws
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
    public static NotificationInviteToPlayReceived parseFrom(ByteBuffer buffer,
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
    public static NotificationInviteToPlayReceived parseFrom(ByteString data) throws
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
    public static NotificationInviteToPlayReceived parseFrom(ByteString data,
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
    public static NotificationInviteToPlayReceived parseFrom(byte[] data) throws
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
    public static NotificationInviteToPlayReceived parseFrom(byte[] data,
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
    public static NotificationInviteToPlayReceived parseFrom(InputStream input) throws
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
    public static NotificationInviteToPlayReceived parseFrom(InputStream input,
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
    public static NotificationInviteToPlayReceived parseFrom(CodedInputStream input) throws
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
    public static NotificationInviteToPlayReceived parseFrom(CodedInputStream input,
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
    public static NotificationInviteToPlayReceived parseDelimitedFrom(InputStream input) throws IOException {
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
    public static NotificationInviteToPlayReceived parseDelimitedFrom(InputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Gets parser that is used to construct messages from streams of bytes.
     *
     * @return Parser that is used to construct messages from streams of bytes.
     */
    public static Parser<NotificationInviteToPlayReceived> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
