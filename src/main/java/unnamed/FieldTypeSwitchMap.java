/*
 * Fills an array indexed by FieldType ordinal when the class loads, giving the labels 1 to 3 for
 * TEXT, EMAIL and SELECT.
 */
package unnamed;

/**
 * Maps FieldType ordinals to the case labels of switches over FieldType.
 */
public abstract class FieldTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$FieldType;

    static {
        // Unassigned slots stay 0, and a constant that is missing at run time only skips its own
        // guarded entry.
        int[] ordinals = new int[FieldType.values().length];
        try {
            ordinals[FieldType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FieldType.EMAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FieldType.SELECT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$FieldType = ordinals;
    }
}
