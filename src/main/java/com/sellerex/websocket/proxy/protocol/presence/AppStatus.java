package com.sellerex.websocket.proxy.protocol.presence;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import presence.ChatFragmentListener;
import presence.CompletionCallback;
import presence.PresenceStatusCode;
import builders.StatusEntryOrBuilder;

import strings.MessageDescriptorHelper;

public final class AppStatus extends GeneratedMessageLite implements CompletionCallback {
    public static final int APPLICATIONACCOUNT_FIELD_NUMBER = 0;
    public static final int APPLICATION_FIELD_NUMBER = 0;
    public static final AppStatus DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int SEQUENCE_NUMBER_FIELD_NUMBER = 0;
    public static final int STATUSES_FIELD_NUMBER = 0;
    public static final int STATUS_FIELD_NUMBER = 0;
    public static final int STATUS_TIMESTAMP_FIELD_NUMBER = 0;
    private String application_;
    private String applicationAccount_;
    private long sequenceNumber_;
    private int status_;
    private long statusTimestamp_;
    private Internal.ProtobufList statuses_;

    static {
        MessageDescriptorHelper.load(AppStatus.class, 2);

        AppStatus defaultInstance = new AppStatus();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(AppStatus.class, defaultInstance);
    }

    private AppStatus() {
        String str = "";
        this.application_ = str;
        this.statuses_ = GeneratedMessageLite.emptyProtobufList();
        this.applicationAccount_ = str;
    }

    // Accessors used by the builder to mutate this message.
    public static void access$100(AppStatus status, long value) {
        status.setSequenceNumber(value);
    }

    public static void access$1000(AppStatus status) {
        status.clearStatusTimestamp();
    }

    public static void access$1100(AppStatus status, int index, StatusEntry entry) {
        status.setStatuses(index, entry);
    }

    public static void access$1200(AppStatus status, StatusEntry entry) {
        status.addStatuses(entry);
    }

    public static void access$1300(AppStatus status, int index, StatusEntry entry) {
        status.addStatuses(index, entry);
    }

    public static void access$1400(AppStatus status, Iterable values) {
        status.addAllStatuses(values);
    }

    public static void access$1500(AppStatus status) {
        status.clearStatuses();
    }

    public static void access$1600(AppStatus status, int index) {
        status.removeStatuses(index);
    }

    public static void access$1700(AppStatus status, String value) {
        status.setApplicationAccount(value);
    }

    public static void access$1800(AppStatus status) {
        status.clearApplicationAccount();
    }

    public static void access$1900(AppStatus status, ByteString value) {
        status.setApplicationAccountBytes(value);
    }

    public static void access$200(AppStatus status) {
        status.clearSequenceNumber();
    }

    public static void access$300(AppStatus status, String value) {
        status.setApplication(value);
    }

    public static void access$400(AppStatus status) {
        status.clearApplication();
    }

    public static void access$500(AppStatus status, ByteString value) {
        status.setApplicationBytes(value);
    }

    public static void access$600(AppStatus status, int value) {
        status.setStatusValue(value);
    }

    public static void access$700(AppStatus status, PresenceStatusCode value) {
        status.setStatus(value);
    }

    public static void access$800(AppStatus status) {
        status.clearStatus();
    }

    public static void access$900(AppStatus status, long value) {
        status.setStatusTimestamp(value);
    }

    private void clearApplication() {
        this.application_ = getDefaultInstance().getApplication();
    }

    private void clearApplicationAccount() {
        this.applicationAccount_ = getDefaultInstance().getApplicationAccount();
    }

    private void clearSequenceNumber() {
        this.sequenceNumber_ = 0;
    }

    private void clearStatus() {
        this.status_ = 0;
    }

    private void clearStatusTimestamp() {
        this.statusTimestamp_ = 0;
    }

    private void clearStatuses() {
        this.statuses_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void ensureStatusesIsMutable() {
        Internal.ProtobufList tmp = this.statuses_;
        if (!tmp.isModifiable()) {
            this.statuses_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public static AppStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ChatFragmentListener newBuilder() {
        return (ChatFragmentListener) DEFAULT_INSTANCE.createBuilder();
    }

    public static ChatFragmentListener newBuilder(AppStatus appStatus) {
        return (ChatFragmentListener) DEFAULT_INSTANCE.createBuilder(appStatus);
    }

    public static AppStatus parseDelimitedFrom(InputStream input) throws IOException {
        return (AppStatus) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static AppStatus parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (AppStatus) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AppStatus parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (AppStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AppStatus parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (AppStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AppStatus parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (AppStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AppStatus parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (AppStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AppStatus parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (AppStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AppStatus parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (AppStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AppStatus parseFrom(InputStream input) throws IOException {
        return (AppStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AppStatus parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (AppStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AppStatus parseFrom(CodedInputStream input) throws IOException {
        return (AppStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AppStatus parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (AppStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeStatuses(int index) {
        ensureStatusesIsMutable();
        this.statuses_.remove(index);
    }

    private void setApplication(String value) {
        value.getClass();
        this.application_ = value;
    }

    private void setApplicationAccount(String value) {
        value.getClass();
        this.applicationAccount_ = value;
    }

    private void setApplicationAccountBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.applicationAccount_ = value.toStringUtf8();
    }

    private void setApplicationBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.application_ = value.toStringUtf8();
    }

    private void setSequenceNumber(long value) {
        this.sequenceNumber_ = value;
    }

    private void setStatus(PresenceStatusCode value) {
        this.status_ = value.getNumber();
    }

    private void setStatusTimestamp(long value) {
        this.statusTimestamp_ = value;
    }

    private void setStatusValue(int value) {
        this.status_ = value;
    }

    private void setStatuses(int index, StatusEntry value) {
        value.getClass();
        ensureStatusesIsMutable();
        this.statuses_.set(index, value);
    }
    
    public String getApplication() {
        return this.application_;
    }

    public String getApplicationAccount() {
        return this.applicationAccount_;
    }

    public ByteString getApplicationAccountBytes() {
        return ByteString.copyFromUtf8(this.applicationAccount_);
    }

    public ByteString getApplicationBytes() {
        return ByteString.copyFromUtf8(this.application_);
    }

    public long getSequenceNumber() {
        return this.sequenceNumber_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object obj, Object obj2) {
        switch (dynamicMethod.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0006\0\0\u0001\u0006\u0006\0\u0001\0\u0001\u0002\u0002\u0208\u0003\f\u0004\u0002\u0005\u001b\u0006\u0208", new Object[]{MessageDescriptorHelper.get(294), MessageDescriptorHelper.get(295), MessageDescriptorHelper.get(296), MessageDescriptorHelper.get(297), MessageDescriptorHelper.get(298), StatusEntry.class, MessageDescriptorHelper.get(299)});
            case 3:
                return new AppStatus();
            case 4:
                return new ChatFragmentListener();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser tmp = PARSER;
                if (tmp == null) {
                    synchronized (AppStatus.class) {
                        tmp = PARSER;
                        if (tmp == null) {
                            tmp = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = tmp;
                        }
                    }
                }
                return tmp;
            default:
                throw new UnsupportedOperationException();
        }
    }
    
    public PresenceStatusCode getStatus() {
        PresenceStatusCode result = PresenceStatusCode.forNumber(this.status_);
        if (result == null) {
            return PresenceStatusCode.UNRECOGNIZED;
        }
        return result;
    }

    public long getStatusTimestamp() {
        return this.statusTimestamp_;
    }

    public int getStatusValue() {
        return this.status_;
    }

    public StatusEntry getStatuses(int index) {
        return (StatusEntry) this.statuses_.get(index);
    }
    
    public int getStatusesCount() {
        return this.statuses_.size();
    }

    public List<StatusEntry> getStatusesList() {
        return this.statuses_;
    }

    public StatusEntryOrBuilder getStatusesOrBuilder(int index) {
        return (StatusEntryOrBuilder) this.statuses_.get(index);
    }

    public List<? extends StatusEntryOrBuilder> getStatusesOrBuilderList() {
        return this.statuses_;
    }

    private void addStatuses(int index, StatusEntry value) {
        value.getClass();
        ensureStatusesIsMutable();
        this.statuses_.add(index, value);
    }

    private void addStatuses(StatusEntry value) {
        value.getClass();
        ensureStatusesIsMutable();
        this.statuses_.add(value);
    }

    private void addAllStatuses(Iterable<? extends StatusEntry> values) {
        ensureStatusesIsMutable();
        AbstractMessageLite.addAll(values, this.statuses_);
    }
}
