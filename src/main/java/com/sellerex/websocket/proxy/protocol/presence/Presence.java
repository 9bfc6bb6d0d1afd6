package com.sellerex.websocket.proxy.protocol.presence;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import presence.CompletionCallback;
import presence.PresenceBuilder;
import presence.PresenceOrBuilder;

import strings.MessageDescriptorHelper;

public final class Presence extends GeneratedMessageLite implements PresenceOrBuilder {
    public static final int ACCOUNT_FIELD_NUMBER = 0;
    public static final int OBSOLETE_ACCOUNT_FIELD_NUMBER = 0;
    public static final Presence DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    public static final int STATUS_FIELD_NUMBER = 0;
    private String account_;
    private IdSocialAccount oBSOLETEAccount_;
    private Internal.ProtobufList status_;

    static {
        MessageDescriptorHelper.load(Presence.class, 7);

        Presence defaultInstance = new Presence();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Presence.class, defaultInstance);
    }

    private Presence() {
        this.account_ = "";
        this.status_ = GeneratedMessageLite.emptyProtobufList();
    }

    // Accessors used by the builder to mutate this message.
    public static void access$100(Presence presence, IdSocialAccount account) {
        presence.setOBSOLETEAccount(account);
    }

    public static void access$1000(Presence presence, Iterable values) {
        presence.addAllStatus(values);
    }

    public static void access$1100(Presence presence) {
        presence.clearStatus();
    }

    public static void access$1200(Presence presence, int index) {
        presence.removeStatus(index);
    }

    public static void access$200(Presence presence, IdSocialAccount account) {
        presence.mergeOBSOLETEAccount(account);
    }

    public static void access$300(Presence presence) {
        presence.clearOBSOLETEAccount();
    }

    public static void access$400(Presence presence, String value) {
        presence.setAccount(value);
    }

    public static void access$500(Presence presence) {
        presence.clearAccount();
    }

    public static void access$600(Presence presence, ByteString value) {
        presence.setAccountBytes(value);
    }

    public static void access$700(Presence presence, int index, AppStatus status) {
        presence.setStatus(index, status);
    }

    public static void access$800(Presence presence, AppStatus status) {
        presence.addStatus(status);
    }

    public static void access$900(Presence presence, int index, AppStatus status) {
        presence.addStatus(index, status);
    }

    private void clearAccount() {
        this.account_ = getDefaultInstance().getAccount();
    }

    private void clearOBSOLETEAccount() {
        this.oBSOLETEAccount_ = null;
    }

    private void clearStatus() {
        this.status_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void ensureStatusIsMutable() {
        Internal.ProtobufList tmp = this.status_;
        if (!tmp.isModifiable()) {
            this.status_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public static Presence getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeOBSOLETEAccount(IdSocialAccount value) {
        value.getClass();
        if (this.oBSOLETEAccount_ == null || this.oBSOLETEAccount_ == IdSocialAccount.getDefaultInstance()) {
            this.oBSOLETEAccount_ = value;
        } else {
            GeneratedMessageLite.Builder builder = IdSocialAccount.newBuilder(this.oBSOLETEAccount_);
            builder.mergeFrom(value);
            this.oBSOLETEAccount_ = (IdSocialAccount) builder.buildPartial();
        }
    }

    public static PresenceBuilder newBuilder() {
        return (PresenceBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static PresenceBuilder newBuilder(Presence presence) {
        return (PresenceBuilder) DEFAULT_INSTANCE.createBuilder(presence);
    }

    public static Presence parseDelimitedFrom(InputStream input) throws IOException {
        return (Presence) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Presence parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Presence) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Presence parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Presence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Presence parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Presence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Presence parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Presence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Presence parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Presence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Presence parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Presence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Presence parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Presence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Presence parseFrom(InputStream input) throws IOException {
        return (Presence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Presence parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Presence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Presence parseFrom(CodedInputStream input) throws IOException {
        return (Presence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Presence parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Presence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeStatus(int index) {
        ensureStatusIsMutable();
        this.status_.remove(index);
    }

    private void setAccount(String value) {
        value.getClass();
        this.account_ = value;
    }

    private void setAccountBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.account_ = value.toStringUtf8();
    }

    private void setOBSOLETEAccount(IdSocialAccount value) {
        value.getClass();
        this.oBSOLETEAccount_ = value;
    }

    private void setStatus(int index, AppStatus value) {
        value.getClass();
        ensureStatusIsMutable();
        this.status_.set(index, value);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0003\0\0\u0001\u0003\u0003\0\u0001\0\u0001\t\u0002\u0208\u0003\u001b", new Object[]{MessageDescriptorHelper.get(40), MessageDescriptorHelper.get(41), MessageDescriptorHelper.get(42), AppStatus.class});
            case 3:
                return new Presence();
            case 4:
                return new PresenceBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser tmp = PARSER;
                if (tmp == null) {
                    synchronized (Presence.class) {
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

    public String getAccount() {
        return this.account_;
    }

    public ByteString getAccountBytes() {
        return ByteString.copyFromUtf8(this.account_);
    }

    public IdSocialAccount getOBSOLETEAccount() {
        if (this.oBSOLETEAccount_ == null) {
            return IdSocialAccount.getDefaultInstance();
        }
        return this.oBSOLETEAccount_;
    }

    public AppStatus getStatus(int index) {
        return (AppStatus) this.status_.get(index);
    }

    public int getStatusCount() {
        return this.status_.size();
    }

    public List<AppStatus> getStatusList() {
        return this.status_;
    }

    public CompletionCallback getStatusOrBuilder(int index) {
        return (CompletionCallback) this.status_.get(index);
    }

    public List<? extends CompletionCallback> getStatusOrBuilderList() {
        return this.status_;
    }

    public boolean hasOBSOLETEAccount() {
        return this.oBSOLETEAccount_ != null;
    }

    private void addStatus(int index, AppStatus value) {
        value.getClass();
        ensureStatusIsMutable();
        this.status_.add(index, value);
    }

    private void addStatus(AppStatus value) {
        value.getClass();
        ensureStatusIsMutable();
        this.status_.add(value);
    }

    private void addAllStatus(Iterable<? extends AppStatus> values) {
        ensureStatusIsMutable();
        AbstractMessageLite.addAll(values, this.status_);
    }
}
