package protos;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

/** The default entry of IdShopItem's map field contents (string to int64). */
public final class IdShopItemMessageFields {
    public static final MapEntryLite<String, Long> STATUS_DEFAULT =
            MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.INT64, 0L);
}
