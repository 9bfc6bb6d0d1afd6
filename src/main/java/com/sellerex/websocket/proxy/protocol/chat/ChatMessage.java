package com.sellerex.websocket.proxy.protocol.chat;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;

import chatproto.ChatMessageKindCase;
import chatproto.CompletionCallback;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import descriptor.MessageDescriptorHelper;

public final class ChatMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final ChatMessage DEFAULT_INSTANCE;
   public static final int NEW_MESSAGE_FIELD_NUMBER = 0;
   public static final int MEMBER_ADDED_FIELD_NUMBER = 0;
   private int kindCase_ = 0;
   private Object kind_;
   private static volatile Parser PARSER;

   private ChatMessage() {
   }

   public ChatMessageKindCase getKindCase() {
      switch(this.kindCase_) {
      case 2:
         return ChatMessageKindCase.NEW_MESSAGE;
      case 1:
         return ChatMessageKindCase.MEMBER_ADDED;
      case 0:
         return ChatMessageKindCase.KIND_NOT_SET;
      default:
         return null;
      }
   }

   private void clearKind() {
      this.kindCase_ = 0;
      this.kind_ = null;
   }

   public boolean hasNewMessage() {
      return this.kindCase_ == 2;
   }

   public ChatNewMessage getNewMessage() {
      return this.kindCase_ == 2 ? (ChatNewMessage)this.kind_ : ChatNewMessage.getDefaultInstance();
   }

   private void setNewMessage(ChatNewMessage value) {
      value.getClass();
      this.kind_ = value;
      this.kindCase_ = 2;
   }

   private void mergeNewMessage(ChatNewMessage value) {
      value.getClass();
      if (this.kindCase_ == 2 && this.kind_ != ChatNewMessage.getDefaultInstance()) {
         GeneratedMessageLite.Builder builder = ChatNewMessage.newBuilder((ChatNewMessage)this.kind_);
         builder.mergeFrom(value);
         this.kind_ = builder.buildPartial();
      } else {
         this.kind_ = value;
      }

      this.kindCase_ = 2;
   }

   private void clearNewMessage() {
      if (this.kindCase_ == 2) {
         this.kindCase_ = 0;
         this.kind_ = null;
      }

   }

   public boolean hasMemberAdded() {
      return this.kindCase_ == 1;
   }

   public ChatMember getMemberAdded() {
      return this.kindCase_ == 1 ? (ChatMember)this.kind_ : ChatMember.getDefaultInstance();
   }

   private void setMemberAdded(ChatMember value) {
      value.getClass();
      this.kind_ = value;
      this.kindCase_ = 1;
   }

   private void mergeMemberAdded(ChatMember value) {
      value.getClass();
      if (this.kindCase_ == 1 && this.kind_ != ChatMember.getDefaultInstance()) {
         GeneratedMessageLite.Builder builder = ChatMember.newBuilder((ChatMember)this.kind_);
         builder.mergeFrom(value);
         this.kind_ = builder.buildPartial();
      } else {
         this.kind_ = value;
      }

      this.kindCase_ = 1;
   }

   private void clearMemberAdded() {
      if (this.kindCase_ == 1) {
         this.kindCase_ = 0;
         this.kind_ = null;
      }

   }

   public static ChatMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ChatMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static ChatMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ChatMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static ChatMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static ChatMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static ChatMessage parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static ChatMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static ChatMessage parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static ChatMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static ChatMessage parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static ChatMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static CompletionCallback newBuilder() {
      return (CompletionCallback)DEFAULT_INSTANCE.createBuilder();
   }

   public static CompletionCallback newBuilder(ChatMessage prototype) {
      return (CompletionCallback)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static ChatMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   // Dispatches on the ordinal of the requested operation.
   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method.ordinal()) {
      case 0:
         return (byte) 1;
      case 1:
         return null;
      case 2:
         Object[] objects = new Object[]{MessageDescriptorHelper.lookup(60), MessageDescriptorHelper.lookup(61), ChatMember.class, ChatNewMessage.class};
         String info = "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000";
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
      case 3:
         return new ChatMessage();
      case 4:
         return new CompletionCallback();
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(ChatMessage.class) {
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
      MessageDescriptorHelper.registerMessage(ChatMessage.class, 37);
      DEFAULT_INSTANCE = new ChatMessage();
      GeneratedMessageLite.registerDefaultInstance(ChatMessage.class, DEFAULT_INSTANCE);
   }
}
