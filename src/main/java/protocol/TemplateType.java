/*
 * Protobuf enum of notification templates with wire numbers 0 to 2; UNRECOGNIZED holds -1 for
 * numbers outside that set.
 */
package protocol;

import com.google.protobuf.Internal;

/** The template of a NotificationPurchasesReceived. */
public enum TemplateType implements Internal.EnumLite {
    TEMPLATE_TYPE_UNKNOWN(0),
    TEMPLATE_TYPE_DEFAULT(1),
    TEMPLATE_TYPE_SEASON_PASS(2),
    UNRECOGNIZED(-1);

    private final int value;

    TemplateType(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }
}
