package com.aldelin.android.emulator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Holds fixed lists of file paths, driver names, package names and system properties. Every string
 * is rebuilt at run time by a private decoder from an int key. All of them are interned, so equal
 * strings share one instance.
 */
public final class EmulatorDetector {
    private static String thirdPackageName;
    private static String secondPackageName;
    private static String firstPackageName;
    /**
     * This field is public, static and mutable. Nothing in this class assigns it, so it stays null
     * until some other code sets it.
     */
    public static EmulatorDetector mEmulatorDetector;
    private static String blueFile;
    /**
     * BLUE_FILES, GENY_FILES and the other public arrays are final only as references. Callers can
     * still overwrite their elements, and checkFiles will then test whatever paths are stored
     * there.
     */
    public static final String[] BLUE_FILES;
    private static String genyFileOne;
    private static String genyFileTwo;
    public static final String[] GENY_FILES;
    private static String qemuDriver;
    public static final String[] QEMU_DRIVERS;
    private static String pipePathOne;
    private static String pipePathTwo;
    public static final String[] PIPES;
    private static String x86FileSeven;
    private static String x86FileEight;
    private static String x86FileOne;
    private static String x86FileTwo;
    private static String x86FileThree;
    private static String x86FileFour;
    private static String x86FileFive;
    private static String x86FileSix;
    public static final String[] X86_FILES;
    private static String andyFileOne;
    private static String andyFileTwo;
    public static final String[] ANDY_FILES;
    private static String noxFileFive;
    private static String noxFileSix;
    private static String noxFileOne;
    private static String noxFileTwo;
    private static String noxFileThree;
    private static String noxFileFour;
    public static final String[] NOX_FILES;
    private static String propertyNameOne;
    private static String propertyNameTwo;
    private static String propertyNameThree;
    private static String propertyNameFour;
    private static String propertyNameFive;
    private static String propertyNameSix;
    private static String propertyValueOne;
    private static String propertyNameSeven;
    private static String propertyNameEight;
    private static String propertyNameNine;
    private static String propertyNameTen;
    private static String propertyNameEleven;
    private static String propertyValueTwo;
    private static String propertyNameTwelve;
    private static String propertyValueThree;
    private static String propertyNameThirteen;
    private static String propertyValueFour;
    private static String propertyNameFourteen;
    /**
     * Each entry pairs a property name with a value. Several entries share one value string, and
     * some pass null as the value.
     */
    public static final Property[] PROPERTIES;
    /**
     * This is a raw, per-instance list. The constructor adds exactly three entries to it, in a
     * fixed order.
     */
    public final ArrayList mListPackageName = new ArrayList<>();
    public final Context mContext;

    static {
        // The static fields have no initializers, so they are still null when this block runs.
        // Each guard is therefore always true here, and each string is built exactly once per
        // class load.
        if (blueFile == null) {
            // Additive operators bind tighter than ^ in Java. Key expressions such as "-124 -
            // 1744120308 ^ 0xce5b06e9" therefore do the subtraction first and the XOR last.
            // Removing or moving parentheses changes the key and so every decoded character.
            char[] chars = decodeBlueFile(1466136045 - 1067593787 + 54);
            // intern() returns the pool's canonical copy. Two fields that decode to the same text
            // end up referencing one String object.
            blueFile = new String(chars).intern();
        }
        // Each public array must be assigned exactly once in this block because it is static
        // final. Its elements must already be decoded by then, or the array would hold null.
        BLUE_FILES = new String[]{blueFile};

        if (genyFileOne == null) {
            char[] chars = decodeGenyFileOne(158621934 - -1841643329 - 8);
            genyFileOne = new String(chars).intern();
        }
        if (genyFileTwo == null) {
            char[] chars = decodeGenyFileTwo(-124 - 1744120308 ^ 0xce5b06e9);
            genyFileTwo = new String(chars).intern();
        }
        // Element order follows the array literal, not the order the strings were decoded in.
        GENY_FILES = new String[]{genyFileOne, genyFileTwo};

        if (qemuDriver == null) {
            char[] chars = decodeQemuDriver((0x50148a3 ^ 0x4c56b178) + 40);
            qemuDriver = new String(chars).intern();
        }
        // The same qemuDriver string is reused as a property value in PROPERTIES below. It must be
        // decoded before PROPERTIES is built.
        QEMU_DRIVERS = new String[]{qemuDriver};

        if (pipePathOne == null) {
            char[] chars = decodePipePathOne(1497986592 - 546700857 + 118);
            pipePathOne = new String(chars).intern();
        }
        if (pipePathTwo == null) {
            char[] chars = decodePipePathTwo((0x404976bf ^ 0x6d80022a) + 23);
            pipePathTwo = new String(chars).intern();
        }
        PIPES = new String[]{pipePathOne, pipePathTwo};

        // The seventh and eighth x86 entries are decoded first, but X86_FILES below still lists
        // them last. Decode order has no effect on array order.
        if (x86FileSeven == null) {
            char[] chars = decodeX86FileSeven(974783146 - -681861111 - 82);
            x86FileSeven = new String(chars).intern();
        }
        if (x86FileEight == null) {
            char[] chars = decodeX86FileEight(271035324 + 1642260495 + 123);
            x86FileEight = new String(chars).intern();
        }
        if (x86FileOne == null) {
            char[] chars = decodeX86FileOne(-62 - 208553769 ^ 0xf34bebb7);
            x86FileOne = new String(chars).intern();
        }
        if (x86FileTwo == null) {
            char[] chars = decodeX86FileTwo(529492188 - -1327948913 - 43);
            x86FileTwo = new String(chars).intern();
        }
        if (x86FileThree == null) {
            char[] chars = decodeX86FileThree(710754676 - 596677774 + 21);
            x86FileThree = new String(chars).intern();
        }
        if (x86FileFour == null) {
            char[] chars = decodeX86FileFour(828286107 - -462909941 - 91);
            x86FileFour = new String(chars).intern();
        }
        if (x86FileFive == null) {
            char[] chars = decodeX86FileFive(169773521 - -301201915 - 49);
            x86FileFive = new String(chars).intern();
        }
        if (x86FileSix == null) {
            char[] chars = decodeX86FileSix(892702243 - 415279529 + 123);
            x86FileSix = new String(chars).intern();
        }
        // All eight x86 strings are decoded above this line. A missing branch would leave a null
        // element here, and checkFiles would then throw a NullPointerException when it calls new
        // File(null).
        X86_FILES = new String[]{x86FileOne, x86FileTwo, x86FileThree, x86FileFour, x86FileFive, x86FileSix, x86FileSeven, x86FileEight};

        if (andyFileOne == null) {
            char[] chars = decodeAndyFileOne(-94 - 244140474 ^ 0xadd0b62d);
            andyFileOne = new String(chars).intern();
        }
        if (andyFileTwo == null) {
            char[] chars = decodeAndyFileTwo((0x37ab59e4 ^ 0x5a086cbf) + 122);
            andyFileTwo = new String(chars).intern();
        }
        ANDY_FILES = new String[]{andyFileOne, andyFileTwo};

        // As with the x86 list, the fifth and sixth entries are decoded first but appear last in
        // NOX_FILES.
        if (noxFileFive == null) {
            char[] chars = decodeNoxFileFive(501239899 - -1539408501 + 75);
            noxFileFive = new String(chars).intern();
        }
        if (noxFileSix == null) {
            char[] chars = decodeNoxFileSix((0x2cfd71b7 ^ 0x382e641d) - 96);
            noxFileSix = new String(chars).intern();
        }
        if (noxFileOne == null) {
            char[] chars = decodeNoxFileOne(1298098919 - 540143940 + 118);
            noxFileOne = new String(chars).intern();
        }
        if (noxFileTwo == null) {
            char[] chars = decodeNoxFileTwo((0x7c2ecfd ^ 0x2dd8288d) + 40);
            noxFileTwo = new String(chars).intern();
        }
        if (noxFileThree == null) {
            char[] chars = decodeNoxFileThree((0x36219c71 ^ 0x7fd389f9) + 28);
            noxFileThree = new String(chars).intern();
        }
        if (noxFileFour == null) {
            char[] chars = decodeNoxFileFour(-4 - 2085735823 ^ 0xd7956342);
            noxFileFour = new String(chars).intern();
        }
        // The order here is one through six, independent of the decode order above.
        NOX_FILES = new String[]{noxFileOne, noxFileTwo, noxFileThree, noxFileFour, noxFileFive, noxFileSix};

        if (propertyNameOne == null) {
            char[] chars = decodePropertyNameOne(383704713 - -590485100 - 30);
            propertyNameOne = new String(chars).intern();
        }
        if (propertyNameTwo == null) {
            char[] chars = decodePropertyNameTwo(550214067 - 276586830 - 22);
            propertyNameTwo = new String(chars).intern();
        }
        if (propertyNameThree == null) {
            char[] chars = decodePropertyNameThree((0x2565aa56 ^ 0x59407d0d) - 104);
            propertyNameThree = new String(chars).intern();
        }
        if (propertyNameFour == null) {
            char[] chars = decodePropertyNameFour((0x2a8abca5 ^ 0x7e62d84a) - 5);
            propertyNameFour = new String(chars).intern();
        }
        if (propertyNameFive == null) {
            char[] chars = decodePropertyNameFive(111 - 852892168 ^ 0x81468850);
            propertyNameFive = new String(chars).intern();
        }
        if (propertyNameSix == null) {
            char[] chars = decodePropertyNameSix(1585669122 - 717471655 - 44);
            propertyNameSix = new String(chars).intern();
        }
        // This value is shared by two PROPERTIES entries (the sixth and seventh). It must be
        // non-null before the array literal is evaluated.
        if (propertyValueOne == null) {
            char[] chars = decodePropertyValueOne(-107 - 1330508691 ^ 0xf666713a);
            propertyValueOne = new String(chars).intern();
        }
        if (propertyNameSeven == null) {
            char[] chars = decodePropertyNameSeven(1109105482 + 119394670 - 71);
            propertyNameSeven = new String(chars).intern();
        }
        if (propertyNameEight == null) {
            char[] chars = decodePropertyNameEight(1760100738 - 970679520 - 119);
            propertyNameEight = new String(chars).intern();
        }
        if (propertyNameNine == null) {
            char[] chars = decodePropertyNameNine(1064307155 - -907462865 - 101);
            propertyNameNine = new String(chars).intern();
        }
        if (propertyNameTen == null) {
            char[] chars = decodePropertyNameTen(665837476 - 627051403 - 119);
            propertyNameTen = new String(chars).intern();
        }
        if (propertyNameEleven == null) {
            char[] chars = decodePropertyNameEleven(190906975 - -211741487 + 43);
            propertyNameEleven = new String(chars).intern();
        }
        if (propertyValueTwo == null) {
            char[] chars = decodePropertyValueTwo(-77 - 1091552249 ^ 0xa4c32e58);
            propertyValueTwo = new String(chars).intern();
        }
        if (propertyNameTwelve == null) {
            char[] chars = decodePropertyNameTwelve((0x6fd8a160 ^ 0x702e8870) + 61);
            propertyNameTwelve = new String(chars).intern();
        }
        if (propertyValueThree == null) {
            char[] chars = decodePropertyValueThree(1196891791 + 906891105 - 25);
            propertyValueThree = new String(chars).intern();
        }
        if (propertyNameThirteen == null) {
            char[] chars = decodePropertyNameThirteen(896175046 + 1239019387 - 102);
            propertyNameThirteen = new String(chars).intern();
        }
        // This value is shared by the last two PROPERTIES entries.
        if (propertyValueFour == null) {
            char[] chars = decodePropertyValueFour(1374889164 - 1271941642 + 30);
            propertyValueFour = new String(chars).intern();
        }
        if (propertyNameFourteen == null) {
            char[] chars = decodePropertyNameFourteen(1411708251 - 383075785 - 24);
            propertyNameFourteen = new String(chars).intern();
        }
        // Array literal elements are evaluated left to right, after every field above is set. The
        // static initializer runs once per class load, so this array is built only once.
        PROPERTIES = new Property[]{
                new Property(propertyNameOne, null),
                new Property(propertyNameTwo, null),
                new Property(propertyNameThree, null),
                new Property(propertyNameFour, null),
                new Property(propertyNameFive, null),
                new Property(propertyNameSix, propertyValueOne),
                new Property(propertyNameSeven, propertyValueOne),
                new Property(propertyNameEight, qemuDriver),
                new Property(propertyNameNine, null),
                new Property(propertyNameTen, null),
                new Property(propertyNameEleven, propertyValueTwo),
                new Property(propertyNameTwelve, propertyValueThree),
                new Property(propertyNameThirteen, propertyValueFour),
                new Property(propertyNameFourteen, propertyValueFour)
        };
    }

    /**
     * The context is only stored here. Every new instance appends the three package names to its
     * own list, so each instance's list holds exactly three entries.
     */
    public EmulatorDetector(Context context) {
        this.mContext = context;
        // Unlike the static block, this guard can be false. The package-name fields are static, so
        // only the first construction decodes them and later instances reuse the interned strings.
        // There is no locking, so concurrent first constructions may each decode. Any of them
        // yields the same text.
        if (firstPackageName == null) {
            char[] chars = decodeFirstPackageName(2014694642 - 105858061 - 48);
            firstPackageName = new String(chars).intern();
        }
        // The list keeps insertion order, so the first, second and third names sit at indexes 0, 1
        // and 2.
        mListPackageName.add(firstPackageName);
        if (secondPackageName == null) {
            char[] chars = decodeSecondPackageName(46 - 1132435028 ^ 0xe721b00a);
            secondPackageName = new String(chars).intern();
        }
        mListPackageName.add(secondPackageName);
        if (thirdPackageName == null) {
            char[] chars = decodeThirdPackageName(779413217 - -975497952 - 83);
            thirdPackageName = new String(chars).intern();
        }
        mListPackageName.add(thirdPackageName);
    }

    /**
     * Returns true as soon as any path in targets exists, and stops checking the rest. An empty
     * array returns false. A null array, or a null element reached before a match, throws
     * NullPointerException.
     */
    public static boolean checkFiles(String[] targets) {
        for (String pipe : targets) {
            // This only builds a path object. Nothing is opened or created on disk.
            File file = new File(pipe);
            // File.exists() returns false both when the path is absent and when it cannot be
            // checked, for example because access is denied. Either case counts as "not found".
            if (file.exists()) {
                return true;
            }
        }
        // Reached only when no target exists, including when targets is empty.
        return false;
    }

    /**
     * True when this device matches any of the lists above: a known emulator file or pipe, a QEMU
     * driver named in the kernel's driver or CPU table, at least five of the QEMU properties, or an
     * installed emulator package that can be launched.
     */
    public boolean detect() {
        return checkFiles(GENY_FILES) || checkFiles(ANDY_FILES) || checkFiles(NOX_FILES) || checkFiles(BLUE_FILES)
                || checkFiles(PIPES) || checkFiles(X86_FILES) || checkQEmuDrivers() || checkQEmuProps() || checkPackageName();
    }

    private static boolean checkQEmuDrivers() {
        for (String path : new String[]{"/proc/tty/drivers", "/proc/cpuinfo"}) {
            try {
                String table = new String(Files.readAllBytes(new File(path).toPath()));
                for (String driver : QEMU_DRIVERS) {
                    if (table.contains(driver)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // An unreadable table counts as no match.
            }
        }
        return false;
    }

    /** A property counts when it is set and, where the list names a value, contains it. */
    private boolean checkQEmuProps() {
        int found = 0;
        for (Property property : PROPERTIES) {
            String value;
            try {
                value = (String) mContext.getClassLoader().loadClass("android.os.SystemProperties")
                        .getMethod("get", String.class).invoke(null, property.name);
            } catch (Exception e) {
                continue;
            }
            if (value != null && !value.isEmpty() && (property.seekValue == null || value.contains(property.seekValue))) {
                found++;
            }
        }
        return found >= 5;
    }

    private boolean checkPackageName() {
        PackageManager packageManager = mContext.getPackageManager();
        for (Object packageName : mListPackageName) {
            Intent launch = packageManager.getLaunchIntentForPackage((String) packageName);
            if (launch != null && !packageManager.queryIntentActivities(launch, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    // Each decoder rebuilds an obfuscated string from the given key.

    private static char[] decodePropertyValueFour(int key) {
        char[] chars = new char[3];
        // Casting to char keeps only the low 16 bits of the int. For example, (char) 0x12345 is
        // 0x2345. The upper half of the constant and of the key therefore never affects the
        // result.
        chars[2] = (char) (0xffffda8b ^ key);
        // Every later character is one already-set character XORed with a small constant. Each
        // line may read only indexes written earlier, so reordering these lines changes the
        // output.
        chars[0] = (char) (chars[2] ^ 0x18);
        chars[1] = (char) (chars[0] ^ 0x17);
        return chars;
    }

    private static char[] decodeNoxFileSix(int key) {
        // This decoder builds 23 characters. Each index from 0 to 22 is written exactly once.
        char[] chars = new char[23];
        // The first write seeds index 2 from the key. Every other character depends on it,
        // directly or through a chain of XORs.
        chars[2] = (char) (0x1533 ^ key);
        chars[10] = (char) (chars[2] ^ 0x17);
        chars[4] = (char) (chars[2] ^ 0xd);
        chars[8] = (char) (chars[2] ^ 0x1b);
        chars[16] = (char) (chars[4] ^ 2);
        chars[22] = (char) (chars[2] ^ 0x1f);
        chars[6] = (char) (chars[10] ^ 3);
        chars[14] = (char) (chars[6] ^ 0x15);
        chars[5] = (char) (chars[22] ^ 3);
        chars[1] = (char) (chars[4] ^ 7);
        chars[20] = (char) (chars[22] ^ 0x4b);
        chars[18] = (char) (chars[6] ^ 2);
        chars[0] = (char) (chars[1] ^ 0x5c);
        chars[21] = (char) (chars[20] ^ 0x5e);
        // XOR with 0 copies index 20 unchanged, so index 15 always equals index 20.
        chars[15] = (char) (chars[20] ^ 0);
        chars[19] = (char) (chars[21] ^ 0xb);
        chars[7] = (char) (chars[15] ^ 2);
        chars[9] = (char) (chars[10] ^ 7);
        chars[12] = (char) (chars[2] ^ 0x17);
        chars[3] = (char) (chars[16] ^ 5);
        chars[17] = (char) (chars[8] ^ 0);
        chars[11] = (char) (chars[16] ^ 0x59);
        chars[13] = (char) (chars[10] ^ 1);
        return chars;
    }

    private static char[] decodePropertyNameTwelve(int key) {
        // This decoder builds 17 characters from a seed at index 11.
        char[] chars = new char[17];
        chars[11] = (char) (0x2929 ^ key);
        chars[5] = (char) (chars[11] ^ 0xb);
        chars[9] = (char) (chars[11] ^ 0x10);
        chars[7] = (char) (chars[9] ^ 1);
        chars[14] = (char) (chars[9] ^ 0x1d);
        chars[8] = (char) (chars[14] ^ 0xa);
        chars[0] = (char) (chars[9] ^ 6);
        chars[12] = (char) (chars[14] ^ 0xc);
        chars[2] = (char) (chars[14] ^ 0x47);
        // XOR with 0 makes index 10 a copy of index 2.
        chars[10] = (char) (chars[2] ^ 0);
        chars[16] = (char) (chars[7] ^ 0x10);
        chars[4] = (char) (chars[7] ^ 7);
        chars[1] = (char) (chars[0] ^ 0x1d);
        chars[6] = (char) (chars[0] ^ 0x16);
        chars[15] = (char) (chars[11] ^ 7);
        chars[3] = (char) (chars[4] ^ 2);
        chars[13] = (char) (chars[8] ^ 0x15);
        return chars;
    }

    private static char[] decodeX86FileThree(int key) {
        char[] chars = new char[19];
        // The constant's 0xffff prefix is dropped by the char cast. Only its low 16 bits combine
        // with the key.
        chars[10] = (char) (0xffffacad ^ key);
        chars[7] = (char) (chars[10] ^ 0x78);
        chars[14] = (char) (chars[7] ^ 0x16);
        chars[3] = (char) (chars[14] ^ 0x5d);
        chars[0] = (char) (chars[14] ^ 0x4d);
        chars[13] = (char) (chars[10] ^ 0x2e);
        chars[9] = (char) (chars[13] ^ 0xc);
        chars[17] = (char) (chars[10] ^ 0x24);
        chars[15] = (char) (chars[10] ^ 0x60);
        chars[8] = (char) (chars[17] ^ 6);
        chars[12] = (char) (chars[10] ^ 9);
        chars[1] = (char) (chars[15] ^ 0x53);
        chars[6] = (char) (chars[13] ^ 0x1c);
        chars[4] = (char) (chars[15] ^ 0x58);
        chars[5] = (char) (chars[10] ^ 0x22);
        chars[16] = (char) (chars[15] ^ 0x18);
        chars[11] = (char) (chars[5] ^ 0x39);
        chars[18] = (char) (chars[7] ^ 0x4d);
        chars[2] = (char) (chars[7] ^ 0x58);
        return chars;
    }

    private static char[] decodeX86FileFive(int key) {
        char[] chars = new char[14];
        chars[8] = (char) (0xffff83cd ^ key);
        chars[10] = (char) (chars[8] ^ 9);
        chars[6] = (char) (chars[10] ^ 0x2b);
        chars[3] = (char) (chars[8] ^ 0x37);
        chars[0] = (char) (chars[3] ^ 7);
        chars[5] = (char) (chars[10] ^ 0x71);
        chars[7] = (char) (chars[10] ^ 0x2b);
        chars[4] = (char) (chars[3] ^ 3);
        chars[12] = (char) (chars[10] ^ 0x67);
        chars[13] = (char) (chars[7] ^ 0x42);
        chars[9] = (char) (chars[6] ^ 0x39);
        chars[2] = (char) (chars[12] ^ 0x4c);
        chars[11] = (char) (chars[3] ^ 0x19);
        chars[1] = (char) (chars[10] ^ 0x2c);
        return chars;
    }

    private static char[] decodeX86FileTwo(int key) {
        // Eight characters here. Index 4 is a copy of index 7 (XOR with 0).
        char[] chars = new char[8];
        chars[7] = (char) (0x4d52 ^ key);
        chars[4] = (char) (chars[7] ^ 0);
        chars[6] = (char) (chars[4] ^ 0x1f);
        chars[0] = (char) (chars[6] ^ 0x17);
        chars[2] = (char) (chars[0] ^ 0x4e);
        chars[3] = (char) (chars[0] ^ 0x56);
        chars[1] = (char) (chars[2] ^ 0xe);
        chars[5] = (char) (chars[3] ^ 0x5c);
        return chars;
    }

    private static char[] decodePropertyNameFour(int key) {
        // Nineteen characters seeded at index 0. Index 9 copies index 14 through XOR with 0.
        char[] chars = new char[19];
        chars[0] = (char) (0x649b ^ key);
        chars[12] = (char) (chars[0] ^ 0x2e);
        chars[17] = (char) (chars[12] ^ 0x2d);
        chars[11] = (char) (chars[0] ^ 0x14);
        chars[5] = (char) (chars[11] ^ 0x16);
        chars[8] = (char) (chars[5] ^ 0x15);
        chars[1] = (char) (chars[17] ^ 0x17);
        chars[18] = (char) (chars[5] ^ 0x12);
        chars[2] = (char) (chars[17] ^ 0x1f);
        chars[14] = (char) (chars[1] ^ 4);
        chars[16] = (char) (chars[12] ^ 0x3a);
        chars[10] = (char) (chars[17] ^ 0x19);
        chars[9] = (char) (chars[14] ^ 0);
        chars[15] = (char) (chars[8] ^ 0xb);
        chars[4] = (char) (chars[18] ^ 0x4f);
        chars[6] = (char) (chars[2] ^ 0xb);
        chars[7] = (char) (chars[12] ^ 0x71);
        chars[13] = (char) (chars[18] ^ 2);
        chars[3] = (char) (chars[0] ^ 4);
        return chars;
    }

    private static char[] decodeX86FileOne(int key) {
        // This decoder builds 22 characters seeded at index 10. Index 6 copies the seed, and index
        // 9 copies index 4.
        char[] chars = new char[22];
        chars[10] = (char) (0x534a ^ key);
        chars[18] = (char) (chars[10] ^ 0x52);
        chars[8] = (char) (chars[10] ^ 5);
        chars[0] = (char) (chars[8] ^ 0x14);
        chars[1] = (char) (chars[0] ^ 0x10);
        chars[21] = (char) (chars[8] ^ 2);
        chars[7] = (char) (chars[0] ^ 0x5b);
        chars[6] = (char) (chars[10] ^ 0);
        chars[5] = (char) (chars[18] ^ 0x42);
        chars[2] = (char) (chars[10] ^ 0x12);
        chars[19] = (char) (chars[5] ^ 0x5a);
        chars[11] = (char) (chars[19] ^ 0x5c);
        chars[17] = (char) (chars[5] ^ 0x4c);
        chars[12] = (char) (chars[17] ^ 0x57);
        chars[4] = (char) (chars[17] ^ 0x56);
        chars[16] = (char) (chars[21] ^ 0x1b);
        chars[14] = (char) (chars[8] ^ 5);
        chars[20] = (char) (chars[1] ^ 0x17);
        chars[15] = (char) (chars[16] ^ 0x27);
        chars[13] = (char) (chars[5] ^ 0x1d);
        chars[3] = (char) (chars[15] ^ 0x3a);
        chars[9] = (char) (chars[4] ^ 0);
        return chars;
    }

    private static char[] decodeNoxFileFive(int key) {
        char[] chars = new char[16];
        chars[2] = (char) (0xffffd362 ^ key);
        chars[6] = (char) (chars[2] ^ 0x14);
        chars[12] = (char) (chars[6] ^ 3);
        chars[3] = (char) (chars[2] ^ 0xa);
        chars[0] = (char) (chars[2] ^ 0x56);
        chars[4] = (char) (chars[0] ^ 0x5b);
        chars[13] = (char) (chars[12] ^ 1);
        chars[10] = (char) (chars[12] ^ 0);
        chars[1] = (char) (chars[10] ^ 0x1d);
        chars[8] = (char) (chars[2] ^ 0x1b);
        chars[5] = (char) (chars[6] ^ 8);
        chars[11] = (char) (chars[8] ^ 0x4d);
        chars[15] = (char) (chars[1] ^ 0x17);
        chars[14] = (char) (chars[11] ^ 0x57);
        chars[7] = (char) (chars[11] ^ 0);
        chars[9] = (char) (chars[15] ^ 0xd);
        return chars;
    }

    private static char[] decodeFirstPackageName(int key) {
        // This is the longest decoder at 46 characters, seeded at index 26. Each index is written
        // once, always after the index it reads.
        char[] chars = new char[46];
        chars[26] = (char) (0xffff88c7 ^ key);
        chars[20] = (char) (chars[26] ^ 0x13);
        chars[37] = (char) (chars[20] ^ 4);
        // Both index 11 and index 20 derive from the seed by XOR 0x13, so they always hold the
        // same character.
        chars[11] = (char) (chars[26] ^ 0x13);
        chars[13] = (char) (chars[37] ^ 1);
        chars[39] = (char) (chars[26] ^ 0xb);
        chars[9] = (char) (chars[37] ^ 0);
        chars[25] = (char) (chars[20] ^ 4);
        chars[32] = (char) (chars[39] ^ 0xc);
        chars[43] = (char) (chars[37] ^ 0xc);
        chars[23] = (char) (chars[20] ^ 2);
        chars[8] = (char) (chars[23] ^ 0xf);
        chars[14] = (char) (chars[11] ^ 0x13);
        chars[5] = (char) (chars[20] ^ 0xe);
        chars[7] = (char) (chars[5] ^ 8);
        chars[42] = (char) (chars[13] ^ 0x10);
        chars[28] = (char) (chars[11] ^ 0xd);
        chars[15] = (char) (chars[14] ^ 0x1d);
        chars[44] = (char) (chars[37] ^ 0xa);
        chars[27] = (char) (chars[39] ^ 0x57);
        chars[0] = (char) (chars[43] ^ 0xa);
        chars[31] = (char) (chars[0] ^ 0xc);
        chars[35] = (char) (chars[9] ^ 0x4b);
        chars[18] = (char) (chars[8] ^ 0x42);
        chars[4] = (char) (chars[27] ^ 0x49);
        chars[38] = (char) (chars[23] ^ 0xd);
        chars[2] = (char) (chars[8] ^ 1);
        chars[3] = (char) (chars[35] ^ 0);
        chars[40] = (char) (chars[32] ^ 0x18);
        chars[33] = (char) (chars[3] ^ 0x5a);
        chars[22] = (char) (chars[3] ^ 0x40);
        chars[45] = (char) (chars[39] ^ 0x17);
        chars[36] = (char) (chars[45] ^ 9);
        chars[21] = (char) (chars[2] ^ 0x18);
        chars[16] = (char) (chars[20] ^ 8);
        chars[41] = (char) (chars[38] ^ 1);
        chars[29] = (char) (chars[43] ^ 8);
        chars[12] = (char) (chars[0] ^ 0xd);
        chars[19] = (char) (chars[40] ^ 1);
        chars[24] = (char) (chars[29] ^ 9);
        chars[1] = (char) (chars[9] ^ 0xa);
        chars[17] = (char) (chars[26] ^ 0x16);
        chars[6] = (char) (chars[0] ^ 0xc);
        chars[34] = (char) (chars[2] ^ 0x1e);
        chars[10] = (char) (chars[27] ^ 0);
        chars[30] = (char) (chars[38] ^ 0x17);
        return chars;
    }

    private static char[] decodePipePathTwo(int key) {
        // Fourteen characters seeded at index 3.
        char[] chars = new char[14];
        chars[3] = (char) (0x74da ^ key);
        chars[7] = (char) (chars[3] ^ 0x1b);
        chars[5] = (char) (chars[7] ^ 0x1c);
        chars[8] = (char) (chars[7] ^ 0x18);
        chars[10] = (char) (chars[5] ^ 1);
        chars[1] = (char) (chars[8] ^ 0x11);
        chars[9] = (char) (chars[5] ^ 0x2e);
        chars[13] = (char) (chars[7] ^ 8);
        chars[6] = (char) (chars[10] ^ 0x15);
        chars[4] = (char) (chars[1] ^ 0x4b);
        chars[12] = (char) (chars[4] ^ 0x5f);
        chars[0] = (char) (chars[6] ^ 0x4a);
        chars[2] = (char) (chars[3] ^ 0x13);
        chars[11] = (char) (chars[6] ^ 0xc);
        return chars;
    }

    private static char[] decodePropertyNameFive(int key) {
        char[] chars = new char[19];
        chars[0] = (char) (0x6e46 ^ key);
        chars[11] = (char) (chars[0] ^ 0x2e);
        chars[8] = (char) (chars[11] ^ 0x33);
        chars[6] = (char) (chars[8] ^ 0xa);
        chars[3] = (char) (chars[0] ^ 4);
        chars[1] = (char) (chars[8] ^ 9);
        chars[7] = (char) (chars[8] ^ 0x42);
        chars[2] = (char) (chars[0] ^ 0x1c);
        chars[4] = (char) (chars[0] ^ 0x5f);
        chars[18] = (char) (chars[2] ^ 0x14);
        chars[12] = (char) (chars[2] ^ 9);
        chars[13] = (char) (chars[2] ^ 8);
        chars[16] = (char) (chars[13] ^ 0xc);
        chars[9] = (char) (chars[3] ^ 0x16);
        chars[15] = (char) (chars[13] ^ 0x16);
        chars[14] = (char) (chars[8] ^ 2);
        chars[10] = (char) (chars[1] ^ 1);
        chars[17] = (char) (chars[1] ^ 0x11);
        chars[5] = (char) (chars[9] ^ 0x10);
        return chars;
    }

    private static char[] decodeSecondPackageName(int key) {
        char[] chars = new char[14];
        chars[5] = (char) (0xffffd9bc ^ key);
        chars[12] = (char) (chars[5] ^ 7);
        chars[0] = (char) (chars[5] ^ 0xf);
        chars[6] = (char) (chars[5] ^ 0x19);
        chars[4] = (char) (chars[5] ^ 0xe);
        chars[9] = (char) (chars[5] ^ 0x18);
        chars[8] = (char) (chars[4] ^ 0x11);
        chars[10] = (char) (chars[8] ^ 0x12);
        chars[1] = (char) (chars[5] ^ 3);
        chars[13] = (char) (chars[9] ^ 7);
        chars[2] = (char) (chars[1] ^ 2);
        chars[11] = (char) (chars[12] ^ 8);
        chars[3] = (char) (chars[10] ^ 0x4f);
        chars[7] = (char) (chars[12] ^ 0xe);
        return chars;
    }

    private static char[] decodePipePathOne(int key) {
        // Seventeen characters seeded at index 2. Indexes 0, 4 and 11 all derive from it by XOR
        // 0x4a, so they always hold the same character.
        char[] chars = new char[17];
        chars[2] = (char) (0x7838 ^ key);
        chars[0] = (char) (chars[2] ^ 0x4a);
        chars[4] = (char) (chars[2] ^ 0x4a);
        chars[13] = (char) (chars[0] ^ 0x4a);
        chars[5] = (char) (chars[4] ^ 0x5c);
        chars[6] = (char) (chars[4] ^ 0x40);
        chars[11] = (char) (chars[2] ^ 0x4a);
        chars[14] = (char) (chars[13] ^ 8);
        chars[8] = (char) (chars[5] ^ 0x18);
        chars[15] = (char) (chars[13] ^ 0x10);
        chars[7] = (char) (chars[4] ^ 0x4c);
        chars[10] = (char) (chars[5] ^ 7);
        chars[9] = (char) (chars[5] ^ 0x16);
        chars[12] = (char) (chars[8] ^ 0x1a);
        chars[1] = (char) (chars[12] ^ 0x15);
        chars[16] = (char) (chars[14] ^ 9);
        chars[3] = (char) (chars[11] ^ 0x59);
        return chars;
    }

    private static char[] decodePropertyNameNine(int key) {
        // Twenty-three characters seeded at index 2. Index 9 is a plain copy of the seed.
        char[] chars = new char[23];
        chars[2] = (char) (0xffffd211 ^ key);
        chars[5] = (char) (chars[2] ^ 0x5c);
        chars[20] = (char) (chars[2] ^ 0x43);
        chars[7] = (char) (chars[5] ^ 0x17);
        chars[19] = (char) (chars[2] ^ 0x4b);
        chars[10] = (char) (chars[2] ^ 0x4f);
        chars[14] = (char) (chars[2] ^ 0x41);
        chars[18] = (char) (chars[2] ^ 0x5f);
        chars[8] = (char) (chars[2] ^ 0x42);
        chars[6] = (char) (chars[8] ^ 2);
        chars[15] = (char) (chars[5] ^ 0x1b);
        chars[16] = (char) (chars[2] ^ 0x4a);
        chars[21] = (char) (chars[20] ^ 0x18);
        chars[11] = (char) (chars[2] ^ 0x40);
        chars[4] = (char) (chars[10] ^ 4);
        chars[0] = (char) (chars[19] ^ 0x17);
        chars[13] = (char) (chars[19] ^ 0x17);
        chars[3] = (char) (chars[21] ^ 0x1e);
        chars[1] = (char) (chars[4] ^ 0xa);
        chars[9] = (char) (chars[2] ^ 0);
        chars[12] = (char) (chars[2] ^ 0x4a);
        chars[17] = (char) (chars[7] ^ 0x4b);
        chars[22] = (char) (chars[0] ^ 0x16);
        return chars;
    }

    private static char[] decodeNoxFileThree(int key) {
        // Fourteen characters seeded at index 12.
        char[] chars = new char[14];
        chars[12] = (char) (0x15d6 ^ key);
        chars[2] = (char) (chars[12] ^ 4);
        chars[1] = (char) (chars[12] ^ 0x17);
        chars[7] = (char) (chars[1] ^ 0x4b);
        chars[9] = (char) (chars[12] ^ 0x1d);
        chars[4] = (char) (chars[9] ^ 1);
        chars[11] = (char) (chars[12] ^ 0x5c);
        chars[5] = (char) (chars[4] ^ 0x1a);
        chars[13] = (char) (chars[5] ^ 0x17);
        chars[8] = (char) (chars[7] ^ 0x40);
        chars[10] = (char) (chars[13] ^ 0x1b);
        chars[0] = (char) (chars[1] ^ 0x10);
        chars[6] = (char) (chars[5] ^ 0x10);
        chars[3] = (char) (chars[11] ^ 0x4b);
        return chars;
    }

    private static char[] decodeX86FileEight(int key) {
        // Seventeen characters seeded at index 0. Indexes 2 and 8 both use XOR 3, so they match.
        char[] chars = new char[17];
        chars[0] = (char) (0xffff9433 ^ key);
        chars[10] = (char) (chars[0] ^ 0x1a);
        chars[2] = (char) (chars[0] ^ 3);
        chars[6] = (char) (chars[0] ^ 0x11);
        chars[5] = (char) (chars[2] ^ 2);
        chars[12] = (char) (chars[6] ^ 0x5c);
        chars[8] = (char) (chars[0] ^ 3);
        chars[16] = (char) (chars[10] ^ 0xc);
        chars[15] = (char) (chars[12] ^ 0x4a);
        chars[13] = (char) (chars[6] ^ 0x52);
        chars[1] = (char) (chars[8] ^ 0x13);
        chars[14] = (char) (chars[5] ^ 0x5a);
        chars[7] = (char) (chars[15] ^ 0x5c);
        chars[9] = (char) (chars[8] ^ 0x14);
        chars[11] = (char) (chars[14] ^ 0x56);
        chars[4] = (char) (chars[8] ^ 0x18);
        chars[3] = (char) (chars[15] ^ 0x17);
        return chars;
    }

    private static char[] decodeAndyFileOne(int key) {
        // Ten characters seeded at index 0.
        char[] chars = new char[10];
        chars[0] = (char) (0x3a3 ^ key);
        chars[6] = (char) (chars[0] ^ 7);
        chars[8] = (char) (chars[6] ^ 5);
        chars[1] = (char) (chars[0] ^ 0x15);
        chars[3] = (char) (chars[8] ^ 5);
        chars[7] = (char) (chars[8] ^ 0xa);
        chars[4] = (char) (chars[3] ^ 3);
        chars[5] = (char) (chars[4] ^ 0x4c);
        chars[2] = (char) (chars[3] ^ 0x15);
        chars[9] = (char) (chars[0] ^ 0x1f);
        return chars;
    }

    private static char[] decodeX86FileFour(int key) {
        // Sixteen characters seeded at index 5. Index 3 copies the seed, and index 6 equals the
        // seed too, since XOR 0x5a is applied twice.
        char[] chars = new char[16];
        chars[5] = (char) (0x1641 ^ key);
        chars[13] = (char) (chars[5] ^ 0x5a);
        chars[6] = (char) (chars[13] ^ 0x5a);
        chars[9] = (char) (chars[5] ^ 0x2b);
        chars[14] = (char) (chars[6] ^ 6);
        chars[10] = (char) (chars[14] ^ 0xa);
        chars[15] = (char) (chars[9] ^ 0x3c);
        chars[2] = (char) (chars[6] ^ 0x1d);
        chars[12] = (char) (chars[14] ^ 0x44);
        chars[1] = (char) (chars[12] ^ 0x58);
        chars[0] = (char) (chars[9] ^ 0x36);
        chars[8] = (char) (chars[5] ^ 0x39);
        chars[11] = (char) (chars[15] ^ 0x5b);
        chars[4] = (char) (chars[2] ^ 0x47);
        chars[3] = (char) (chars[5] ^ 0);
        chars[7] = (char) (chars[8] ^ 0x1b);
        return chars;
    }

    private static char[] decodeAndyFileTwo(int key) {
        // Fifteen characters seeded at index 8.
        char[] chars = new char[15];
        chars[8] = (char) (0x35b4 ^ key);
        chars[2] = (char) (chars[8] ^ 0x17);
        chars[14] = (char) (chars[8] ^ 2);
        chars[10] = (char) (chars[2] ^ 0x12);
        chars[4] = (char) (chars[2] ^ 0x18);
        chars[0] = (char) (chars[2] ^ 3);
        chars[11] = (char) (chars[2] ^ 0xf);
        chars[5] = (char) (chars[8] ^ 0x15);
        chars[3] = (char) (chars[4] ^ 0xb);
        chars[7] = (char) (chars[10] ^ 0x4a);
        chars[1] = (char) (chars[5] ^ 0x11);
        chars[12] = (char) (chars[14] ^ 0x4d);
        chars[9] = (char) (chars[3] ^ 0xb);
        chars[6] = (char) (chars[11] ^ 0x1d);
        chars[13] = (char) (chars[6] ^ 0x16);
        return chars;
    }

    private static char[] decodePropertyNameEight(int key) {
        // Eleven characters seeded at index 5.
        char[] chars = new char[11];
        chars[5] = (char) (0xffff9c59 ^ key);
        chars[10] = (char) (chars[5] ^ 0x17);
        chars[8] = (char) (chars[5] ^ 0x13);
        chars[3] = (char) (chars[10] ^ 0xd);
        chars[2] = (char) (chars[10] ^ 0x4b);
        chars[0] = (char) (chars[3] ^ 0x1a);
        chars[6] = (char) (chars[0] ^ 0x16);
        chars[4] = (char) (chars[10] ^ 4);
        chars[9] = (char) (chars[10] ^ 0x17);
        chars[1] = (char) (chars[5] ^ 0x1d);
        chars[7] = (char) (chars[10] ^ 0x12);
        return chars;
    }

    private static char[] decodePropertyNameSix(int key) {
        // Thirteen characters seeded at index 2. Indexes 0 and 12 both use XOR 0x5c on the seed,
        // so they match.
        char[] chars = new char[13];
        chars[2] = (char) (0xffffa401 ^ key);
        chars[5] = (char) (chars[2] ^ 0x41);
        chars[6] = (char) (chars[5] ^ 0x1b);
        chars[12] = (char) (chars[2] ^ 0x5c);
        chars[9] = (char) (chars[6] ^ 0x15);
        chars[1] = (char) (chars[9] ^ 0xe);
        chars[0] = (char) (chars[2] ^ 0x5c);
        chars[4] = (char) (chars[0] ^ 0x1d);
        chars[8] = (char) (chars[6] ^ 0x1b);
        chars[10] = (char) (chars[5] ^ 0xb);
        chars[11] = (char) (chars[2] ^ 0x4b);
        chars[3] = (char) (chars[4] ^ 0xd);
        chars[7] = (char) (chars[11] ^ 9);
        return chars;
    }

    private static char[] decodePropertyNameEleven(int key) {
        // Fourteen characters seeded at index 3. Indexes 4 and 7 use the same XOR on index 5, and
        // index 11 copies index 7.
        char[] chars = new char[14];
        chars[3] = (char) (0xffffedd2 ^ key);
        chars[5] = (char) (chars[3] ^ 0x19);
        chars[8] = (char) (chars[5] ^ 0x1e);
        chars[7] = (char) (chars[5] ^ 0x17);
        chars[12] = (char) (chars[5] ^ 0x1f);
        chars[4] = (char) (chars[5] ^ 0x17);
        chars[13] = (char) (chars[3] ^ 0x1e);
        chars[6] = (char) (chars[12] ^ 3);
        chars[1] = (char) (chars[7] ^ 0xa);
        chars[2] = (char) (chars[1] ^ 0x41);
        chars[11] = (char) (chars[7] ^ 0);
        chars[0] = (char) (chars[1] ^ 0x1d);
        chars[10] = (char) (chars[12] ^ 0x1c);
        chars[9] = (char) (chars[3] ^ 0x45);
        return chars;
    }

    private static char[] decodeBlueFile(int key) {
        // Forty characters seeded at index 13. Indexes 1 and 39 both use XOR 0x12 on the seed, so
        // they match.
        char[] chars = new char[40];
        chars[13] = (char) (0x4589 ^ key);
        chars[1] = (char) (chars[13] ^ 0x12);
        chars[16] = (char) (chars[13] ^ 0x4e);
        chars[20] = (char) (chars[13] ^ 0x4f);
        chars[11] = (char) (chars[1] ^ 5);
        chars[39] = (char) (chars[13] ^ 0x12);
        chars[28] = (char) (chars[20] ^ 0x4d);
        chars[12] = (char) (chars[13] ^ 0x4c);
        chars[8] = (char) (chars[28] ^ 0x13);
        chars[33] = (char) (chars[1] ^ 0x16);
        chars[2] = (char) (chars[28] ^ 0x1a);
        chars[27] = (char) (chars[28] ^ 2);
        chars[5] = (char) (chars[28] ^ 6);
        chars[18] = (char) (chars[13] ^ 0xe);
        chars[14] = (char) (chars[5] ^ 0x15);
        chars[17] = (char) (chars[14] ^ 0x13);
        chars[37] = (char) (chars[12] ^ 0x43);
        chars[35] = (char) (chars[5] ^ 0x11);
        chars[21] = (char) (chars[27] ^ 3);
        chars[38] = (char) (chars[21] ^ 5);
        chars[36] = (char) (chars[8] ^ 0x19);
        chars[31] = (char) (chars[20] ^ 0);
        chars[7] = (char) (chars[27] ^ 0x4e);
        chars[22] = (char) (chars[33] ^ 9);
        chars[24] = (char) (chars[36] ^ 0xc);
        chars[0] = (char) (chars[31] ^ 1);
        chars[15] = (char) (chars[24] ^ 0x15);
        chars[32] = (char) (chars[0] ^ 0x5c);
        chars[4] = (char) (chars[37] ^ 0x1a);
        chars[10] = (char) (chars[14] ^ 0x19);
        chars[19] = (char) (chars[11] ^ 0x1b);
        chars[29] = (char) (chars[7] ^ 0x44);
        chars[25] = (char) (chars[19] ^ 0x1e);
        chars[23] = (char) (chars[17] ^ 0x16);
        chars[3] = (char) (chars[17] ^ 0x10);
        chars[26] = (char) (chars[21] ^ 0x16);
        chars[6] = (char) (chars[5] ^ 8);
        chars[30] = (char) (chars[15] ^ 3);
        chars[9] = (char) (chars[20] ^ 0x5c);
        chars[34] = (char) (chars[5] ^ 0x11);
        return chars;
    }

    private static char[] decodePropertyNameSeven(int key) {
        // Eleven characters seeded at index 3. Indexes 4 and 5 are copies of index 1.
        char[] chars = new char[11];
        chars[3] = (char) (0x6c13 ^ key);
        chars[1] = (char) (chars[3] ^ 0xd);
        chars[4] = (char) (chars[1] ^ 0);
        chars[9] = (char) (chars[1] ^ 0xb);
        chars[8] = (char) (chars[9] ^ 0xb);
        chars[7] = (char) (chars[1] ^ 2);
        chars[0] = (char) (chars[9] ^ 0x16);
        chars[6] = (char) (chars[1] ^ 0x1b);
        chars[5] = (char) (chars[4] ^ 0);
        chars[10] = (char) (chars[7] ^ 8);
        chars[2] = (char) (chars[4] ^ 0x41);
        return chars;
    }

    private static char[] decodePropertyNameFourteen(int key) {
        // Fifteen characters seeded at index 12. Indexes 2 and 10 both use XOR 0x4f on the seed,
        // so they match.
        char[] chars = new char[15];
        chars[12] = (char) (0xffffaf1b ^ key);
        chars[2] = (char) (chars[12] ^ 0x4f);
        chars[6] = (char) (chars[2] ^ 0x4a);
        chars[4] = (char) (chars[12] ^ 0x13);
        chars[13] = (char) (chars[4] ^ 0x1f);
        chars[10] = (char) (chars[12] ^ 0x4f);
        chars[14] = (char) (chars[2] ^ 0x4b);
        chars[7] = (char) (chars[14] ^ 0x10);
        chars[11] = (char) (chars[13] ^ 3);
        chars[9] = (char) (chars[11] ^ 0x1a);
        chars[8] = (char) (chars[9] ^ 0x17);
        chars[1] = (char) (chars[2] ^ 0x41);
        chars[0] = (char) (chars[6] ^ 0x16);
        chars[5] = (char) (chars[13] ^ 2);
        chars[3] = (char) (chars[5] ^ 0x1f);
        return chars;
    }

    private static char[] decodePropertyNameTen(int key) {
        // Nineteen characters seeded at index 15. Index 2 copies index 9, and index 17 copies
        // index 11.
        char[] chars = new char[19];
        chars[15] = (char) (0xffffd3c5 ^ key);
        chars[18] = (char) (chars[15] ^ 0x14);
        chars[8] = (char) (chars[18] ^ 0x1f);
        chars[10] = (char) (chars[18] ^ 2);
        chars[11] = (char) (chars[10] ^ 0x14);
        chars[16] = (char) (chars[18] ^ 0x1f);
        chars[1] = (char) (chars[16] ^ 3);
        chars[17] = (char) (chars[11] ^ 0);
        chars[4] = (char) (chars[8] ^ 9);
        chars[3] = (char) (chars[11] ^ 0xe);
        chars[0] = (char) (chars[17] ^ 0x17);
        chars[13] = (char) (chars[15] ^ 0x12);
        chars[7] = (char) (chars[18] ^ 0x16);
        chars[5] = (char) (chars[18] ^ 1);
        chars[14] = (char) (chars[10] ^ 0x5f);
        chars[9] = (char) (chars[1] ^ 0x41);
        chars[12] = (char) (chars[17] ^ 8);
        chars[6] = (char) (chars[15] ^ 9);
        chars[2] = (char) (chars[9] ^ 0);
        return chars;
    }

    private static char[] decodePropertyNameThirteen(int key) {
        // Sixteen characters seeded at index 9. Indexes 2 and 10 match, and so do indexes 0 and 4.
        char[] chars = new char[16];
        chars[9] = (char) (0x7aaf ^ key);
        chars[11] = (char) (chars[9] ^ 0x19);
        chars[2] = (char) (chars[9] ^ 0x5a);
        chars[6] = (char) (chars[9] ^ 0x10);
        chars[3] = (char) (chars[11] ^ 0x1d);
        chars[12] = (char) (chars[11] ^ 2);
        chars[8] = (char) (chars[3] ^ 0x13);
        chars[5] = (char) (chars[6] ^ 0xb);
        chars[0] = (char) (chars[12] ^ 0x1d);
        chars[15] = (char) (chars[0] ^ 0x1e);
        chars[4] = (char) (chars[12] ^ 0x1d);
        chars[10] = (char) (chars[9] ^ 0x5a);
        chars[14] = (char) (chars[15] ^ 9);
        chars[1] = (char) (chars[5] ^ 0);
        chars[13] = (char) (chars[15] ^ 8);
        chars[7] = (char) (chars[14] ^ 0x10);
        return chars;
    }

    private static char[] decodePropertyValueThree(int key) {
        // Seven characters seeded at index 6. Index 3 copies index 1.
        char[] chars = new char[7];
        chars[6] = (char) (0x2db4 ^ key);
        chars[1] = (char) (chars[6] ^ 6);
        chars[0] = (char) (chars[1] ^ 2);
        chars[3] = (char) (chars[1] ^ 0);
        chars[2] = (char) (chars[1] ^ 0xb);
        chars[4] = (char) (chars[3] ^ 0x17);
        chars[5] = (char) (chars[2] ^ 7);
        return chars;
    }

    private static char[] decodeX86FileSeven(int key) {
        // Fourteen characters seeded at index 7. Index 0 copies index 2, and index 4 copies index
        // 11.
        char[] chars = new char[14];
        chars[7] = (char) (0x6220 ^ key);
        chars[5] = (char) (chars[7] ^ 0x19);
        chars[10] = (char) (chars[5] ^ 0x40);
        chars[9] = (char) (chars[7] ^ 0x57);
        chars[8] = (char) (chars[10] ^ 0x4e);
        chars[2] = (char) (chars[10] ^ 0x5f);
        chars[11] = (char) (chars[5] ^ 0x58);
        chars[3] = (char) (chars[11] ^ 0x5a);
        chars[0] = (char) (chars[2] ^ 0);
        chars[4] = (char) (chars[11] ^ 0);
        chars[6] = (char) (chars[4] ^ 0x4c);
        chars[12] = (char) (chars[3] ^ 6);
        chars[1] = (char) (chars[2] ^ 7);
        chars[13] = (char) (chars[4] ^ 0x4d);
        return chars;
    }

    private static char[] decodeNoxFileTwo(int key) {
        // Eleven characters seeded at index 1. Index 0 and index 2 both use XOR 0x1d on index 3,
        // so they match.
        char[] chars = new char[11];
        chars[1] = (char) (0xffffc4f6 ^ key);
        chars[3] = (char) (chars[1] ^ 0x1a);
        chars[2] = (char) (chars[3] ^ 0x1d);
        chars[7] = (char) (chars[1] ^ 0x16);
        chars[5] = (char) (chars[7] ^ 0x16);
        chars[0] = (char) (chars[3] ^ 0x1d);
        chars[10] = (char) (chars[3] ^ 0x17);
        chars[6] = (char) (chars[2] ^ 6);
        chars[4] = (char) (chars[3] ^ 0x5a);
        chars[9] = (char) (chars[6] ^ 0x1d);
        chars[8] = (char) (chars[10] ^ 0x4d);
        return chars;
    }

    private static char[] decodeThirdPackageName(int key) {
        // Fourteen characters seeded at index 6. Index 13 copies index 12.
        char[] chars = new char[14];
        chars[6] = (char) (0xffffd109 ^ key);
        chars[5] = (char) (chars[6] ^ 0xe);
        chars[4] = (char) (chars[5] ^ 0xb);
        chars[11] = (char) (chars[6] ^ 6);
        chars[9] = (char) (chars[4] ^ 0x1a);
        chars[12] = (char) (chars[5] ^ 0x19);
        chars[2] = (char) (chars[6] ^ 0xa);
        chars[7] = (char) (chars[9] ^ 0x16);
        chars[10] = (char) (chars[7] ^ 0x40);
        chars[8] = (char) (chars[9] ^ 0x17);
        chars[3] = (char) (chars[11] ^ 0x4f);
        chars[1] = (char) (chars[3] ^ 0x41);
        chars[0] = (char) (chars[9] ^ 0x1b);
        chars[13] = (char) (chars[12] ^ 0);
        return chars;
    }

    private static char[] decodeNoxFileOne(int key) {
        // Nine characters seeded at index 2.
        char[] chars = new char[9];
        chars[2] = (char) (0x7a6d ^ key);
        chars[4] = (char) (chars[2] ^ 0x16);
        chars[7] = (char) (chars[2] ^ 0x1b);
        chars[8] = (char) (chars[4] ^ 0x1a);
        chars[1] = (char) (chars[8] ^ 0xb);
        chars[3] = (char) (chars[2] ^ 0x15);
        chars[6] = (char) (chars[7] ^ 1);
        chars[0] = (char) (chars[2] ^ 0x12);
        chars[5] = (char) (chars[0] ^ 0x48);
        return chars;
    }

    private static char[] decodePropertyNameThree(int key) {
        // Sixteen characters seeded at index 11.
        char[] chars = new char[16];
        chars[11] = (char) (0xffffd69d ^ key);
        chars[12] = (char) (chars[11] ^ 5);
        chars[9] = (char) (chars[12] ^ 0xa);
        chars[1] = (char) (chars[12] ^ 0xe);
        chars[8] = (char) (chars[11] ^ 3);
        chars[2] = (char) (chars[12] ^ 6);
        chars[14] = (char) (chars[1] ^ 0x1c);
        chars[7] = (char) (chars[9] ^ 0x4f);
        chars[6] = (char) (chars[1] ^ 0x12);
        chars[3] = (char) (chars[2] ^ 0x18);
        chars[4] = (char) (chars[11] ^ 0x40);
        chars[5] = (char) (chars[4] ^ 0x46);
        chars[0] = (char) (chars[5] ^ 0x19);
        chars[15] = (char) (chars[7] ^ 0x5d);
        chars[13] = (char) (chars[5] ^ 0xd);
        chars[10] = (char) (chars[7] ^ 0x47);
        return chars;
    }

    private static char[] decodeGenyFileOne(int key) {
        // Seventeen characters seeded at index 1. Indexes 4 and 11 both use XOR 0x4b on the seed,
        // so they match.
        char[] chars = new char[17];
        chars[1] = (char) (0xffffa043 ^ key);
        chars[4] = (char) (chars[1] ^ 0x4b);
        chars[11] = (char) (chars[1] ^ 0x4b);
        chars[16] = (char) (chars[4] ^ 0x4b);
        chars[10] = (char) (chars[1] ^ 0x10);
        chars[13] = (char) (chars[1] ^ 1);
        chars[3] = (char) (chars[13] ^ 0x13);
        chars[9] = (char) (chars[16] ^ 1);
        chars[12] = (char) (chars[3] ^ 0x11);
        chars[15] = (char) (chars[3] ^ 0xf);
        chars[8] = (char) (chars[4] ^ 0x44);
        chars[2] = (char) (chars[8] ^ 0xe);
        chars[14] = (char) (chars[4] ^ 0x41);
        chars[7] = (char) (chars[10] ^ 0x17);
        chars[0] = (char) (chars[14] ^ 0x41);
        chars[6] = (char) (chars[15] ^ 0x16);
        chars[5] = (char) (chars[11] ^ 0x5c);
        return chars;
    }

    private static char[] decodePropertyValueTwo(int key) {
        // The whole result is a single character taken from the key's low 16 bits.
        return new char[]{(char) (0x15d3 ^ key)};
    }

    private static char[] decodeNoxFileFour(int key) {
        // Twenty characters seeded at index 11. Index 16 copies index 19.
        char[] chars = new char[20];
        chars[11] = (char) (0x5100 ^ key);
        chars[13] = (char) (chars[11] ^ 0x40);
        chars[12] = (char) (chars[11] ^ 0x41);
        chars[7] = (char) (chars[13] ^ 0x40);
        chars[1] = (char) (chars[12] ^ 0x1d);
        chars[5] = (char) (chars[1] ^ 0x16);
        chars[3] = (char) (chars[5] ^ 0x16);
        chars[19] = (char) (chars[3] ^ 3);
        chars[16] = (char) (chars[19] ^ 0);
        chars[17] = (char) (chars[5] ^ 0x17);
        chars[6] = (char) (chars[16] ^ 0x1d);
        chars[15] = (char) (chars[3] ^ 0x5e);
        chars[8] = (char) (chars[3] ^ 0x11);
        chars[2] = (char) (chars[17] ^ 0xb);
        chars[4] = (char) (chars[16] ^ 4);
        chars[9] = (char) (chars[1] ^ 0x1a);
        chars[10] = (char) (chars[17] ^ 0x1c);
        chars[18] = (char) (chars[4] ^ 0x1b);
        chars[14] = (char) (chars[13] ^ 0x17);
        chars[0] = (char) (chars[3] ^ 0x5c);
        return chars;
    }

    private static char[] decodePropertyValueOne(int key) {
        // Seven characters seeded at index 3. Indexes 1 and 6 are both plain copies of it.
        char[] chars = new char[7];
        chars[3] = (char) (0x7d56 ^ key);
        chars[6] = (char) (chars[3] ^ 0);
        chars[1] = (char) (chars[6] ^ 0);
        chars[4] = (char) (chars[3] ^ 1);
        chars[5] = (char) (chars[4] ^ 0x18);
        chars[2] = (char) (chars[4] ^ 4);
        chars[0] = (char) (chars[4] ^ 0x1a);
        return chars;
    }

    private static char[] decodePropertyNameOne(int key) {
        // Fourteen characters seeded at index 13.
        char[] chars = new char[14];
        chars[13] = (char) (0xfffff4b3 ^ key);
        chars[0] = (char) (chars[13] ^ 0xd);
        chars[4] = (char) (chars[13] ^ 0x4a);
        chars[9] = (char) (chars[13] ^ 0x15);
        chars[12] = (char) (chars[9] ^ 4);
        chars[6] = (char) (chars[12] ^ 3);
        chars[2] = (char) (chars[9] ^ 0x18);
        chars[1] = (char) (chars[12] ^ 0x1b);
        chars[10] = (char) (chars[6] ^ 0x13);
        chars[8] = (char) (chars[6] ^ 0x58);
        chars[3] = (char) (chars[8] ^ 0x5a);
        chars[7] = (char) (chars[3] ^ 0x17);
        chars[5] = (char) (chars[1] ^ 0x1d);
        chars[11] = (char) (chars[9] ^ 0x1c);
        return chars;
    }

    private static char[] decodeQemuDriver(int key) {
        // Eight characters seeded at index 2. The same qemuDriver string also serves as a property
        // value.
        char[] chars = new char[8];
        chars[2] = (char) (0xfffffa6f ^ key);
        chars[6] = (char) (chars[2] ^ 0x1f);
        chars[5] = (char) (chars[2] ^ 5);
        chars[1] = (char) (chars[6] ^ 0x1c);
        chars[7] = (char) (chars[6] ^ 0x1b);
        chars[4] = (char) (chars[7] ^ 0xe);
        chars[3] = (char) (chars[7] ^ 0xc);
        chars[0] = (char) (chars[6] ^ 0x14);
        return chars;
    }

    private static char[] decodeX86FileSix(int key) {
        // Twelve characters seeded at index 6. Indexes 4 and 7 both use XOR 0x5a on index 10, so
        // they match.
        char[] chars = new char[12];
        chars[6] = (char) (0xffffe483 ^ key);
        chars[11] = (char) (chars[6] ^ 0x40);
        chars[10] = (char) (chars[11] ^ 0xe);
        chars[1] = (char) (chars[6] ^ 5);
        chars[4] = (char) (chars[10] ^ 0x5a);
        chars[5] = (char) (chars[6] ^ 0x58);
        chars[8] = (char) (chars[10] ^ 0x57);
        chars[0] = (char) (chars[4] ^ 4);
        chars[7] = (char) (chars[10] ^ 0x5a);
        chars[2] = (char) (chars[6] ^ 2);
        chars[3] = (char) (chars[6] ^ 0x17);
        chars[9] = (char) (chars[4] ^ 0x1a);
        return chars;
    }

    private static char[] decodeGenyFileTwo(int key) {
        // Twenty-six characters seeded at index 1. Index 22 copies index 2.
        char[] chars = new char[26];
        chars[1] = (char) (0xffffd31d ^ key);
        chars[23] = (char) (chars[1] ^ 0xa);
        chars[0] = (char) (chars[1] ^ 0x4b);
        chars[12] = (char) (chars[23] ^ 0xc);
        chars[2] = (char) (chars[0] ^ 0x4a);
        chars[6] = (char) (chars[0] ^ 0x40);
        chars[3] = (char) (chars[12] ^ 0x14);
        chars[16] = (char) (chars[2] ^ 7);
        chars[17] = (char) (chars[6] ^ 0xe);
        chars[18] = (char) (chars[0] ^ 0x41);
        chars[14] = (char) (chars[0] ^ 0x5c);
        chars[22] = (char) (chars[2] ^ 0);
        chars[8] = (char) (chars[6] ^ 4);
        chars[13] = (char) (chars[8] ^ 0xa);
        chars[25] = (char) (chars[3] ^ 0x12);
        chars[19] = (char) (chars[8] ^ 0xf);
        chars[24] = (char) (chars[14] ^ 0xa);
        chars[10] = (char) (chars[2] ^ 0x11);
        chars[20] = (char) (chars[1] ^ 0x3b);
        chars[5] = (char) (chars[10] ^ 7);
        chars[4] = (char) (chars[23] ^ 0x41);
        chars[7] = (char) (chars[19] ^ 7);
        chars[11] = (char) (chars[8] ^ 0x44);
        chars[15] = (char) (chars[19] ^ 1);
        chars[9] = (char) (chars[16] ^ 7);
        chars[21] = (char) (chars[2] ^ 2);
        return chars;
    }

    private static char[] decodePropertyNameTwo(int key) {
        // Nineteen characters seeded at index 1. Indexes 5 and 18 both use XOR 0x1d on the seed,
        // so they match.
        char[] chars = new char[19];
        chars[1] = (char) (0x3821 ^ key);
        chars[18] = (char) (chars[1] ^ 0x1d);
        chars[0] = (char) (chars[18] ^ 0x1a);
        chars[15] = (char) (chars[0] ^ 0x1b);
        chars[3] = (char) (chars[15] ^ 6);
        chars[4] = (char) (chars[0] ^ 0x47);
        chars[13] = (char) (chars[4] ^ 3);
        chars[9] = (char) (chars[1] ^ 0x1f);
        chars[8] = (char) (chars[18] ^ 0x5d);
        chars[7] = (char) (chars[3] ^ 0x17);
        chars[2] = (char) (chars[3] ^ 0x1d);
        chars[14] = (char) (chars[15] ^ 2);
        chars[16] = (char) (chars[15] ^ 0x1d);
        chars[11] = (char) (chars[0] ^ 4);
        chars[5] = (char) (chars[1] ^ 0x1d);
        chars[6] = (char) (chars[9] ^ 7);
        chars[17] = (char) (chars[3] ^ 4);
        chars[12] = (char) (chars[5] ^ 6);
        chars[10] = (char) (chars[5] ^ 0x16);
        return chars;
    }
}
