/*
 * Protobuf enum of IdShopItem types; getNumber returns the wire value, and UNRECOGNIZED carries -1
 * for numbers this enum does not list.
 */
package j9;

import com.google.protobuf.Internal;

/** An IdShopItem's type. */
public enum IdShopItemType implements Internal.EnumLite {
    UNKNOWN(0),
    SEASON_PASS(1),
    UNRECOGNIZED(-1);

    private final int value;

    IdShopItemType(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }
}
