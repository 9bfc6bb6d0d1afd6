// Stand-in for the protection layer's hidden-string table (its native half is not here), as the
// protobuf message classes use it: each message registers its class in its static block and reads
// by number the names of its Java fields, which protobuf-lite's schema binds by reflection. It
// decodes nothing: registering does nothing and a lookup answers an opaque token ("#" and the
// number), never the hidden name. So protobuf-lite builds no schema for a message that has fields
// (the README says what that stops).
package runtime;

public final class MessageDescriptorHelper {
    public static void register(Class<?> owner, int id) {
    }

    public static void registerMessageClass(Class<?> owner, int id) {
    }

    public static void initialize(Class<?> owner, int id) {
    }

    public static String lookup(int id) {
        return "#" + id;
    }

    public static String getString(int id) {
        return lookup(id);
    }
}
