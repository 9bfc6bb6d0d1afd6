/*
 * Protobuf enum of presence statuses.
 */
package presence;

import com.google.protobuf.Internal;

/** An AppStatus's status. */
public enum PresenceStatusCode implements Internal.EnumLite {
    PRESENCE_STATUS_UNSPECIFIED(0),
    PRESENCE_STATUS_OFFLINE(1),
    PRESENCE_STATUS_IN_HUNTER_ACADEMY(2),
    PRESENCE_STATUS_IN_HUNTER_TRIALS(3),
    PRESENCE_STATUS_IN_OPEN_WORLD(4),
    UNRECOGNIZED(-1);

    private final int value;

    PresenceStatusCode(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    public static PresenceStatusCode forNumber(int value) {
        // Each listed constant's number equals its ordinal, and UNRECOGNIZED's ordinal 5 bounds
        // the range. So 3 maps to PRESENCE_STATUS_IN_HUNTER_TRIALS, while 5, -1 or any other
        // number gives null.
        return value >= 0 && value < UNRECOGNIZED.ordinal() ? values()[value] : null;
    }
}
