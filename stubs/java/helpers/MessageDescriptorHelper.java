// Stand-in for the protection layer's hidden-string table, under the name that some protobuf
// message classes import (the full note is in runtime/MessageDescriptorHelper.java). It decodes
// nothing: registering does nothing and a lookup answers the opaque token of runtime's stand-in.
package helpers;

public final class MessageDescriptorHelper {
    public static void init(Class<?> owner, int id) {
    }

    public static String getField(int id) {
        return runtime.MessageDescriptorHelper.lookup(id);
    }
}
