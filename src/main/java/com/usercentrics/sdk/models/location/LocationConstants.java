/*
 * Builds a fixed table of thirty two-character strings when the class loads and exposes it as the
 * public EU_COUNTRIES array. The class is abstract and has no instance members, so it is used only
 * through that static field. Each string sits in its own private static field, which the static
 * initializer fills once from an XOR-encoded character pair. The initializer then gathers the
 * thirty fields into the array in numeric order. Because the array is assigned only after every
 * field is set, it holds no null entries.
 */
package com.usercentrics.sdk.models.location;

public abstract class LocationConstants {

    /**
     * Its index order follows the field numbers, not the order in which the fields are decoded, so
     * entry 0 is countryCode01 and entry 29 is countryCode30.
     */
    public static final String[] EU_COUNTRIES;
    /**
     * Backing fields for the table; they are private, read only by the static initializer, and
     * each is assigned exactly once there.
     */
    private static String countryCode01;
    private static String countryCode02;
    private static String countryCode03;
    private static String countryCode04;
    private static String countryCode05;
    private static String countryCode06;
    private static String countryCode07;
    private static String countryCode08;
    private static String countryCode09;
    private static String countryCode10;
    private static String countryCode11;
    private static String countryCode12;
    private static String countryCode13;
    private static String countryCode14;
    private static String countryCode15;
    private static String countryCode16;
    private static String countryCode17;
    private static String countryCode18;
    private static String countryCode19;
    private static String countryCode20;
    private static String countryCode21;
    private static String countryCode22;
    private static String countryCode23;
    private static String countryCode24;
    private static String countryCode25;
    private static String countryCode26;
    private static String countryCode27;
    private static String countryCode28;
    private static String countryCode29;
    private static String countryCode30;

    static {
        // Each country code is rebuilt from an encoded character pair and interned once.
        if (countryCode27 == null) {
            // Static fields start as null when the class is initialized, so every guard in this
            // initializer is true and each block runs exactly once.
            char[] chars = new char[2];
            // One element comes from the XOR of two literals and the other is derived from it with
            // a small mask, so this assignment must stay before the line that reads chars[1].
            chars[1] = (char) (0x1e11 ^ 0x1e5e);
            chars[0] = (char) (chars[1] ^ 0x1d);
            // Interning stores the pooled instance, so each code that equals another interned
            // string shares one String object with it.
            countryCode27 = new String(chars).intern();
        }
        // The (char) cast keeps only the low 16 bits, and both operands share their upper bits,
        // which cancel in the XOR; the sign-extended literals therefore act like their low halves.
        if (countryCode28 == null) {
            char[] chars = new char[2];
            chars[1] = (char) (0xffffbd25 ^ 0xffffbd60);
            chars[0] = (char) (chars[1] ^ 0x16);
            countryCode28 = new String(chars).intern();
        }
        // Codes 27 and 28 are decoded before 01, but that has no effect on their slots, which are
        // fixed by the array literal at the end.
        if (countryCode01 == null) {
            char[] chars = new char[2];
            // Here chars[0] is the element taken from the literals and chars[1] is derived from
            // it, the reverse of the blocks for 27 and 28.
            chars[0] = (char) (0xffffb7f1 ^ 0xffffb7b0);
            chars[1] = (char) (chars[0] ^ 0x15);
            countryCode01 = new String(chars).intern();
        }
        if (countryCode02 == null) {
            char[] chars = new char[2];
            chars[0] = (char) (0xffffb1bd ^ 0xffffb1ff);
            chars[1] = (char) (chars[0] ^ 7);
            countryCode02 = new String(chars).intern();
        }
        if (countryCode03 == null) {
            char[] chars = new char[2];
            chars[1] = (char) (0xffffd387 ^ 0xffffd3c0);
            chars[0] = (char) (chars[1] ^ 5);
            countryCode03 = new String(chars).intern();
        }
        if (countryCode04 == null) {
            char[] chars = new char[2];
            chars[0] = (char) (0xffffd06c ^ 0xffffd02f);
            chars[1] = (char) (chars[0] ^ 0x1a);
            countryCode04 = new String(chars).intern();
        }
        if (countryCode05 == null) {
            char[] chars = new char[2];
            chars[0] = (char) (0xffffebbd ^ 0xffffebfe);
            chars[1] = (char) (chars[0] ^ 0x19);
            countryCode05 = new String(chars).intern();
        }
        if (countryCode06 == null) {
            char[] chars = new char[2];
            chars[0] = (char) (0xffffccf3 ^ 0xffffccb7);
            chars[1] = (char) (chars[0] ^ 1);
            countryCode06 = new String(chars).intern();
        }
        if (countryCode07 == null) {
            char[] chars = new char[2];
            chars[1] = (char) (0xffffd91c ^ 0xffffd957);
            chars[0] = (char) (chars[1] ^ 0xf);
            countryCode07 = new String(chars).intern();
        }
        if (countryCode08 == null) {
            char[] chars = new char[2];
            chars[1] = (char) (0xffffee83 ^ 0xffffeec6);
            // A mask of zero makes the derived character equal to the first, so both characters of
            // this code are the same.
            chars[0] = (char) (chars[1] ^ 0);
            countryCode08 = new String(chars).intern();
        }
        if (countryCode09 == null) {
            char[] chars = new char[2];
            chars[0] = (char) (0xffff9184 ^ 0xffff91c1);
            chars[1] = (char) (chars[0] ^ 0x16);
            countryCode09 = new String(chars).intern();
        }
        if (countryCode10 == null) {
            char[] chars = new char[2];
            // Operands written without the 0xffff prefix are positive ints; after the cast they
            // behave the same as the sign-extended ones.
            chars[1] = (char) (0xf53 ^ 0xf1a);
            chars[0] = (char) (chars[1] ^ 0xf);
            countryCode10 = new String(chars).intern();
        }
        if (countryCode11 == null) {
            char[] chars = new char[2];
            chars[1] = (char) (0xffffe4ee ^ 0xffffe4bc);
            chars[0] = (char) (chars[1] ^ 0x14);
            countryCode11 = new String(chars).intern();
        }
        if (countryCode12 == null) {
            char[] chars = new char[2];
            chars[1] = (char) (0xffffce39 ^ 0xffffce6b);
            chars[0] = (char) (chars[1] ^ 0x15);
            countryCode12 = new String(chars).intern();
        }
        if (countryCode13 == null) {
            char[] chars = new char[2];
            chars[0] = (char) (0xba7 ^ 0xbef);
            chars[1] = (char) (chars[0] ^ 0x1a);
            countryCode13 = new String(chars).intern();
        }
        if (countryCode14 == null) {
            char[] chars = new char[2];
            chars[0] = (char) (0xffffa6d1 ^ 0xffffa699);
            chars[1] = (char) (chars[0] ^ 0x1d);
            countryCode14 = new String(chars).intern();
        }
        if (countryCode15 == null) {
            char[] chars = new char[2];
            chars[0] = (char) (0x62d2 ^ 0x629b);
            chars[1] = (char) (chars[0] ^ 0xc);
            countryCode15 = new String(chars).intern();
        }
        if (countryCode16 == null) {
            char[] chars = new char[2];
            chars[0] = (char) (0x24e9 ^ 0x24a0);
            chars[1] = (char) (chars[0] ^ 0x1a);
            countryCode16 = new String(chars).intern();
        }
        if (countryCode17 == null) {
            char[] chars = new char[2];
            chars[1] = (char) (0x1b66 ^ 0x1b32);
            chars[0] = (char) (chars[1] ^ 0x1d);
            countryCode17 = new String(chars).intern();
        }
        if (countryCode18 == null) {
            char[] chars = new char[2];
            chars[0] = (char) (0x71d4 ^ 0x7198);
            chars[1] = (char) (chars[0] ^ 5);
            countryCode18 = new String(chars).intern();
        }
        if (countryCode19 == null) {
            char[] chars = new char[2];
            chars[0] = (char) (0xffffbb37 ^ 0xffffbb7b);
            chars[1] = (char) (chars[0] ^ 0x18);
            countryCode19 = new String(chars).intern();
        }
        if (countryCode20 == null) {
            char[] chars = new char[2];
            chars[1] = (char) (0xbc4 ^ 0xb91);
            chars[0] = (char) (chars[1] ^ 0x19);
            countryCode20 = new String(chars).intern();
        }
        if (countryCode21 == null) {
            char[] chars = new char[2];
            chars[1] = (char) (0x100 ^ 0x156);
            chars[0] = (char) (chars[1] ^ 0x1a);
            countryCode21 = new String(chars).intern();
        }
        if (countryCode22 == null) {
            char[] chars = new char[2];
            chars[1] = (char) (0x36cf ^ 0x369b);
            chars[0] = (char) (chars[1] ^ 0x19);
            countryCode22 = new String(chars).intern();
        }
        if (countryCode23 == null) {
            char[] chars = new char[2];
            chars[0] = (char) (0x5ddb ^ 0x5d95);
            chars[1] = (char) (chars[0] ^ 2);
            countryCode23 = new String(chars).intern();
        }
        if (countryCode24 == null) {
            char[] chars = new char[2];
            chars[0] = (char) (0xffffdb0e ^ 0xffffdb40);
            chars[1] = (char) (chars[0] ^ 1);
            countryCode24 = new String(chars).intern();
        }
        if (countryCode25 == null) {
            char[] chars = new char[2];
            chars[1] = (char) (0xffffede7 ^ 0xffffedab);
            chars[0] = (char) (chars[1] ^ 0x1c);
            countryCode25 = new String(chars).intern();
        }
        if (countryCode26 == null) {
            char[] chars = new char[2];
            chars[1] = (char) (0x3cbe ^ 0x3cea);
            chars[0] = (char) (chars[1] ^ 4);
            countryCode26 = new String(chars).intern();
        }
        // Codes 29 and 30 follow 26 here because 27 and 28 were already built at the start of the
        // initializer.
        if (countryCode29 == null) {
            char[] chars = new char[2];
            chars[0] = (char) (0x1d1b ^ 0x1d48);
            chars[1] = (char) (chars[0] ^ 0x1a);
            countryCode29 = new String(chars).intern();
        }
        if (countryCode30 == null) {
            char[] chars = new char[2];
            chars[1] = (char) (0x6982 ^ 0x69c9);
            chars[0] = (char) (chars[1] ^ 0x18);
            countryCode30 = new String(chars).intern();
        }
        // This assignment must follow all thirty decoding blocks; moved above any of them, it
        // would copy a null into that slot.
        EU_COUNTRIES = new String[]{
                countryCode01, countryCode02, countryCode03, countryCode04, countryCode05, countryCode06,
                countryCode07, countryCode08, countryCode09, countryCode10, countryCode11, countryCode12,
                countryCode13, countryCode14, countryCode15, countryCode16, countryCode17, countryCode18,
                countryCode19, countryCode20, countryCode21, countryCode22, countryCode23, countryCode24,
                countryCode25, countryCode26, countryCode27, countryCode28, countryCode29, countryCode30
        };
    }
}
