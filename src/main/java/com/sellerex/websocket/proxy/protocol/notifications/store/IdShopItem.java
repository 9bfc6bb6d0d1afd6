package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal.ProtobufList;

import protos.IdShopItemBuilder;
import protos.IdShopItemMessageFields;
import protos.IdShopItemOrBuilder;
import j9.IdShopItemType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import descriptors.MessageDescriptorHelper;

public final class IdShopItem extends GeneratedMessageLite implements IdShopItemOrBuilder {
   public static final int APPLICATIONS_FIELD_NUMBER = 0;
   public static final int CONTENTS_FIELD_NUMBER = 0;
   public static final int ID_FIELD_NUMBER = 0;
   private static volatile Parser PARSER;
   public static final int PRODUCT_ID_FIELD_NUMBER = 0;
   public static final int STATUS_FIELD_NUMBER = 0;
   public static final int TIER_FIELD_NUMBER = 0;
   public static final int TYPE_FIELD_NUMBER = 0;
   public static final IdShopItem DEFAULT_INSTANCE;
   private IdShopItemStatus status_;
   private int type_;
   private String id_;
   private String productId_;
   private ProtobufList applications_;
   private String tier_;
   private MapFieldLite contents_ = MapFieldLite.emptyMapField();

   private IdShopItem() {
      String empty = (new String(new char[0])).intern();
      this.id_ = empty;
      this.productId_ = empty;
      this.applications_ = emptyProtobufList();
      this.tier_ = empty;
   }

   public static void access$100(IdShopItem item, String value) {
      item.setId(value);
   }

   public static void access$1000(IdShopItem item, int index, String value) {
      item.setApplications(index, value);
   }

   public static void access$1100(IdShopItem item, String value) {
      item.addApplications(value);
   }

   public static void access$1200(IdShopItem item, Iterable values) {
      item.addAllApplications(values);
   }

   public static void access$1300(IdShopItem item) {
      item.clearApplications();
   }

   public static void access$1400(IdShopItem item, ByteString bytes) {
      item.addApplicationsBytes(bytes);
   }

   public static void access$1500(IdShopItem item, IdShopItemStatus status) {
      item.setStatus(status);
   }

   public static void access$1600(IdShopItem item, IdShopItemStatus status) {
      item.mergeStatus(status);
   }

   public static void access$1700(IdShopItem item) {
      item.clearStatus();
   }

   public static void access$1800(IdShopItem item, String value) {
      item.setTier(value);
   }

   public static void access$1900(IdShopItem item) {
      item.clearTier();
   }

   public static void access$200(IdShopItem item) {
      item.clearId();
   }

   public static void access$2000(IdShopItem item, ByteString bytes) {
      item.setTierBytes(bytes);
   }

   public static Map access$2100(IdShopItem item) {
      return item.getMutableContentsMap();
   }

   public static void access$300(IdShopItem item, ByteString bytes) {
      item.setIdBytes(bytes);
   }

   public static void access$400(IdShopItem item, String value) {
      item.setProductId(value);
   }

   public static void access$500(IdShopItem item) {
      item.clearProductId();
   }

   public static void access$600(IdShopItem item, ByteString bytes) {
      item.setProductIdBytes(bytes);
   }

   public static void access$700(IdShopItem item, int value) {
      item.setTypeValue(value);
   }

   public static void access$800(IdShopItem item, IdShopItemType type) {
      item.setType(type);
   }

   public static void access$900(IdShopItem item) {
      item.clearType();
   }

   private void addAllApplications(Iterable<String> values) {
      this.ensureApplicationsIsMutable();
      AbstractMessageLite.addAll(values, this.applications_);
   }

   private void addApplications(String value) {
      value.getClass();
      this.ensureApplicationsIsMutable();
      this.applications_.add(value);
   }

   private void addApplicationsBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.ensureApplicationsIsMutable();
      this.applications_.add(bytes.toStringUtf8());
   }

   private void clearApplications() {
      this.applications_ = emptyProtobufList();
   }

   private void clearId() {
      this.id_ = getDefaultInstance().getId();
   }

   private void clearProductId() {
      this.productId_ = getDefaultInstance().getProductId();
   }

   private void clearTier() {
      this.tier_ = getDefaultInstance().getTier();
   }

   private void clearType() {
      this.type_ = 0;
   }

   public static IdShopItem getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private Map<String, Long> getMutableContentsMap() {
      return this.internalGetMutableContents();
   }

   private MapFieldLite internalGetContents() {
      return this.contents_;
   }

   private MapFieldLite internalGetMutableContents() {
      MapFieldLite contents = this.contents_;
      if (!contents.isMutable()) {
         this.contents_ = contents.mutableCopy();
      }

      return this.contents_;
   }

   private void clearStatus() {
      this.status_ = null;
   }

   private void mergeStatus(IdShopItemStatus status) {
      status.getClass();
      IdShopItemStatus current = this.status_;
      if (current != null && current != IdShopItemStatus.getDefaultInstance()) {
         GeneratedMessageLite.Builder builder = IdShopItemStatus.newBuilder(this.status_);
         builder.mergeFrom(status);
         this.status_ = (IdShopItemStatus)builder.buildPartial();
      } else {
         this.status_ = status;
      }

   }

   private void ensureApplicationsIsMutable() {
      ProtobufList list = this.applications_;
      if (!list.isModifiable()) {
         this.applications_ = GeneratedMessageLite.mutableCopy(list);
      }

   }

   public static IdShopItemBuilder newBuilder() {
      return (IdShopItemBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static IdShopItem parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static IdShopItem parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setApplications(int index, String value) {
      value.getClass();
      this.ensureApplicationsIsMutable();
      this.applications_.set(index, value);
   }

   private void setId(String id) {
      id.getClass();
      this.id_ = id;
   }

   private void setIdBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.id_ = bytes.toStringUtf8();
   }

   private void setProductId(String productId) {
      productId.getClass();
      this.productId_ = productId;
   }

   private void setProductIdBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.productId_ = bytes.toStringUtf8();
   }

   private void setStatus(IdShopItemStatus status) {
      status.getClass();
      this.status_ = status;
   }

   private void setTier(String tier) {
      tier.getClass();
      this.tier_ = tier;
   }

   private void setTierBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.tier_ = bytes.toStringUtf8();
   }

   private void setType(IdShopItemType type) {
      this.type_ = type.getNumber();
   }

   private void setTypeValue(int value) {
      this.type_ = value;
   }

   public boolean containsContents(String key) {
      key.getClass();
      return this.internalGetContents().containsKey(key);
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      // Dispatch on the ordinal of the requested operation.
      switch(method.ordinal()) {
      case 0:
         return (byte)1;
      case 1:
         return null;
      case 3:
         return new IdShopItem();
      case 4:
         return new IdShopItemBuilder();
      case 2:
         Object[] objects = new Object[]{MessageDescriptorHelper.get(352), MessageDescriptorHelper.get(353), MessageDescriptorHelper.get(354), MessageDescriptorHelper.get(355), MessageDescriptorHelper.get(356), MessageDescriptorHelper.get(357), MessageDescriptorHelper.get(358), IdShopItemMessageFields.STATUS_DEFAULT};
         String info = "\0\u0007\0\0\u0001\u0007\u0007\u0001\u0001\0\u0001\u0208\u0002\u0208\u0003\f\u0004\u021a\u0005\t\u0006\u0208\u00072";
         return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         Parser parser;
         if ((parser = PARSER) == null) {
            synchronized(IdShopItem.class) {
               if ((parser = PARSER) == null) {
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

   public String getApplications(int index) {
      return (String)this.applications_.get(index);
   }

   public ByteString getApplicationsBytes(int index) {
      return ByteString.copyFromUtf8((String)this.applications_.get(index));
   }

   public int getApplicationsCount() {
      return this.applications_.size();
   }

   public List<String> getApplicationsList() {
      return this.applications_;
   }

   @Deprecated
   public Map<String, Long> getContents() {
      return this.getContentsMap();
   }

   public int getContentsCount() {
      return this.internalGetContents().size();
   }

   public Map<String, Long> getContentsMap() {
      return Collections.unmodifiableMap(this.internalGetContents());
   }

   public long getContentsOrDefault(String key, long defaultValue) {
      key.getClass();
      MapFieldLite contents = this.internalGetContents();
      return contents.containsKey(key) ? ((Long)contents.get(key)).longValue() : defaultValue;
   }

   public long getContentsOrThrow(String key) {
      key.getClass();
      MapFieldLite contents = this.internalGetContents();
      if (!contents.containsKey(key)) {
         throw new IllegalArgumentException();
      }

      return (Long)contents.get(key);
   }

   public String getId() {
      return this.id_;
   }

   public ByteString getIdBytes() {
      return ByteString.copyFromUtf8(this.id_);
   }

   public String getProductId() {
      return this.productId_;
   }

   public ByteString getProductIdBytes() {
      return ByteString.copyFromUtf8(this.productId_);
   }

   public IdShopItemStatus getStatus() {
      IdShopItemStatus status = this.status_;
      return status == null ? IdShopItemStatus.getDefaultInstance() : status;
   }

   public String getTier() {
      return this.tier_;
   }

   public ByteString getTierBytes() {
      return ByteString.copyFromUtf8(this.tier_);
   }

   public IdShopItemType getType() {
      int type = this.type_;
      IdShopItemType result;
      if (type != 0) {
         if (type != 1) {
            result = null;
         } else {
            result = IdShopItemType.SEASON_PASS;
         }
      } else {
         result = IdShopItemType.UNKNOWN;
      }

      return result == null ? IdShopItemType.UNRECOGNIZED : result;
   }

   public int getTypeValue() {
      return this.type_;
   }

   public boolean hasStatus() {
      return this.status_ != null;
   }

   public static IdShopItemBuilder newBuilder(IdShopItem item) {
      return (IdShopItemBuilder)DEFAULT_INSTANCE.createBuilder(item);
   }

   public static IdShopItem parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static IdShopItem parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
   }

   public static IdShopItem parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
   }

   public static IdShopItem parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, registry);
   }

   public static IdShopItem parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static IdShopItem parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static IdShopItem parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static IdShopItem parseFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static IdShopItem parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static IdShopItem parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
   }

   static {
      MessageDescriptorHelper.register(IdShopItem.class, 28);
      IdShopItem instance = new IdShopItem();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(IdShopItem.class, instance);
   }
}
