package com.sellerex.websocket.proxy.protocol.presence;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import builders.PresenceMessageBuilder;
import presence.PresenceOrBuilder;

import helpers.MessageDescriptorHelper;

public final class PresenceMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {

    private PresenceMessage() {
        presences_ = GeneratedMessageLite.emptyProtobufList();
    }

    public static final int PRESENCES_FIELD_NUMBER = 0;
    private Internal.ProtobufList presences_;

    public Presence getPresences(int index) {
        return (Presence) presences_.get(index);
    }

    public int getPresencesCount() {
        return presences_.size();
    }

    public List<Presence> getPresencesList() {
        return presences_;
    }

    public PresenceOrBuilder getPresencesOrBuilder(int index) {
        return (PresenceOrBuilder) presences_.get(index);
    }

    public List<? extends PresenceOrBuilder> getPresencesOrBuilderList() {
        return presences_;
    }

    private void ensurePresencesIsMutable() {
        Internal.ProtobufList tmp = presences_;

        if (!tmp.isModifiable()) {
            this.presences_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setPresences(int index, Presence value) {
        value.getClass();
        this.ensurePresencesIsMutable();
        this.presences_.set(index, value);
    }

    private void addPresences(Presence value) {
        value.getClass();
        this.ensurePresencesIsMutable();
        this.presences_.add(value);
    }

    private void addPresences(int index, Presence value) {
        value.getClass();
        this.ensurePresencesIsMutable();
        this.presences_.add(index, value);
    }

    private void addAllPresences(Iterable<? extends Presence> values) {
        this.ensurePresencesIsMutable();
        AbstractMessageLite.addAll(values, this.presences_);
    }

    private void removePresences(int index) {
        this.ensurePresencesIsMutable();
        this.presences_.remove(index);
    }

    private void clearPresences() {
        this.presences_ = GeneratedMessageLite.emptyProtobufList();
    }

    public static PresenceMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, data);
    }

    public static PresenceMessage parseFrom(ByteString data, ExtensionRegistryLite extRegistry) throws InvalidProtocolBufferException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, data, extRegistry);
    }

    public static PresenceMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, data);
    }

    public static PresenceMessage parseFrom(byte[] data, ExtensionRegistryLite extRegistry) throws InvalidProtocolBufferException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, data, extRegistry);
    }

    public static PresenceMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, data);
    }

    public static PresenceMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extRegistry) throws InvalidProtocolBufferException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, data, extRegistry);
    }

    public static PresenceMessage parseFrom(CodedInputStream input) throws IOException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, input);
    }

    public static PresenceMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extRegistry) throws IOException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, input, extRegistry);
    }

    public static PresenceMessage parseFrom(InputStream input) throws IOException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, input);
    }

    public static PresenceMessage parseFrom(InputStream input, ExtensionRegistryLite extRegistry) throws IOException {
        return (PresenceMessage) GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, input, extRegistry);
    }

    public static PresenceMessage parseDelimitedFrom(InputStream input) throws IOException {
        return (PresenceMessage) GeneratedMessageLite.parseDelimitedFrom(PresenceMessage.DEFAULT_INSTANCE, input);
    }

    public static PresenceMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extRegistry) throws IOException {
        return (PresenceMessage) GeneratedMessageLite.parseDelimitedFrom(PresenceMessage.DEFAULT_INSTANCE, input, extRegistry);
    }

    public static PresenceMessageBuilder newBuilder() {
        return (PresenceMessageBuilder) PresenceMessage.DEFAULT_INSTANCE.createBuilder();
    }

    public static PresenceMessageBuilder newBuilder(PresenceMessage prototype) {
        return (PresenceMessageBuilder) PresenceMessage.DEFAULT_INSTANCE.createBuilder(prototype);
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
                return newMessageInfo(PresenceMessage.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[]{MessageDescriptorHelper.getField(58), Presence.class});
            case 3:
                return new PresenceMessage();
            case 4:
                return new PresenceMessageBuilder();
            case 5:
                return PresenceMessage.DEFAULT_INSTANCE;
            case 6:
                Parser defaultinstanceparser = PresenceMessage.PARSER;

                if (defaultinstanceparser == null) {
                    synchronized (PresenceMessage.class) {
                        defaultinstanceparser = PresenceMessage.PARSER;
                        if (defaultinstanceparser == null) {
                            PresenceMessage.PARSER = defaultinstanceparser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }

                return defaultinstanceparser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static PresenceMessage getDefaultInstance() {
        return PresenceMessage.DEFAULT_INSTANCE;
    }

    public static Parser parser() {
        return PresenceMessage.DEFAULT_INSTANCE.getParserForType();
    }

    private static volatile Parser PARSER;
    public static final PresenceMessage DEFAULT_INSTANCE;

    static {
        MessageDescriptorHelper.init(PresenceMessage.class, 21);
        DEFAULT_INSTANCE = new PresenceMessage();
        GeneratedMessageLite.registerDefaultInstance(PresenceMessage.class, PresenceMessage.DEFAULT_INSTANCE);
    }
}
