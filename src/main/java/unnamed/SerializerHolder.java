/*
 * serializer() returns the single shared HolderSerializer instance.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

// Exposes the generated serializer.
public final class SerializerHolder {

    public final KSerializer serializer() {
        return HolderSerializer.INSTANCE;
    }
}
