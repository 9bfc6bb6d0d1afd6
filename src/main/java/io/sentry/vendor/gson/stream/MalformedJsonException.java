/*
 * Defines an IOException for malformed JSON input with three constructors. One takes only a
 * message, one wraps an IndexOutOfBoundsException with a fixed default text, and one wraps it with
 * a fixed prefix followed by caller text. The fixed texts are not literals. Each is built on first
 * use by a private static method that fills a char array through chained XOR steps, interns the
 * result and stores it in a static field, so later calls return the stored instance. messagePrefix
 * chooses between the two prefix builders from its integer argument.
 */
package io.sentry.vendor.gson.stream;

import java.io.IOException;

public final class MalformedJsonException extends IOException {
    /**
     * Holds the prefix used when the selector equals 2. It is null until messagePrefixCase2 first
     * runs.
     */
    private static String messagePrefixCase2;
    /**
     * Holds the prefix used for every selector other than 2. It is null until messagePrefixDefault
     * first runs.
     */
    private static String messagePrefixDefault;
    /**
     * Holds the text used by the single-argument IndexOutOfBoundsException constructor. It is
     * filled on the first defaultMessage call.
     */
    private static String defaultMessage;

    /**
     * The index error becomes the cause, and the message is the lazily built default text, so the
     * first such exception in the process pays for building it.
     */
    public MalformedJsonException(IndexOutOfBoundsException e) {
        super(defaultMessage(), e);
    }

    /**
     * The message is the selected prefix followed directly by str, with no separator.
     * String.concat throws NullPointerException for a null str, so that failure happens while the
     * super arguments are evaluated. Only whether i equals 2 affects the result.
     */
    public MalformedJsonException(String str, IndexOutOfBoundsException e, int i) {
        super(messagePrefix(i).concat(str), e);
    }

    /**
     * Sets the message only; no cause is attached, so getCause returns null.
     */
    public MalformedJsonException(String str) {
        super(str);
    }

    // Decodes the default message once and caches it.
    private static String defaultMessage() {
        // There is no synchronization here, so two threads may both build the array. intern
        // returns one pooled String for equal text, so both callers still end up with the same
        // instance.
        if (defaultMessage == null) {
            char[] cArr = new char[72];
            // Seed entry and the only one computed from two constants; the char cast keeps the low
            // 16 bits of the int XOR. Every later line XORs a small constant with an entry
            // assigned earlier, so each line must run after the one it reads. Reordering them
            // would read the array's default char instead and change the text.
            cArr[24] = (char) (-16501 ^ -16414);
            cArr[21] = (char) (73 ^ cArr[24]);
            cArr[71] = (char) (14 ^ cArr[21]);
            cArr[30] = (char) (29 ^ cArr[24]);
            cArr[2] = (char) (74 ^ cArr[71]);
            cArr[25] = (char) (90 ^ cArr[71]);
            cArr[31] = (char) (11 ^ cArr[2]);
            cArr[8] = (char) (94 ^ cArr[71]);
            cArr[36] = (char) (24 ^ cArr[30]);
            cArr[32] = (char) (14 ^ cArr[71]);
            cArr[9] = (char) (85 ^ cArr[32]);
            cArr[67] = (char) (25 ^ cArr[24]);
            cArr[11] = (char) (115 ^ cArr[21]);
            cArr[55] = (char) (30 ^ cArr[36]);
            cArr[6] = (char) (1 ^ cArr[25]);
            cArr[15] = (char) (14 ^ cArr[31]);
            cArr[39] = (char) (79 ^ cArr[31]);
            cArr[59] = (char) (26 ^ cArr[9]);
            cArr[46] = (char) (2 ^ cArr[8]);
            cArr[0] = (char) (39 ^ cArr[2]);
            cArr[19] = (char) (79 ^ cArr[71]);
            cArr[58] = (char) (84 ^ cArr[30]);
            cArr[61] = (char) (55 ^ cArr[0]);
            cArr[70] = (char) (12 ^ cArr[24]);
            cArr[20] = (char) (18 ^ cArr[15]);
            cArr[43] = (char) (10 ^ cArr[59]);
            cArr[27] = (char) (11 ^ cArr[43]);
            cArr[35] = (char) (19 ^ cArr[9]);
            cArr[56] = (char) (15 ^ cArr[27]);
            cArr[41] = (char) (89 ^ cArr[58]);
            cArr[12] = (char) (21 ^ cArr[19]);
            cArr[5] = (char) (61 ^ cArr[46]);
            cArr[16] = (char) (12 ^ cArr[56]);
            cArr[62] = (char) (79 ^ cArr[31]);
            cArr[47] = (char) (20 ^ cArr[35]);
            cArr[23] = (char) (30 ^ cArr[36]);
            cArr[57] = (char) (10 ^ cArr[2]);
            cArr[66] = (char) (83 ^ cArr[39]);
            cArr[3] = (char) (21 ^ cArr[8]);
            cArr[42] = (char) (1 ^ cArr[9]);
            cArr[17] = (char) (84 ^ cArr[61]);
            cArr[28] = (char) (8 ^ cArr[31]);
            cArr[64] = (char) (7 ^ cArr[19]);
            cArr[40] = (char) (5 ^ cArr[28]);
            cArr[37] = (char) (34 ^ cArr[0]);
            cArr[1] = (char) (29 ^ cArr[46]);
            cArr[63] = (char) (27 ^ cArr[42]);
            cArr[44] = (char) (0 ^ cArr[17]);
            cArr[69] = (char) (23 ^ cArr[30]);
            cArr[68] = (char) (20 ^ cArr[6]);
            cArr[4] = (char) (9 ^ cArr[16]);
            cArr[26] = (char) (58 ^ cArr[11]);
            cArr[13] = (char) (0 ^ cArr[47]);
            cArr[14] = (char) (23 ^ cArr[55]);
            cArr[22] = (char) (7 ^ cArr[67]);
            cArr[34] = (char) (79 ^ cArr[31]);
            cArr[29] = (char) (65 ^ cArr[37]);
            cArr[52] = (char) (27 ^ cArr[9]);
            cArr[7] = (char) (84 ^ cArr[29]);
            cArr[10] = (char) (26 ^ cArr[27]);
            cArr[65] = (char) (82 ^ cArr[55]);
            cArr[33] = (char) (17 ^ cArr[8]);
            cArr[45] = (char) (24 ^ cArr[41]);
            cArr[18] = (char) (22 ^ cArr[33]);
            cArr[60] = (char) (17 ^ cArr[4]);
            cArr[38] = (char) (0 ^ cArr[61]);
            cArr[50] = (char) (65 ^ cArr[15]);
            cArr[48] = (char) (65 ^ cArr[65]);
            cArr[51] = (char) (65 ^ cArr[32]);
            cArr[53] = (char) (0 ^ cArr[4]);
            cArr[49] = (char) (12 ^ cArr[6]);
            cArr[54] = (char) (84 ^ cArr[42]);
            // Interning yields the pooled instance for this text. The result is stored for later
            // calls and also returned directly from the local variable.
            String intern = new String(cArr).intern();
            defaultMessage = intern;
            return intern;
        }
        // Every call after the first skips the array work and returns the stored instance.
        return defaultMessage;
    }

    private static String messagePrefix(int i) {
        // Only the exact value 2 selects the second prefix; 0, 1, negatives and all other ints
        // share the default. For example, messagePrefix(2) calls messagePrefixCase2, while
        // messagePrefix(3) and messagePrefix(-2) call messagePrefixDefault.
        if (i != 2) {
            return messagePrefixDefault();
        }
        return messagePrefixCase2();
    }

    private static String messagePrefixCase2() {
        // Follows the same lazy build-and-cache pattern as defaultMessage, over a 74-char array
        // with its own seed and its own static field. Its entries never read the other builders'
        // arrays.
        if (messagePrefixCase2 == null) {
            char[] cArr = new char[74];
            // The seed for this chain. Following lines each derive one entry from an already
            // assigned one; for example, index 18 comes from index 57 and index 67 from index 18.
            // The chain spreads outward from here, and the statement order fixes which value each
            // line reads.
            cArr[57] = (char) (-13264 ^ -13218);
            cArr[18] = (char) (25 ^ cArr[57]);
            cArr[67] = (char) (7 ^ cArr[18]);
            cArr[40] = (char) (12 ^ cArr[57]);
            cArr[45] = (char) (22 ^ cArr[18]);
            cArr[58] = (char) (80 ^ cArr[67]);
            cArr[63] = (char) (31 ^ cArr[67]);
            cArr[14] = (char) (21 ^ cArr[67]);
            cArr[72] = (char) (91 ^ cArr[45]);
            cArr[42] = (char) (27 ^ cArr[63]);
            cArr[5] = (char) (45 ^ cArr[40]);
            cArr[43] = (char) (95 ^ cArr[72]);
            cArr[1] = (char) (24 ^ cArr[18]);
            cArr[51] = (char) (15 ^ cArr[57]);
            cArr[35] = (char) (7 ^ cArr[51]);
            cArr[39] = (char) (78 ^ cArr[57]);
            cArr[8] = (char) (18 ^ cArr[40]);
            cArr[31] = (char) (85 ^ cArr[72]);
            cArr[12] = (char) (78 ^ cArr[72]);
            cArr[38] = (char) (84 ^ cArr[58]);
            cArr[71] = (char) (90 ^ cArr[12]);
            cArr[60] = (char) (5 ^ cArr[67]);
            cArr[2] = (char) (2 ^ cArr[35]);
            cArr[41] = (char) (28 ^ cArr[14]);
            cArr[59] = (char) (24 ^ cArr[18]);
            cArr[62] = (char) (84 ^ cArr[12]);
            cArr[37] = (char) (17 ^ cArr[67]);
            cArr[0] = (char) (34 ^ cArr[45]);
            cArr[65] = (char) (0 ^ cArr[39]);
            cArr[9] = (char) (27 ^ cArr[57]);
            cArr[32] = (char) (85 ^ cArr[9]);
            cArr[48] = (char) (0 ^ cArr[37]);
            cArr[6] = (char) (12 ^ cArr[41]);
            cArr[33] = (char) (34 ^ cArr[0]);
            cArr[13] = (char) (61 ^ cArr[5]);
            cArr[4] = (char) (1 ^ cArr[14]);
            cArr[69] = (char) (32 ^ cArr[0]);
            cArr[24] = (char) (8 ^ cArr[51]);
            cArr[46] = (char) (22 ^ cArr[4]);
            cArr[49] = (char) (16 ^ cArr[24]);
            cArr[11] = (char) (58 ^ cArr[24]);
            cArr[61] = (char) (84 ^ cArr[62]);
            cArr[73] = (char) (82 ^ cArr[46]);
            cArr[19] = (char) (79 ^ cArr[71]);
            cArr[68] = (char) (20 ^ cArr[60]);
            cArr[55] = (char) (82 ^ cArr[39]);
            cArr[44] = (char) (84 ^ cArr[12]);
            cArr[15] = (char) (0 ^ cArr[51]);
            cArr[25] = (char) (84 ^ cArr[32]);
            cArr[64] = (char) (7 ^ cArr[15]);
            cArr[29] = (char) (0 ^ cArr[32]);
            cArr[28] = (char) (6 ^ cArr[51]);
            cArr[34] = (char) (71 ^ cArr[28]);
            cArr[3] = (char) (10 ^ cArr[63]);
            cArr[27] = (char) (15 ^ cArr[33]);
            cArr[21] = (char) (79 ^ cArr[31]);
            cArr[22] = (char) (87 ^ cArr[58]);
            cArr[16] = (char) (25 ^ cArr[61]);
            cArr[20] = (char) (21 ^ cArr[64]);
            cArr[50] = (char) (14 ^ cArr[71]);
            cArr[47] = (char) (82 ^ cArr[32]);
            cArr[10] = (char) (1 ^ cArr[60]);
            cArr[17] = (char) (0 ^ cArr[62]);
            cArr[53] = (char) (68 ^ cArr[65]);
            cArr[54] = (char) (0 ^ cArr[21]);
            cArr[56] = (char) (19 ^ cArr[47]);
            cArr[30] = (char) (21 ^ cArr[45]);
            cArr[7] = (char) (6 ^ cArr[46]);
            cArr[26] = (char) (73 ^ cArr[44]);
            cArr[23] = (char) (5 ^ cArr[22]);
            cArr[70] = (char) (69 ^ cArr[21]);
            cArr[52] = (char) (78 ^ cArr[29]);
            cArr[66] = (char) (18 ^ cArr[51]);
            cArr[36] = (char) (31 ^ cArr[66]);
            // The finished array becomes an interned String kept in the field, so the XOR chain
            // runs at most once per racing thread rather than per exception.
            String intern = new String(cArr).intern();
            messagePrefixCase2 = intern;
            return intern;
        }
        // Reached on every call after the field is set, returning the stored prefix.
        return messagePrefixCase2;
    }

    private static String messagePrefixDefault() {
        // Uses the same pattern again for the default prefix: a 74-char array seeded at index 36
        // and a separate cache field. The three builders share no entries, so editing one chain
        // changes only its own text.
        if (messagePrefixDefault == null) {
            char[] cArr = new char[74];
            // The seed for the default prefix. Later lines each read an entry assigned above them,
            // starting with index 8 from this one, so moving a line ahead of its source would
            // change the result.
            cArr[36] = (char) (-12202 ^ -12230);
            cArr[8] = (char) (28 ^ cArr[36]);
            cArr[34] = (char) (80 ^ cArr[8]);
            cArr[14] = (char) (21 ^ cArr[8]);
            cArr[20] = (char) (31 ^ cArr[36]);
            cArr[43] = (char) (22 ^ cArr[20]);
            cArr[40] = (char) (18 ^ cArr[8]);
            cArr[23] = (char) (2 ^ cArr[8]);
            cArr[16] = (char) (15 ^ cArr[40]);
            cArr[59] = (char) (28 ^ cArr[20]);
            cArr[26] = (char) (12 ^ cArr[43]);
            cArr[15] = (char) (17 ^ cArr[8]);
            cArr[6] = (char) (6 ^ cArr[20]);
            cArr[13] = (char) (2 ^ cArr[8]);
            cArr[48] = (char) (17 ^ cArr[8]);
            cArr[1] = (char) (3 ^ cArr[36]);
            cArr[65] = (char) (77 ^ cArr[16]);
            cArr[63] = (char) (31 ^ cArr[8]);
            cArr[33] = (char) (0 ^ cArr[15]);
            cArr[64] = (char) (3 ^ cArr[14]);
            cArr[10] = (char) (24 ^ cArr[36]);
            cArr[3] = (char) (10 ^ cArr[1]);
            cArr[31] = (char) (0 ^ cArr[1]);
            cArr[41] = (char) (22 ^ cArr[1]);
            cArr[71] = (char) (65 ^ cArr[31]);
            cArr[32] = (char) (79 ^ cArr[59]);
            cArr[25] = (char) (24 ^ cArr[36]);
            cArr[28] = (char) (71 ^ cArr[32]);
            cArr[68] = (char) (14 ^ cArr[31]);
            cArr[11] = (char) (50 ^ cArr[15]);
            cArr[51] = (char) (65 ^ cArr[65]);
            cArr[30] = (char) (27 ^ cArr[63]);
            cArr[52] = (char) (15 ^ cArr[68]);
            cArr[37] = (char) (3 ^ cArr[40]);
            cArr[4] = (char) (55 ^ cArr[11]);
            cArr[60] = (char) (20 ^ cArr[15]);
            cArr[70] = (char) (10 ^ cArr[31]);
            cArr[39] = (char) (69 ^ cArr[70]);
            cArr[54] = (char) (68 ^ cArr[4]);
            cArr[53] = (char) (23 ^ cArr[20]);
            cArr[61] = (char) (1 ^ cArr[6]);
            cArr[67] = (char) (31 ^ cArr[59]);
            cArr[27] = (char) (15 ^ cArr[68]);
            cArr[46] = (char) (19 ^ cArr[51]);
            cArr[17] = (char) (0 ^ cArr[39]);
            cArr[72] = (char) (79 ^ cArr[6]);
            cArr[18] = (char) (4 ^ cArr[20]);
            cArr[2] = (char) (29 ^ cArr[41]);
            cArr[29] = (char) (73 ^ cArr[26]);
            cArr[44] = (char) (84 ^ cArr[25]);
            cArr[19] = (char) (14 ^ cArr[31]);
            cArr[22] = (char) (77 ^ cArr[72]);
            cArr[9] = (char) (2 ^ cArr[18]);
            cArr[12] = (char) (39 ^ cArr[11]);
            cArr[55] = (char) (19 ^ cArr[37]);
            cArr[21] = (char) (0 ^ cArr[54]);
            cArr[56] = (char) (0 ^ cArr[37]);
            cArr[62] = (char) (84 ^ cArr[10]);
            cArr[57] = (char) (61 ^ cArr[11]);
            cArr[73] = (char) (0 ^ cArr[44]);
            cArr[38] = (char) (21 ^ cArr[33]);
            cArr[42] = (char) (21 ^ cArr[19]);
            cArr[45] = (char) (15 ^ cArr[27]);
            cArr[66] = (char) (83 ^ cArr[34]);
            cArr[58] = (char) (79 ^ cArr[1]);
            cArr[69] = (char) (67 ^ cArr[62]);
            cArr[50] = (char) (78 ^ cArr[52]);
            cArr[0] = (char) (54 ^ cArr[60]);
            cArr[47] = (char) (7 ^ cArr[60]);
            cArr[5] = (char) (46 ^ cArr[51]);
            cArr[49] = (char) (12 ^ cArr[60]);
            cArr[7] = (char) (21 ^ cArr[56]);
            cArr[35] = (char) (92 ^ cArr[72]);
            cArr[24] = (char) (27 ^ cArr[47]);
            // Interns the built array and caches it, so the selector path for non-2 values builds
            // it at most once per racing thread.
            String intern = new String(cArr).intern();
            messagePrefixDefault = intern;
            return intern;
        }
        // Returns the cached prefix without touching the array.
        return messagePrefixDefault;
    }
}
