package com.sellerex.websocket.proxy.protocol.common;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;

import proto.IdSocialAccountBuilder;
import proto.IdCase;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import util.MessageDescriptorHelper;

public final class IdSocialAccount extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int ACCOUNT_FIELD_NUMBER = 0;
    public static final int APP_ACCOUNT_FIELD_NUMBER = 0;
    public static final IdSocialAccount DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private Object id_;
    private int idCase_ = 0;

    static {
        MessageDescriptorHelper.init(IdSocialAccount.class, 36);
        IdSocialAccount idSocialAccount = new IdSocialAccount();
        DEFAULT_INSTANCE = idSocialAccount;
        GeneratedMessageLite.registerDefaultInstance(IdSocialAccount.class, idSocialAccount);
    }

    private IdSocialAccount() {
    }

    // Entry points used by the builder, which lives outside this class.
    public static void access$100(IdSocialAccount account) {
        account.clearId();
    }

    public static void access$200(IdSocialAccount account, Account value) {
        account.setAccount(value);
    }

    public static void access$300(IdSocialAccount account, Account value) {
        account.mergeAccount(value);
    }

    public static void access$400(IdSocialAccount account) {
        account.clearAccount();
    }

    public static void access$500(IdSocialAccount account, ApplicationAccount value) {
        account.setAppAccount(value);
    }

    public static void access$600(IdSocialAccount account, ApplicationAccount value) {
        account.mergeAppAccount(value);
    }

    public static void access$700(IdSocialAccount account) {
        account.clearAppAccount();
    }

    private void clearAccount() {
        if (this.idCase_ == 1) {
            this.idCase_ = 0;
            this.id_ = null;
        }
    }

    private void clearAppAccount() {
        if (this.idCase_ == 2) {
            this.idCase_ = 0;
            this.id_ = null;
        }
    }

    private void clearId() {
        this.idCase_ = 0;
        this.id_ = null;
    }

    public static IdSocialAccount getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeAccount(Account value) {
        value.getClass();
        if (this.idCase_ != 1 || this.id_ == Account.getDefaultInstance()) {
            this.id_ = value;
        } else {
            GeneratedMessageLite.Builder builder = Account.newBuilder((Account) this.id_);
            builder.mergeFrom(value);
            this.id_ = builder.buildPartial();
        }
        this.idCase_ = 1;
    }

    private void mergeAppAccount(ApplicationAccount value) {
        value.getClass();
        if (this.idCase_ != 2 || this.id_ == ApplicationAccount.getDefaultInstance()) {
            this.id_ = value;
        } else {
            GeneratedMessageLite.Builder builder = ApplicationAccount.newBuilder((ApplicationAccount) this.id_);
            builder.mergeFrom(value);
            this.id_ = builder.buildPartial();
        }
        this.idCase_ = 2;
    }

    public static IdSocialAccountBuilder newBuilder() {
        return (IdSocialAccountBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IdSocialAccount parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static IdSocialAccount parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAccount(Account value) {
        value.getClass();
        this.id_ = value;
        this.idCase_ = 1;
    }

    private void setAppAccount(ApplicationAccount value) {
        value.getClass();
        this.id_ = value;
        this.idCase_ = 2;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\u0001\0\u0001\u0002\u0002\0\0\0\u0001<\0\u0002<\0", new Object[]{
                        MessageDescriptorHelper.value(237),
                        MessageDescriptorHelper.value(238),
                        Account.class,
                        ApplicationAccount.class
                });
            case 3:
                return new IdSocialAccount();
            case 4:
                return new IdSocialAccountBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser p = PARSER;
                if (p == null) {
                    synchronized (IdSocialAccount.class) {
                        p = PARSER;
                        if (p == null) {
                            p = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }
                return p;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public Account getAccount() {
        if (this.idCase_ == 1) {
            return (Account) this.id_;
        }
        return Account.getDefaultInstance();
    }

    public ApplicationAccount getAppAccount() {
        if (this.idCase_ == 2) {
            return (ApplicationAccount) this.id_;
        }
        return ApplicationAccount.getDefaultInstance();
    }

    public IdCase getIdCase() {
        int idCase = this.idCase_;
        switch (idCase) {
            case 0:
                return IdCase.ID_NOT_SET;
            case 1:
                return IdCase.ACCOUNT;
            case 2:
                return IdCase.APP_ACCOUNT;
            default:
                return null;
        }
    }

    public boolean hasAccount() {
        return this.idCase_ == 1;
    }

    public boolean hasAppAccount() {
        return this.idCase_ == 2;
    }

    public static IdSocialAccountBuilder newBuilder(IdSocialAccount prototype) {
        return (IdSocialAccountBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IdSocialAccount parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdSocialAccount parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdSocialAccount parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdSocialAccount parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdSocialAccount parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdSocialAccount parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdSocialAccount parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdSocialAccount parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdSocialAccount parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdSocialAccount parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
