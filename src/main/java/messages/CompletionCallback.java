/*
 * Protobuf enum with wire numbers 0 to 2 for unspecified, Android and iOS; UNRECOGNIZED carries -1
 * for numbers outside those.
 */
package messages;

import com.google.protobuf.Internal;

/** The platform a ClientToken names. */
public enum CompletionCallback implements Internal.EnumLite {
    PLATFORM_UNSPECIFIED(0),
    PLATFORM_ANDROID(1),
    PLATFORM_IOS(2),
    UNRECOGNIZED(-1);

    private final int value;

    CompletionCallback(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }
}
