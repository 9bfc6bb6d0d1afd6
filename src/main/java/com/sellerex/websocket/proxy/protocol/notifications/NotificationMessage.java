package com.sellerex.websocket.proxy.protocol.notifications;

import com.google.protobuf.Timestamp;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRemoved;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestAccepted;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCancelled;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected;
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayReceived;
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayRejected;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationAddIngameFriends;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationCustom;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationFriendRequestsPending;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationPromotion;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationAccepted;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationReceived;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationRejected;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationPurchasesReceived;
import com.sellerex.websocket.proxy.protocol.notifications.system.NotificationPing;

import message.MessageBuilder;
import notifications.KindCase;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import support.MessageDescriptorHelper;

public final class NotificationMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final NotificationMessage DEFAULT_INSTANCE;
    public static final int NOT_BEFORE_FIELD_NUMBER = 0;
    public static final int ISSUED_AT_FIELD_NUMBER = 0;
    public static final int EXPIRATION_FIELD_NUMBER = 0;

    // Field names are resolved reflectively by the message schema and must stay as they are.
    private Timestamp notBefore_;
    private Timestamp issuedAt_;
    private Timestamp expiration_;

    public static final int ADD_INGAME_FRIENDS_FIELD_NUMBER = 0;
    public static final int FRIEND_REQUESTS_PENDING_FIELD_NUMBER = 0;
    public static final int PROMOTION_FIELD_NUMBER = 0;
    public static final int FRIEND_REQUEST_CREATED_FIELD_NUMBER = 0;
    public static final int FRIEND_REQUEST_ACCEPTED_FIELD_NUMBER = 0;
    public static final int FRIEND_REQUEST_REJECTED_FIELD_NUMBER = 0;
    public static final int FRIEND_REQUEST_CANCELLED_FIELD_NUMBER = 0;
    public static final int FRIEND_REMOVED_FIELD_NUMBER = 0;
    public static final int INVITE_TO_PLAY_RECEIVED_FIELD_NUMBER = 0;
    public static final int INVITE_TO_PLAY_REJECTED_FIELD_NUMBER = 0;
    public static final int PURCHASES_RECEIVED_FIELD_NUMBER = 0;
    public static final int DONATION_ACCEPTED_FIELD_NUMBER = 0;
    public static final int DONATION_REJECTED_FIELD_NUMBER = 0;
    public static final int DONATION_RECEIVED_FIELD_NUMBER = 0;
    public static final int CUSTOM_FIELD_NUMBER = 0;
    public static final int PING_FIELD_NUMBER = 0;

    private Object kind_;
    private int kindCase_;
    private static volatile Parser PARSER;

    static {
        MessageDescriptorHelper.register(NotificationMessage.class, 19);
        DEFAULT_INSTANCE = new NotificationMessage();
        GeneratedMessageLite.registerDefaultInstance(NotificationMessage.class, DEFAULT_INSTANCE);
    }

    private NotificationMessage() {
        this.kindCase_ = 0;
    }

    // Accessors used by the builder, which lives outside this class.
    public static void access$100(NotificationMessage message) {
        message.clearKind();
    }

    public static void access$1000(NotificationMessage message) {
        message.clearNotBefore();
    }

    public static void access$1100(NotificationMessage message, NotificationAddIngameFriends friends) {
        message.setAddIngameFriends(friends);
    }

    public static void access$1200(NotificationMessage message, NotificationAddIngameFriends friends) {
        message.mergeAddIngameFriends(friends);
    }

    public static void access$1300(NotificationMessage message) {
        message.clearAddIngameFriends();
    }

    public static void access$1400(NotificationMessage message, NotificationFriendRequestsPending pending) {
        message.setFriendRequestsPending(pending);
    }

    public static void access$1500(NotificationMessage message, NotificationFriendRequestsPending pending) {
        message.mergeFriendRequestsPending(pending);
    }

    public static void access$1600(NotificationMessage message) {
        message.clearFriendRequestsPending();
    }

    public static void access$1700(NotificationMessage message, NotificationPromotion promotion) {
        message.setPromotion(promotion);
    }

    public static void access$1800(NotificationMessage message, NotificationPromotion promotion) {
        message.mergePromotion(promotion);
    }

    public static void access$1900(NotificationMessage message) {
        message.clearPromotion();
    }

    public static void access$200(NotificationMessage message, Timestamp timestamp) {
        message.setIssuedAt(timestamp);
    }

    public static void access$2000(NotificationMessage message, NotificationFriendRequestCreated created) {
        message.setFriendRequestCreated(created);
    }

    public static void access$2100(NotificationMessage message, NotificationFriendRequestCreated created) {
        message.mergeFriendRequestCreated(created);
    }

    public static void access$2200(NotificationMessage message) {
        message.clearFriendRequestCreated();
    }

    public static void access$2300(NotificationMessage message, NotificationFriendRequestAccepted accepted) {
        message.setFriendRequestAccepted(accepted);
    }

    public static void access$2400(NotificationMessage message, NotificationFriendRequestAccepted accepted) {
        message.mergeFriendRequestAccepted(accepted);
    }

    public static void access$2500(NotificationMessage message) {
        message.clearFriendRequestAccepted();
    }

    public static void access$2600(NotificationMessage message, NotificationFriendRequestRejected rejected) {
        message.setFriendRequestRejected(rejected);
    }

    public static void access$2700(NotificationMessage message, NotificationFriendRequestRejected rejected) {
        message.mergeFriendRequestRejected(rejected);
    }

    public static void access$2800(NotificationMessage message) {
        message.clearFriendRequestRejected();
    }

    public static void access$2900(NotificationMessage message, NotificationFriendRequestCancelled cancelled) {
        message.setFriendRequestCancelled(cancelled);
    }

    public static void access$300(NotificationMessage message, Timestamp timestamp) {
        message.mergeIssuedAt(timestamp);
    }

    public static void access$3000(NotificationMessage message, NotificationFriendRequestCancelled cancelled) {
        message.mergeFriendRequestCancelled(cancelled);
    }

    public static void access$3100(NotificationMessage message) {
        message.clearFriendRequestCancelled();
    }

    public static void access$3200(NotificationMessage message, NotificationFriendRemoved removed) {
        message.setFriendRemoved(removed);
    }

    public static void access$3300(NotificationMessage message, NotificationFriendRemoved removed) {
        message.mergeFriendRemoved(removed);
    }

    public static void access$3400(NotificationMessage message) {
        message.clearFriendRemoved();
    }

    public static void access$3500(NotificationMessage message, NotificationInviteToPlayReceived received) {
        message.setInviteToPlayReceived(received);
    }

    public static void access$3600(NotificationMessage message, NotificationInviteToPlayReceived received) {
        message.mergeInviteToPlayReceived(received);
    }

    public static void access$3700(NotificationMessage message) {
        message.clearInviteToPlayReceived();
    }

    public static void access$3800(NotificationMessage message, NotificationInviteToPlayRejected rejected) {
        message.setInviteToPlayRejected(rejected);
    }

    public static void access$3900(NotificationMessage message, NotificationInviteToPlayRejected rejected) {
        message.mergeInviteToPlayRejected(rejected);
    }

    public static void access$400(NotificationMessage message) {
        message.clearIssuedAt();
    }

    public static void access$4000(NotificationMessage message) {
        message.clearInviteToPlayRejected();
    }

    public static void access$4100(NotificationMessage message, NotificationPurchasesReceived received) {
        message.setPurchasesReceived(received);
    }

    public static void access$4200(NotificationMessage message, NotificationPurchasesReceived received) {
        message.mergePurchasesReceived(received);
    }

    public static void access$4300(NotificationMessage message) {
        message.clearPurchasesReceived();
    }

    public static void access$4400(NotificationMessage message, NotificationDonationAccepted accepted) {
        message.setDonationAccepted(accepted);
    }

    public static void access$4500(NotificationMessage message, NotificationDonationAccepted accepted) {
        message.mergeDonationAccepted(accepted);
    }

    public static void access$4600(NotificationMessage message) {
        message.clearDonationAccepted();
    }

    public static void access$4700(NotificationMessage message, NotificationDonationRejected rejected) {
        message.setDonationRejected(rejected);
    }

    public static void access$4800(NotificationMessage message, NotificationDonationRejected rejected) {
        message.mergeDonationRejected(rejected);
    }

    public static void access$4900(NotificationMessage message) {
        message.clearDonationRejected();
    }

    public static void access$500(NotificationMessage message, Timestamp timestamp) {
        message.setExpiration(timestamp);
    }

    public static void access$5000(NotificationMessage message, NotificationDonationReceived received) {
        message.setDonationReceived(received);
    }

    public static void access$5100(NotificationMessage message, NotificationDonationReceived received) {
        message.mergeDonationReceived(received);
    }

    public static void access$5200(NotificationMessage message) {
        message.clearDonationReceived();
    }

    public static void access$5300(NotificationMessage message, NotificationCustom custom) {
        message.setCustom(custom);
    }

    public static void access$5400(NotificationMessage message, NotificationCustom custom) {
        message.mergeCustom(custom);
    }

    public static void access$5500(NotificationMessage message) {
        message.clearCustom();
    }

    public static void access$5600(NotificationMessage message, NotificationPing ping) {
        message.setPing(ping);
    }

    public static void access$5700(NotificationMessage message, NotificationPing ping) {
        message.mergePing(ping);
    }

    public static void access$5800(NotificationMessage message) {
        message.clearPing();
    }

    public static void access$600(NotificationMessage message, Timestamp timestamp) {
        message.mergeExpiration(timestamp);
    }

    public static void access$700(NotificationMessage message) {
        message.clearExpiration();
    }

    public static void access$800(NotificationMessage message, Timestamp timestamp) {
        message.setNotBefore(timestamp);
    }

    public static void access$900(NotificationMessage message, Timestamp timestamp) {
        message.mergeNotBefore(timestamp);
    }

    private void clearAddIngameFriends() {
        if (this.kindCase_ == 10) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearCustom() {
        if (this.kindCase_ == 24) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearDonationAccepted() {
        if (this.kindCase_ == 21) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearDonationReceived() {
        if (this.kindCase_ == 23) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearDonationRejected() {
        if (this.kindCase_ == 22) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearExpiration() {
        this.expiration_ = null;
    }

    private void clearFriendRemoved() {
        if (this.kindCase_ == 17) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearFriendRequestAccepted() {
        if (this.kindCase_ == 14) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearFriendRequestCancelled() {
        if (this.kindCase_ == 16) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearFriendRequestCreated() {
        if (this.kindCase_ == 13) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearFriendRequestRejected() {
        if (this.kindCase_ == 15) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearFriendRequestsPending() {
        if (this.kindCase_ == 11) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearInviteToPlayReceived() {
        if (this.kindCase_ == 18) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearInviteToPlayRejected() {
        if (this.kindCase_ == 19) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearIssuedAt() {
        this.issuedAt_ = null;
    }

    private void clearKind() {
        this.kindCase_ = 0;
        this.kind_ = null;
    }

    private void clearNotBefore() {
        this.notBefore_ = null;
    }

    private void clearPing() {
        if (this.kindCase_ == 100) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearPromotion() {
        if (this.kindCase_ == 12) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    private void clearPurchasesReceived() {
        if (this.kindCase_ == 20) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static NotificationMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeAddIngameFriends(NotificationAddIngameFriends value) {
        value.getClass();
        if (this.kindCase_ == 10 && this.kind_ != NotificationAddIngameFriends.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationAddIngameFriends.newBuilder((NotificationAddIngameFriends) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 10;
    }

    private void mergeCustom(NotificationCustom value) {
        value.getClass();
        if (this.kindCase_ == 24 && this.kind_ != NotificationCustom.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationCustom.newBuilder((NotificationCustom) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 24;
    }

    private void mergeDonationAccepted(NotificationDonationAccepted value) {
        value.getClass();
        if (this.kindCase_ == 21 && this.kind_ != NotificationDonationAccepted.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationDonationAccepted.newBuilder((NotificationDonationAccepted) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 21;
    }

    private void mergeDonationReceived(NotificationDonationReceived value) {
        value.getClass();
        if (this.kindCase_ == 23 && this.kind_ != NotificationDonationReceived.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationDonationReceived.newBuilder((NotificationDonationReceived) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 23;
    }

    private void mergeDonationRejected(NotificationDonationRejected value) {
        value.getClass();
        if (this.kindCase_ == 22 && this.kind_ != NotificationDonationRejected.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationDonationRejected.newBuilder((NotificationDonationRejected) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 22;
    }

    private void mergeExpiration(Timestamp value) {
        value.getClass();
        if (this.expiration_ != null && this.expiration_ != Timestamp.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = Timestamp.newBuilder(this.expiration_);
            builder.mergeFrom(value);
            this.expiration_ = (Timestamp) builder.buildPartial();
        } else {
            this.expiration_ = value;
        }
    }

    private void mergeFriendRemoved(NotificationFriendRemoved value) {
        value.getClass();
        if (this.kindCase_ == 17 && this.kind_ != NotificationFriendRemoved.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationFriendRemoved.newBuilder((NotificationFriendRemoved) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 17;
    }

    private void mergeFriendRequestAccepted(NotificationFriendRequestAccepted value) {
        value.getClass();
        if (this.kindCase_ == 14 && this.kind_ != NotificationFriendRequestAccepted.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationFriendRequestAccepted.newBuilder((NotificationFriendRequestAccepted) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 14;
    }

    private void mergeFriendRequestCancelled(NotificationFriendRequestCancelled value) {
        value.getClass();
        if (this.kindCase_ == 16 && this.kind_ != NotificationFriendRequestCancelled.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationFriendRequestCancelled.newBuilder((NotificationFriendRequestCancelled) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 16;
    }

    private void mergeFriendRequestCreated(NotificationFriendRequestCreated value) {
        value.getClass();
        if (this.kindCase_ == 13 && this.kind_ != NotificationFriendRequestCreated.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationFriendRequestCreated.newBuilder((NotificationFriendRequestCreated) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 13;
    }

    private void mergeFriendRequestRejected(NotificationFriendRequestRejected value) {
        value.getClass();
        if (this.kindCase_ == 15 && this.kind_ != NotificationFriendRequestRejected.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationFriendRequestRejected.newBuilder((NotificationFriendRequestRejected) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 15;
    }

    private void mergeFriendRequestsPending(NotificationFriendRequestsPending value) {
        value.getClass();
        if (this.kindCase_ == 11 && this.kind_ != NotificationFriendRequestsPending.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationFriendRequestsPending.newBuilder((NotificationFriendRequestsPending) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 11;
    }

    private void mergeInviteToPlayReceived(NotificationInviteToPlayReceived value) {
        value.getClass();
        if (this.kindCase_ == 18 && this.kind_ != NotificationInviteToPlayReceived.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationInviteToPlayReceived.newBuilder((NotificationInviteToPlayReceived) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 18;
    }

    private void mergeInviteToPlayRejected(NotificationInviteToPlayRejected value) {
        value.getClass();
        if (this.kindCase_ == 19 && this.kind_ != NotificationInviteToPlayRejected.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationInviteToPlayRejected.newBuilder((NotificationInviteToPlayRejected) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 19;
    }

    private void mergeIssuedAt(Timestamp value) {
        value.getClass();
        if (this.issuedAt_ != null && this.issuedAt_ != Timestamp.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = Timestamp.newBuilder(this.issuedAt_);
            builder.mergeFrom(value);
            this.issuedAt_ = (Timestamp) builder.buildPartial();
        } else {
            this.issuedAt_ = value;
        }
    }

    private void mergeNotBefore(Timestamp value) {
        value.getClass();
        if (this.notBefore_ != null && this.notBefore_ != Timestamp.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = Timestamp.newBuilder(this.notBefore_);
            builder.mergeFrom(value);
            this.notBefore_ = (Timestamp) builder.buildPartial();
        } else {
            this.notBefore_ = value;
        }
    }

    private void mergePing(NotificationPing value) {
        value.getClass();
        if (this.kindCase_ == 100 && this.kind_ != NotificationPing.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationPing.newBuilder((NotificationPing) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 100;
    }

    private void mergePromotion(NotificationPromotion value) {
        value.getClass();
        if (this.kindCase_ == 12 && this.kind_ != NotificationPromotion.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationPromotion.newBuilder((NotificationPromotion) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 12;
    }

    private void mergePurchasesReceived(NotificationPurchasesReceived value) {
        value.getClass();
        if (this.kindCase_ == 20 && this.kind_ != NotificationPurchasesReceived.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = NotificationPurchasesReceived.newBuilder((NotificationPurchasesReceived) this.kind_);
            builder.mergeFrom(value);
            this.kind_ = builder.buildPartial();
        } else {
            this.kind_ = value;
        }
        this.kindCase_ = 20;
    }

    public static MessageBuilder newBuilder() {
        return (MessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationMessage parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationMessage parseFrom(ByteBuffer input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAddIngameFriends(NotificationAddIngameFriends value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 10;
    }

    private void setCustom(NotificationCustom value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 24;
    }

    private void setDonationAccepted(NotificationDonationAccepted value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 21;
    }

    private void setDonationReceived(NotificationDonationReceived value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 23;
    }

    private void setDonationRejected(NotificationDonationRejected value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 22;
    }

    private void setExpiration(Timestamp value) {
        value.getClass();
        this.expiration_ = value;
    }

    private void setFriendRemoved(NotificationFriendRemoved value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 17;
    }

    private void setFriendRequestAccepted(NotificationFriendRequestAccepted value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 14;
    }

    private void setFriendRequestCancelled(NotificationFriendRequestCancelled value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 16;
    }

    private void setFriendRequestCreated(NotificationFriendRequestCreated value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 13;
    }

    private void setFriendRequestRejected(NotificationFriendRequestRejected value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 15;
    }

    private void setFriendRequestsPending(NotificationFriendRequestsPending value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 11;
    }

    private void setInviteToPlayReceived(NotificationInviteToPlayReceived value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 18;
    }

    private void setInviteToPlayRejected(NotificationInviteToPlayRejected value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 19;
    }

    private void setIssuedAt(Timestamp value) {
        value.getClass();
        this.issuedAt_ = value;
    }

    private void setNotBefore(Timestamp value) {
        value.getClass();
        this.notBefore_ = value;
    }

    private void setPing(NotificationPing value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 100;
    }

    private void setPromotion(NotificationPromotion value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 12;
    }

    private void setPurchasesReceived(NotificationPurchasesReceived value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 20;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] os = new Object[]{
                    MessageDescriptorHelper.lookup(522), MessageDescriptorHelper.lookup(523), MessageDescriptorHelper.lookup(524),
                    MessageDescriptorHelper.lookup(525), MessageDescriptorHelper.lookup(526), NotificationAddIngameFriends.class, 
                    NotificationFriendRequestsPending.class, NotificationPromotion.class, NotificationFriendRequestCreated.class, NotificationFriendRequestAccepted.class, 
                    NotificationFriendRequestRejected.class, NotificationFriendRequestCancelled.class, NotificationFriendRemoved.class, NotificationInviteToPlayReceived.class, 
                    NotificationInviteToPlayRejected.class, NotificationPurchasesReceived.class, NotificationDonationAccepted.class, NotificationDonationRejected.class, 
                    NotificationDonationReceived.class, NotificationCustom.class, NotificationPing.class
                };
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, 
                    "\u0000\u0013\u0001\u0000\u0001d\u0013\u0000\u0000\u0000\u0001\t\u0002\t\u0003\t\n<\u0000\u000b<\u0000\f<\u0000\r<\u0000\u000e<\u0000\u000f<\u0000\u0010<\u0000\u0011<\u0000\u0012<\u0000\u0013<\u0000\u0014<\u0000\u0015<\u0000\u0016<\u0000\u0017<\u0000\u0018<\u0000d<\u0000", 
                    os);
            case 3:
                return new NotificationMessage();
            case 4:
                return new MessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationMessage.class) {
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

    public NotificationAddIngameFriends getAddIngameFriends() {
        if (this.kindCase_ == 10) {
            return (NotificationAddIngameFriends) this.kind_;
        }
        return NotificationAddIngameFriends.getDefaultInstance();
    }

    public NotificationCustom getCustom() {
        if (this.kindCase_ == 24) {
            return (NotificationCustom) this.kind_;
        }
        return NotificationCustom.getDefaultInstance();
    }

    public NotificationDonationAccepted getDonationAccepted() {
        if (this.kindCase_ == 21) {
            return (NotificationDonationAccepted) this.kind_;
        }
        return NotificationDonationAccepted.getDefaultInstance();
    }

    public NotificationDonationReceived getDonationReceived() {
        if (this.kindCase_ == 23) {
            return (NotificationDonationReceived) this.kind_;
        }
        return NotificationDonationReceived.getDefaultInstance();
    }

    public NotificationDonationRejected getDonationRejected() {
        if (this.kindCase_ == 22) {
            return (NotificationDonationRejected) this.kind_;
        }
        return NotificationDonationRejected.getDefaultInstance();
    }

    public Timestamp getExpiration() {
        return this.expiration_ == null ? Timestamp.getDefaultInstance() : this.expiration_;
    }

    public NotificationFriendRemoved getFriendRemoved() {
        if (this.kindCase_ == 17) {
            return (NotificationFriendRemoved) this.kind_;
        }
        return NotificationFriendRemoved.getDefaultInstance();
    }

    public NotificationFriendRequestAccepted getFriendRequestAccepted() {
        if (this.kindCase_ == 14) {
            return (NotificationFriendRequestAccepted) this.kind_;
        }
        return NotificationFriendRequestAccepted.getDefaultInstance();
    }

    public NotificationFriendRequestCancelled getFriendRequestCancelled() {
        if (this.kindCase_ == 16) {
            return (NotificationFriendRequestCancelled) this.kind_;
        }
        return NotificationFriendRequestCancelled.getDefaultInstance();
    }

    public NotificationFriendRequestCreated getFriendRequestCreated() {
        if (this.kindCase_ == 13) {
            return (NotificationFriendRequestCreated) this.kind_;
        }
        return NotificationFriendRequestCreated.getDefaultInstance();
    }

    public NotificationFriendRequestRejected getFriendRequestRejected() {
        if (this.kindCase_ == 15) {
            return (NotificationFriendRequestRejected) this.kind_;
        }
        return NotificationFriendRequestRejected.getDefaultInstance();
    }

    public NotificationFriendRequestsPending getFriendRequestsPending() {
        if (this.kindCase_ == 11) {
            return (NotificationFriendRequestsPending) this.kind_;
        }
        return NotificationFriendRequestsPending.getDefaultInstance();
    }

    public NotificationInviteToPlayReceived getInviteToPlayReceived() {
        if (this.kindCase_ == 18) {
            return (NotificationInviteToPlayReceived) this.kind_;
        }
        return NotificationInviteToPlayReceived.getDefaultInstance();
    }

    public NotificationInviteToPlayRejected getInviteToPlayRejected() {
        if (this.kindCase_ == 19) {
            return (NotificationInviteToPlayRejected) this.kind_;
        }
        return NotificationInviteToPlayRejected.getDefaultInstance();
    }

    public Timestamp getIssuedAt() {
        return this.issuedAt_ == null ? Timestamp.getDefaultInstance() : this.issuedAt_;
    }

    public KindCase getKindCase() {
        switch (this.kindCase_) {
            case 0:
                return KindCase.KIND_NOT_SET;
            case 10:
                return KindCase.ADD_IN_GAME_FRIENDS;
            case 11:
                return KindCase.FRIEND_REQUESTS_PENDING;
            case 12:
                return KindCase.PROMOTION;
            case 13:
                return KindCase.FRIEND_REQUEST_CREATED;
            case 14:
                return KindCase.FRIEND_REQUEST_ACCEPTED;
            case 15:
                return KindCase.FRIEND_REQUEST_REJECTED;
            case 16:
                return KindCase.FRIEND_REQUEST_CANCELLED;
            case 17:
                return KindCase.FRIEND_REMOVED;
            case 18:
                return KindCase.INVITE_TO_PLAY_RECEIVED;
            case 19:
                return KindCase.INVITE_TO_PLAY_REJECTED;
            case 20:
                return KindCase.PURCHASES_RECEIVED;
            case 21:
                return KindCase.DONATION_ACCEPTED;
            case 22:
                return KindCase.DONATION_REJECTED;
            case 23:
                return KindCase.DONATION_RECEIVED;
            case 24:
                return KindCase.CUSTOM;
            case 100:
                return KindCase.PING;
            default:
                return null;
        }
    }

    public Timestamp getNotBefore() {
        return this.notBefore_ == null ? Timestamp.getDefaultInstance() : this.notBefore_;
    }

    public NotificationPing getPing() {
        if (this.kindCase_ == 100) {
            return (NotificationPing) this.kind_;
        }
        return NotificationPing.getDefaultInstance();
    }

    public NotificationPromotion getPromotion() {
        if (this.kindCase_ == 12) {
            return (NotificationPromotion) this.kind_;
        }
        return NotificationPromotion.getDefaultInstance();
    }

    public NotificationPurchasesReceived getPurchasesReceived() {
        if (this.kindCase_ == 20) {
            return (NotificationPurchasesReceived) this.kind_;
        }
        return NotificationPurchasesReceived.getDefaultInstance();
    }

    public boolean hasAddIngameFriends() {
        return this.kindCase_ == 10;
    }

    public boolean hasCustom() {
        return this.kindCase_ == 24;
    }

    public boolean hasDonationAccepted() {
        return this.kindCase_ == 21;
    }

    public boolean hasDonationReceived() {
        return this.kindCase_ == 23;
    }

    public boolean hasDonationRejected() {
        return this.kindCase_ == 22;
    }

    public boolean hasExpiration() {
        return this.expiration_ != null;
    }

    public boolean hasFriendRemoved() {
        return this.kindCase_ == 17;
    }

    public boolean hasFriendRequestAccepted() {
        return this.kindCase_ == 14;
    }

    public boolean hasFriendRequestCancelled() {
        return this.kindCase_ == 16;
    }

    public boolean hasFriendRequestCreated() {
        return this.kindCase_ == 13;
    }

    public boolean hasFriendRequestRejected() {
        return this.kindCase_ == 15;
    }

    public boolean hasFriendRequestsPending() {
        return this.kindCase_ == 11;
    }

    public boolean hasInviteToPlayReceived() {
        return this.kindCase_ == 18;
    }

    public boolean hasInviteToPlayRejected() {
        return this.kindCase_ == 19;
    }

    public boolean hasIssuedAt() {
        return this.issuedAt_ != null;
    }

    public boolean hasNotBefore() {
        return this.notBefore_ != null;
    }

    public boolean hasPing() {
        return this.kindCase_ == 100;
    }

    public boolean hasPromotion() {
        return this.kindCase_ == 12;
    }

    public boolean hasPurchasesReceived() {
        return this.kindCase_ == 20;
    }

    public static MessageBuilder newBuilder(NotificationMessage prototype) {
        return (MessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static NotificationMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensions) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensions);
    }

    public static NotificationMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
    }

    public static NotificationMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationMessage parseFrom(ByteString data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
    }

    public static NotificationMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationMessage parseFrom(byte[] data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
    }

    public static NotificationMessage parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensions) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensions);
    }

    public static NotificationMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensions) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensions);
    }
}
