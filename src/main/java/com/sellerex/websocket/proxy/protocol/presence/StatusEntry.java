package com.sellerex.websocket.proxy.protocol.presence;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import builders.StatusEntryBuilder;
import builders.StatusEntryOrBuilder;

import helpers.MessageDescriptorHelper;

public final class StatusEntry extends GeneratedMessageLite implements StatusEntryOrBuilder {

    private StatusEntry() {
        this.value_ = this.key_ = "";
    }

    public static final int KEY_FIELD_NUMBER = 0;
    private String key_;

    @Override
    public String getKey() {
        return this.key_;
    }

    @Override
    public ByteString getKeyBytes() {
        return ByteString.copyFromUtf8(this.key_);
    }

    private void setKey(String value) {
        value.getClass();
        this.key_ = value;
    }

    private void clearKey() {
        this.key_ = getDefaultInstance().getKey();
    }

    private void setKeyBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.key_ = value.toStringUtf8();
    }

    public static final int VALUE_FIELD_NUMBER = 0;
    private String value_;

    public String getValue() {
        return this.value_;
    }

    public ByteString getValueBytes() {
        return ByteString.copyFromUtf8(this.value_);
    }

    /**
     *
     * @param value The value to set.
     */
    private void setValue(String value) {
        value.getClass();
        this.value_ = value;
    }

    private void clearValue() {
        this.value_ = getDefaultInstance().getValue();
    }

    /**
     *
     * @param value The bytes to set.
     */
    private void setValueBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.value_ = value.toStringUtf8();
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 0;
    private long timestamp_;

    public long getTimestamp() {
        return this.timestamp_;
    }

    /**
     *
     * @param value The timestamp to set.
     */
    private void setTimestamp(long value) {
        this.timestamp_ = value;
    }

    private void clearTimestamp() {
        this.timestamp_ = 0L;
    }

    public static StatusEntry parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(StatusEntry.DEFAULT_INSTANCE, data);
    }

    public static StatusEntry parseFrom(ByteString data, ExtensionRegistryLite extRegistry) throws InvalidProtocolBufferException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(StatusEntry.DEFAULT_INSTANCE, data, extRegistry);
    }

    public static StatusEntry parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(StatusEntry.DEFAULT_INSTANCE, data);
    }

    public static StatusEntry parseFrom(byte[] data, ExtensionRegistryLite extRegistry) throws InvalidProtocolBufferException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(StatusEntry.DEFAULT_INSTANCE, data, extRegistry);
    }

    public static StatusEntry parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(StatusEntry.DEFAULT_INSTANCE, data);
    }

    public static StatusEntry parseFrom(ByteBuffer data, ExtensionRegistryLite extRegistry) throws InvalidProtocolBufferException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(StatusEntry.DEFAULT_INSTANCE, data, extRegistry);
    }

    public static StatusEntry parseFrom(CodedInputStream input) throws IOException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(StatusEntry.DEFAULT_INSTANCE, input);
    }

    public static StatusEntry parseFrom(CodedInputStream input, ExtensionRegistryLite extRegistry) throws IOException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(StatusEntry.DEFAULT_INSTANCE, input, extRegistry);
    }

    public static StatusEntry parseFrom(InputStream input) throws IOException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(StatusEntry.DEFAULT_INSTANCE, input);
    }

    public static StatusEntry parseFrom(InputStream input, ExtensionRegistryLite extRegistry) throws IOException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(StatusEntry.DEFAULT_INSTANCE, input, extRegistry);
    }

    public static StatusEntry parseDelimitedFrom(InputStream input) throws IOException {
        return (StatusEntry) GeneratedMessageLite.parseDelimitedFrom(StatusEntry.DEFAULT_INSTANCE, input);
    }

    public static StatusEntry parseDelimitedFrom(InputStream input, ExtensionRegistryLite extRegistry) throws IOException {
        return (StatusEntry) GeneratedMessageLite.parseDelimitedFrom(StatusEntry.DEFAULT_INSTANCE, input, extRegistry);
    }

    public static StatusEntryBuilder newBuilder() {
        return (StatusEntryBuilder) StatusEntry.DEFAULT_INSTANCE.createBuilder();
    }

    public static StatusEntryBuilder newBuilder(StatusEntry prototype) {
        return (StatusEntryBuilder) StatusEntry.DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        Object object;

        switch (method.ordinal()) {
            case 0:
                object = (byte) 1;
                return object;
            case 1:
                object = null;
                return object;
            case 2:
                Object[] fieldInfo = new Object[]{MessageDescriptorHelper.getField(240), MessageDescriptorHelper.getField(241), MessageDescriptorHelper.getField(242)};
                return newMessageInfo(StatusEntry.DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0002", fieldInfo);
            case 3:
                return new StatusEntry();
            case 4:
                return new StatusEntryBuilder();
            case 5:
                return StatusEntry.DEFAULT_INSTANCE;
            case 6:
                Parser defaultinstanceparser = StatusEntry.PARSER;

                if (defaultinstanceparser == null) {
                    synchronized (StatusEntry.class) {
                        defaultinstanceparser = StatusEntry.PARSER;
                        if (defaultinstanceparser == null) {
                            StatusEntry.PARSER = defaultinstanceparser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }

                return defaultinstanceparser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     *
     * @return StatusEntry
     */
    public static StatusEntry getDefaultInstance() {
        return StatusEntry.DEFAULT_INSTANCE;
    }

    public static Parser parser() {
        return StatusEntry.DEFAULT_INSTANCE.getParserForType();
    }

    private static volatile Parser PARSER;
    public static final StatusEntry DEFAULT_INSTANCE;

    static {
        MessageDescriptorHelper.init(StatusEntry.class, 47);
        DEFAULT_INSTANCE = new StatusEntry();
        GeneratedMessageLite.registerDefaultInstance(StatusEntry.class, StatusEntry.DEFAULT_INSTANCE);
    }
}
