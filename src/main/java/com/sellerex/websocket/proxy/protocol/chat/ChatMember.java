package com.sellerex.websocket.proxy.protocol.chat;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdImage;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import chatproto.ChatFragmentListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import descriptor.MessageDescriptorHelper;

public final class ChatMember extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final ChatMember DEFAULT_INSTANCE;
   public static final int FEEDID_FIELD_NUMBER = 0;
   public static final int MEMBERID_FIELD_NUMBER = 0;
   public static final int NAME_FIELD_NUMBER = 0;
   public static final int IMAGE_FIELD_NUMBER = 0;
   public static final int ACCOUNT_FIELD_NUMBER = 0;
   private static volatile Parser PARSER;
   private String feedId_;
   private String memberId_;
   private String name_;
   private IdImage image_;
   private IdSocialAccount account_;

   private ChatMember() {
      this.feedId_ = "";
      this.memberId_ = "";
      this.name_ = "";
   }

   public String getFeedId() {
      return this.feedId_;
   }

   public ByteString getFeedIdBytes() {
      return ByteString.copyFromUtf8(this.feedId_);
   }

   private void setFeedId(String value) {
      value.getClass();
      this.feedId_ = value;
   }

   private void clearFeedId() {
      this.feedId_ = getDefaultInstance().getFeedId();
   }

   private void setFeedIdBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.feedId_ = value.toStringUtf8();
   }

   public String getMemberId() {
      return this.memberId_;
   }

   public ByteString getMemberIdBytes() {
      return ByteString.copyFromUtf8(this.memberId_);
   }

   private void setMemberId(String value) {
      value.getClass();
      this.memberId_ = value;
   }

   private void clearMemberId() {
      this.memberId_ = getDefaultInstance().getMemberId();
   }

   private void setMemberIdBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.memberId_ = value.toStringUtf8();
   }

   public String getName() {
      return this.name_;
   }

   public ByteString getNameBytes() {
      return ByteString.copyFromUtf8(this.name_);
   }

   private void setName(String value) {
      value.getClass();
      this.name_ = value;
   }

   private void clearName() {
      this.name_ = getDefaultInstance().getName();
   }

   private void setNameBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.name_ = value.toStringUtf8();
   }

   public boolean hasImage() {
      return this.image_ != null;
   }

   public IdImage getImage() {
      return this.image_ == null ? IdImage.getDefaultInstance() : this.image_;
   }

   private void setImage(IdImage value) {
      value.getClass();
      this.image_ = value;
   }

   private void clearImage() {
      this.image_ = null;
   }

   private void mergeImage(IdImage value) {
      value.getClass();
      if (this.image_ != null && this.image_ != IdImage.getDefaultInstance()) {
         GeneratedMessageLite.Builder builder = IdImage.newBuilder(this.image_);
         builder.mergeFrom(value);
         this.image_ = (IdImage) builder.buildPartial();
      } else {
         this.image_ = value;
      }
   }

   public boolean hasAccount() {
      return this.account_ != null;
   }

   public IdSocialAccount getAccount() {
      return this.account_ == null ? IdSocialAccount.getDefaultInstance() : this.account_;
   }

   private void setAccount(IdSocialAccount value) {
      value.getClass();
      this.account_ = value;
   }

   private void clearAccount() {
      this.account_ = null;
   }

   private void mergeAccount(IdSocialAccount value) {
      value.getClass();
      if (this.account_ != null && this.account_ != IdSocialAccount.getDefaultInstance()) {
         GeneratedMessageLite.Builder builder = IdSocialAccount.newBuilder(this.account_);
         builder.mergeFrom(value);
         this.account_ = (IdSocialAccount) builder.buildPartial();
      } else {
         this.account_ = value;
      }
   }

   public static ChatMember parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ChatMember parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return
         GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static ChatMember parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ChatMember parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return
         GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static ChatMember parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ChatMember parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static ChatMember parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static ChatMember parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(
         DEFAULT_INSTANCE,
         input,
         extensionRegistry
      );
   }

   public static ChatMember parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static ChatMember parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(
         DEFAULT_INSTANCE,
         input,
         extensionRegistry
      );
   }

   public static ChatMember parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static ChatMember parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(
         DEFAULT_INSTANCE,
         input,
         extensionRegistry
      );
   }

   public static ChatFragmentListener newBuilder() {
      return (ChatFragmentListener) DEFAULT_INSTANCE.createBuilder();
   }

   public static ChatFragmentListener newBuilder(ChatMember prototype) {
      return (ChatFragmentListener) DEFAULT_INSTANCE.createBuilder(
         prototype
      );
   }

   public static ChatMember getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   // Dispatches on the ordinal of the requested operation.
   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method.ordinal()) {
         case 0:
            return (byte) 1;
         case 1:
            return null;
         case 2:
            Object[] objects = new Object[]{
               MessageDescriptorHelper.lookup(309),
               MessageDescriptorHelper.lookup(310),
               MessageDescriptorHelper.lookup(311),
               MessageDescriptorHelper.lookup(312),
               MessageDescriptorHelper.lookup(313),
            };
            String info = "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\t\u0004\u0208\u0005\t";
            return GeneratedMessageLite.newMessageInfo(
               DEFAULT_INSTANCE,
               info,
               objects
            );
         case 3:
            return new ChatMember();
         case 4:
            return new ChatFragmentListener();
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            Parser parser = PARSER;
            if (parser == null) {
               synchronized (ChatMember.class) {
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

   static {
      MessageDescriptorHelper.registerMessage(
         ChatMember.class,
         12
      );
      DEFAULT_INSTANCE = new ChatMember();
      GeneratedMessageLite.registerDefaultInstance(ChatMember.class, DEFAULT_INSTANCE);
   }
}
