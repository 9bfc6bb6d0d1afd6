package proto;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

/** The default entry of IdShopProduct's map field description (string to string). */
public final class IdShopProductDescriptionEntry {
    public static final MapEntryLite<String, String> defaultEntry =
            MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
}
