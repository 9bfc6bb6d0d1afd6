package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Parser;

import shop.IdShopItemStatusBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import support.MessageDescriptorHelper;

public final class IdShopItemStatus extends GeneratedMessageLite<IdShopItemStatus, IdShopItemStatusBuilder> implements MessageLiteOrBuilder {
    public static final int AVAILABLE_FIELD_NUMBER = 0;
    public static final int CLAIM_IN_PROGRESS_FIELD_NUMBER = 0;
    public static final IdShopItemStatus DEFAULT_INSTANCE;
    public static final int DONATION_ACCEPTED_FIELD_NUMBER = 0;
    public static final int DONATION_RECEIVED_FIELD_NUMBER = 0;
    public static final int DONATION_SENT_FIELD_NUMBER = 0;
    private static volatile Parser<IdShopItemStatus> PARSER;
    private Object status_;
    private int statusCase_ = 0;

    static {
        MessageDescriptorHelper.register(IdShopItemStatus.class, 31);
        DEFAULT_INSTANCE = new IdShopItemStatus();
        registerDefaultInstance(IdShopItemStatus.class, DEFAULT_INSTANCE);
    }

    private IdShopItemStatus() {
    }

    // Accessors through which the builder reaches the private mutators.
    public static void access$100(IdShopItemStatus status) {
        status.clearStatus();
    }

    public static void access$1000(IdShopItemStatus status) {
        status.clearDonationSent();
    }

    public static void access$1100(IdShopItemStatus status, IdShopItemStatusDonationReceived received) {
        status.setDonationReceived(received);
    }

    public static void access$1200(IdShopItemStatus status, IdShopItemStatusDonationReceived received) {
        status.mergeDonationReceived(received);
    }

    public static void access$1300(IdShopItemStatus status) {
        status.clearDonationReceived();
    }

    public static void access$1400(IdShopItemStatus status, IdShopItemStatusClaimInProgress progress) {
        status.setClaimInProgress(progress);
    }

    public static void access$1500(IdShopItemStatus status, IdShopItemStatusClaimInProgress progress) {
        status.mergeClaimInProgress(progress);
    }

    public static void access$1600(IdShopItemStatus status) {
        status.clearClaimInProgress();
    }

    public static void access$200(IdShopItemStatus status, IdShopItemStatusAvailable available) {
        status.setAvailable(available);
    }

    public static void access$300(IdShopItemStatus status, IdShopItemStatusAvailable available) {
        status.mergeAvailable(available);
    }

    public static void access$400(IdShopItemStatus status) {
        status.clearAvailable();
    }

    public static void access$500(IdShopItemStatus status, IdShopItemStatusDonationAccepted accepted) {
        status.setDonationAccepted(accepted);
    }

    public static void access$600(IdShopItemStatus status, IdShopItemStatusDonationAccepted accepted) {
        status.mergeDonationAccepted(accepted);
    }

    public static void access$700(IdShopItemStatus status) {
        status.clearDonationAccepted();
    }

    public static void access$800(IdShopItemStatus status, IdShopItemStatusDonationSent sent) {
        status.setDonationSent(sent);
    }

    public static void access$900(IdShopItemStatus status, IdShopItemStatusDonationSent sent) {
        status.mergeDonationSent(sent);
    }

    private void clearAvailable() {
        if (this.statusCase_ == 1) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    private void clearClaimInProgress() {
        if (this.statusCase_ == 5) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    private void clearDonationAccepted() {
        if (this.statusCase_ == 2) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    private void clearDonationReceived() {
        if (this.statusCase_ == 4) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    private void clearDonationSent() {
        if (this.statusCase_ == 3) {
            this.statusCase_ = 0;
            this.status_ = null;
        }
    }

    private void clearStatus() {
        this.statusCase_ = 0;
        this.status_ = null;
    }

    public static IdShopItemStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeAvailable(IdShopItemStatusAvailable idShopItemStatusAvailable) {
        idShopItemStatusAvailable.getClass();
        if (this.statusCase_ != 1 || this.status_ == IdShopItemStatusAvailable.getDefaultInstance()) {
            this.status_ = idShopItemStatusAvailable;
        } else {
            GeneratedMessageLite.Builder builder = IdShopItemStatusAvailable.newBuilder((IdShopItemStatusAvailable) this.status_);
            builder.mergeFrom(idShopItemStatusAvailable);
            this.status_ = builder.buildPartial();
        }
        this.statusCase_ = 1;
    }

    private void mergeClaimInProgress(IdShopItemStatusClaimInProgress idShopItemStatusClaimInProgress) {
        idShopItemStatusClaimInProgress.getClass();
        if (this.statusCase_ != 5 || this.status_ == IdShopItemStatusClaimInProgress.getDefaultInstance()) {
            this.status_ = idShopItemStatusClaimInProgress;
        } else {
            GeneratedMessageLite.Builder builder = IdShopItemStatusClaimInProgress.newBuilder((IdShopItemStatusClaimInProgress) this.status_);
            builder.mergeFrom(idShopItemStatusClaimInProgress);
            this.status_ = builder.buildPartial();
        }
        this.statusCase_ = 5;
    }

    private void mergeDonationAccepted(IdShopItemStatusDonationAccepted idShopItemStatusDonationAccepted) {
        idShopItemStatusDonationAccepted.getClass();
        if (this.statusCase_ != 2 || this.status_ == IdShopItemStatusDonationAccepted.getDefaultInstance()) {
            this.status_ = idShopItemStatusDonationAccepted;
        } else {
            GeneratedMessageLite.Builder builder = IdShopItemStatusDonationAccepted.newBuilder((IdShopItemStatusDonationAccepted) this.status_);
            builder.mergeFrom(idShopItemStatusDonationAccepted);
            this.status_ = builder.buildPartial();
        }
        this.statusCase_ = 2;
    }

    private void mergeDonationReceived(IdShopItemStatusDonationReceived idShopItemStatusDonationReceived) {
        idShopItemStatusDonationReceived.getClass();
        if (this.statusCase_ != 4 || this.status_ == IdShopItemStatusDonationReceived.getDefaultInstance()) {
            this.status_ = idShopItemStatusDonationReceived;
        } else {
            GeneratedMessageLite.Builder builder = IdShopItemStatusDonationReceived.newBuilder((IdShopItemStatusDonationReceived) this.status_);
            builder.mergeFrom(idShopItemStatusDonationReceived);
            this.status_ = builder.buildPartial();
        }
        this.statusCase_ = 4;
    }

    private void mergeDonationSent(IdShopItemStatusDonationSent idShopItemStatusDonationSent) {
        idShopItemStatusDonationSent.getClass();
        if (this.statusCase_ != 3 || this.status_ == IdShopItemStatusDonationSent.getDefaultInstance()) {
            this.status_ = idShopItemStatusDonationSent;
        } else {
            GeneratedMessageLite.Builder builder = IdShopItemStatusDonationSent.newBuilder((IdShopItemStatusDonationSent) this.status_);
            builder.mergeFrom(idShopItemStatusDonationSent);
            this.status_ = builder.buildPartial();
        }
        this.statusCase_ = 3;
    }

    public static IdShopItemStatusBuilder newBuilder() {
        return (IdShopItemStatusBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IdShopItemStatus parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IdShopItemStatus parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<IdShopItemStatus> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAvailable(IdShopItemStatusAvailable idShopItemStatusAvailable) {
        idShopItemStatusAvailable.getClass();
        this.status_ = idShopItemStatusAvailable;
        this.statusCase_ = 1;
    }

    private void setClaimInProgress(IdShopItemStatusClaimInProgress idShopItemStatusClaimInProgress) {
        idShopItemStatusClaimInProgress.getClass();
        this.status_ = idShopItemStatusClaimInProgress;
        this.statusCase_ = 5;
    }

    private void setDonationAccepted(IdShopItemStatusDonationAccepted idShopItemStatusDonationAccepted) {
        idShopItemStatusDonationAccepted.getClass();
        this.status_ = idShopItemStatusDonationAccepted;
        this.statusCase_ = 2;
    }

    private void setDonationReceived(IdShopItemStatusDonationReceived idShopItemStatusDonationReceived) {
        idShopItemStatusDonationReceived.getClass();
        this.status_ = idShopItemStatusDonationReceived;
        this.statusCase_ = 4;
    }

    private void setDonationSent(IdShopItemStatusDonationSent idShopItemStatusDonationSent) {
        idShopItemStatusDonationSent.getClass();
        this.status_ = idShopItemStatusDonationSent;
        this.statusCase_ = 3;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = {MessageDescriptorHelper.getString(502), MessageDescriptorHelper.getString(503), IdShopItemStatusAvailable.class, IdShopItemStatusDonationAccepted.class, IdShopItemStatusDonationSent.class, IdShopItemStatusDonationReceived.class, IdShopItemStatusClaimInProgress.class};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0001\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000\u0003<\u0000\u0004<\u0000\u0005<\u0000", objArr);
            case 3:
                return new IdShopItemStatus();
            case 4:
                return new IdShopItemStatusBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (IdShopItemStatus.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public IdShopItemStatusAvailable getAvailable() {
        return this.statusCase_ == 1 ? (IdShopItemStatusAvailable) this.status_ : IdShopItemStatusAvailable.getDefaultInstance();
    }

    public IdShopItemStatusClaimInProgress getClaimInProgress() {
        return this.statusCase_ == 5 ? (IdShopItemStatusClaimInProgress) this.status_ : IdShopItemStatusClaimInProgress.getDefaultInstance();
    }

    public IdShopItemStatusDonationAccepted getDonationAccepted() {
        return this.statusCase_ == 2 ? (IdShopItemStatusDonationAccepted) this.status_ : IdShopItemStatusDonationAccepted.getDefaultInstance();
    }

    public IdShopItemStatusDonationReceived getDonationReceived() {
        return this.statusCase_ == 4 ? (IdShopItemStatusDonationReceived) this.status_ : IdShopItemStatusDonationReceived.getDefaultInstance();
    }

    public IdShopItemStatusDonationSent getDonationSent() {
        return this.statusCase_ == 3 ? (IdShopItemStatusDonationSent) this.status_ : IdShopItemStatusDonationSent.getDefaultInstance();
    }

    public StatusCase getStatusCase() {
        switch (this.statusCase_) {
            case 0:
                return StatusCase.STATUS_NOT_SET;
            case 1:
                return StatusCase.AVAILABLE;
            case 2:
                return StatusCase.DONATION_ACCEPTED;
            case 3:
                return StatusCase.DONATION_SENT;
            case 4:
                return StatusCase.DONATION_RECEIVED;
            case 5:
                return StatusCase.CLAIM_IN_PROGRESS;
            default:
                return null;
        }
    }

    public boolean hasAvailable() {
        return this.statusCase_ == 1;
    }

    public boolean hasClaimInProgress() {
        return this.statusCase_ == 5;
    }

    public boolean hasDonationAccepted() {
        return this.statusCase_ == 2;
    }

    public boolean hasDonationReceived() {
        return this.statusCase_ == 4;
    }

    public boolean hasDonationSent() {
        return this.statusCase_ == 3;
    }

    public static IdShopItemStatusBuilder newBuilder(IdShopItemStatus idShopItemStatus) {
        return (IdShopItemStatusBuilder) DEFAULT_INSTANCE.createBuilder(idShopItemStatus);
    }

    public static IdShopItemStatus parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IdShopItemStatus parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static IdShopItemStatus parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static IdShopItemStatus parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static IdShopItemStatus parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static IdShopItemStatus parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
    }

    public static IdShopItemStatus parseFrom(InputStream inputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IdShopItemStatus parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IdShopItemStatus parseFrom(CodedInputStream codedInputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static IdShopItemStatus parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }

    public enum StatusCase {
        STATUS_NOT_SET,
        AVAILABLE,
        DONATION_ACCEPTED,
        DONATION_SENT,
        DONATION_RECEIVED,
        CLAIM_IN_PROGRESS
    }
}
