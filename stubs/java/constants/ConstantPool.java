// Stand-in for the protection layer's hidden-string table, under the name that some protobuf
// message classes import (the full note is in runtime/MessageDescriptorHelper.java). It decodes
// nothing: registering does nothing and a lookup answers the opaque token of runtime's stand-in.
package constants;

public final class ConstantPool {
    public static void register(Class<?> owner, int id) {
    }

    public static String get(int id) {
        return runtime.MessageDescriptorHelper.lookup(id);
    }
}
