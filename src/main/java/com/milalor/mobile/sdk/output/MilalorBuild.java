/*
 * Takes a one-time snapshot of the device's android.os.Build values into immutable public fields,
 * and can render that snapshot as one text line of labelled values ending in a closing brace. The
 * constructor reads each Build value in its own try block. A read that throws leaves only that
 * field at null (or 0 for time) and logs the exception under a tag built at runtime; the remaining
 * reads still run. toString never reads Build again; it only formats the captured fields, putting
 * a runtime-built label before each one and formatting the three ABI arrays with Arrays.toString.
 * Instances share nothing but the static logger, so snapshots can be taken and printed in any
 * order.
 */
package com.milalor.mobile.sdk.output;

import android.os.Build;

import com.milalor.mobile.sdk.utils.MilalorLogger;

import java.util.Arrays;

/**
 * Each instance is a fixed copy taken when it was constructed. Every value field is final and
 * public, so it is assigned once in the constructor and then read directly by callers and by
 * toString.
 */
public class MilalorBuild {
    /**
     * One logger serves every instance. It is created once, when the class is initialized, and
     * within this class it is used only by the constructor's catch blocks.
     */
    protected static transient MilalorLogger.TagLogger LOG = MilalorLogger.forCaller();
    public final String board;
    public final String bootloader;
    public final String brand;
    public final String cpu_abi;
    public final String cpu_abi2;
    public final String device;
    public final String display;
    public final String fingerprint;
    public final String hardware;
    public final String host;
    public final String id;
    public final String manufacturer;
    public final String model;
    public final String product;
    public final String radio;
    /**
     * These three array fields hold the same array objects that the Build fields returned, because
     * assignment copies only the reference. Changing their elements therefore changes what Build
     * exposes to the rest of the process.
     */
    public final String[] supported_32_bit_abis;
    public final String[] supported_64_bit_abis;
    public final String[] supported_abis;
    public final String tags;
    /**
     * The only primitive field. Because a long cannot be null, a failed read leaves it at 0, and a
     * 0 here cannot be told apart from a real reading of 0.
     */
    public final long time;
    public final String type;
    public final String user;

    /**
     * Performs every Build read when the object is created, so later reads of the fields or calls
     * to toString never touch Build. The constructor catches Exception around each read rather
     * than letting it escape, so callers always get an instance, even if some of its fields are
     * null.
     */
    public MilalorBuild() {
        // Log tag assembled at runtime from encoded characters
        final char[] tagChars = new char[5];
        tagChars[4] = (char) (0x3a34 ^ 0x3a50);
        tagChars[2] = (char) (tagChars[4] ^ 0xd);
        tagChars[1] = (char) (tagChars[4] ^ 0x11);
        tagChars[0] = (char) (tagChars[4] ^ 0x26);
        tagChars[3] = (char) (tagChars[4] ^ 8);
        // intern returns the pooled canonical String, so every construction logs with the same tag
        // instance, although the character array is rebuilt on each call.
        final String TAG = new String(tagChars).intern();

        // The pattern used for every field starts here. A local buffer begins at null, and the
        // final field is assigned once, after the try/catch. A final field may be assigned only
        // once on every path, so assigning it in both the try and the catch would not compile. The
        // buffer instead carries either the read value or null into one assignment.
        String buffer_board = null;
        try {
            buffer_board = Build.BOARD;
        } catch (final Exception e) {
            // Logs the failure and falls through. The field then gets the buffer's null, and the
            // next read still runs.
            LOG.error(TAG, e);
        }
        board = buffer_board;

        String buffer_bootloader = null;
        try {
            buffer_bootloader = Build.BOOTLOADER;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        bootloader = buffer_bootloader;

        String buffer_brand = null;
        try {
            buffer_brand = Build.BRAND;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        brand = buffer_brand;

        String buffer_cpu_abi = null;
        try {
            buffer_cpu_abi = Build.CPU_ABI;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        cpu_abi = buffer_cpu_abi;

        String buffer_cpu_abi2 = null;
        try {
            buffer_cpu_abi2 = Build.CPU_ABI2;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        cpu_abi2 = buffer_cpu_abi2;

        String buffer_device = null;
        try {
            buffer_device = Build.DEVICE;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        device = buffer_device;

        String buffer_display = null;
        try {
            buffer_display = Build.DISPLAY;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        display = buffer_display;

        String buffer_fingerprint = null;
        try {
            buffer_fingerprint = Build.FINGERPRINT;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        fingerprint = buffer_fingerprint;

        String buffer_hardware = null;
        try {
            buffer_hardware = Build.HARDWARE;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        hardware = buffer_hardware;

        String buffer_host = null;
        try {
            buffer_host = Build.HOST;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        host = buffer_host;

        String buffer_id = null;
        try {
            buffer_id = Build.ID;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        id = buffer_id;

        String buffer_manufacturer = null;
        try {
            buffer_manufacturer = Build.MANUFACTURER;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        manufacturer = buffer_manufacturer;

        String buffer_model = null;
        try {
            buffer_model = Build.MODEL;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        model = buffer_model;

        String buffer_product = null;
        try {
            buffer_product = Build.PRODUCT;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        product = buffer_product;

        String buffer_radio = null;
        try {
            // Unlike the other reads, which take static fields, radio comes from calling
            // Build.getRadioVersion(), so the call itself runs inside the try.
            buffer_radio = Build.getRadioVersion();
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        radio = buffer_radio;

        String[] buffer_supported_32_bit_abis = null;
        try {
            // The three ABI arrays follow the same pattern as the strings. A throwing read leaves
            // that array field null, which toString later prints as the text "null".
            buffer_supported_32_bit_abis = Build.SUPPORTED_32_BIT_ABIS;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        supported_32_bit_abis = buffer_supported_32_bit_abis;

        String[] buffer_supported_64_bit_abis = null;
        try {
            buffer_supported_64_bit_abis = Build.SUPPORTED_64_BIT_ABIS;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        supported_64_bit_abis = buffer_supported_64_bit_abis;

        String[] buffer_supported_abis = null;
        try {
            buffer_supported_abis = Build.SUPPORTED_ABIS;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        supported_abis = buffer_supported_abis;

        String buffer_tags = null;
        try {
            buffer_tags = Build.TAGS;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        tags = buffer_tags;

        // The fallback here is 0L instead of null, because time is a primitive long.
        long buffer_time = 0L;
        try {
            buffer_time = Build.TIME;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        time = buffer_time;

        String buffer_type = null;
        try {
            buffer_type = Build.TYPE;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        type = buffer_type;

        String buffer_user = null;
        try {
            buffer_user = Build.USER;
        } catch (final Exception e) {
            LOG.error(TAG, e);
        }
        // After this assignment every final field has been assigned exactly once on every path,
        // which the compiler requires before the constructor can finish.
        user = buffer_user;
    }

    /**
     * Appends label and value pairs in a fixed order: board, bootloader, brand, cpu_abi, cpu_abi2,
     * device, display, fingerprint, hardware, host, id, manufacturer, model, product, radio, tags,
     * type, user. Then come the 32-bit, 64-bit and all-ABI arrays, then time, and finally a
     * closing '}'. This is not the order the fields are declared in. A null String field prints as
     * "null", because StringBuilder.append(String) writes that text for null.
     */
    @Override
    public String toString() {
        // Labels are assembled at runtime from encoded characters
        final char[] boardChars = new char[18];
        boardChars[14] = (char) (0xffff80e7 ^ 0xffff8095);
        boardChars[2] = (char) (boardChars[14] ^ 0x13);
        boardChars[5] = (char) (boardChars[14] ^ 0x30);
        boardChars[13] = (char) (boardChars[5] ^ 0x23);
        boardChars[16] = (char) (boardChars[14] ^ 0x4f);
        boardChars[6] = (char) (boardChars[5] ^ 0x37);
        boardChars[15] = (char) (boardChars[14] ^ 0x16);
        boardChars[4] = (char) (boardChars[13] ^ 0xe);
        boardChars[17] = (char) (boardChars[6] ^ 0x52);
        boardChars[8] = (char) (boardChars[6] ^ 0x19);
        boardChars[9] = (char) (boardChars[5] ^ 0x26);
        boardChars[7] = (char) (boardChars[9] ^ 0xd);
        boardChars[3] = (char) (boardChars[14] ^ 0x15);
        boardChars[1] = (char) (boardChars[9] ^ 0x11);
        boardChars[0] = (char) (boardChars[7] ^ 0x38);
        boardChars[10] = (char) (boardChars[6] ^ 0xe);
        boardChars[11] = (char) (boardChars[3] ^ 5);
        boardChars[12] = (char) (boardChars[6] ^ 0x1a);
        // Seeds the single builder with the first label and then the board value. Each later block
        // appends its label and then its value to this same builder, so the order of the blocks
        // sets the order of the output.
        final StringBuilder builder = new StringBuilder(new String(boardChars).intern()).append(board);

        // A 15-character label for bootloader, seeded at slot 0. Slots 5 and 8 are both slot 6
        // XORed with the same constant, so they hold the same character.
        final char[] bootloaderChars = new char[15];
        bootloaderChars[0] = (char) (0x21f4 ^ 0x21d3);
        bootloaderChars[6] = (char) (bootloaderChars[0] ^ 0x53);
        bootloaderChars[8] = (char) (bootloaderChars[6] ^ 0x1b);
        bootloaderChars[5] = (char) (bootloaderChars[6] ^ 0x1b);
        bootloaderChars[13] = (char) (bootloaderChars[8] ^ 0x52);
        bootloaderChars[14] = (char) (bootloaderChars[6] ^ 0x53);
        bootloaderChars[11] = (char) (bootloaderChars[6] ^ 0x11);
        bootloaderChars[10] = (char) (bootloaderChars[13] ^ 0x59);
        bootloaderChars[1] = (char) (bootloaderChars[0] ^ 0xb);
        bootloaderChars[12] = (char) (bootloaderChars[6] ^ 6);
        bootloaderChars[3] = (char) (bootloaderChars[12] ^ 0x10);
        bootloaderChars[9] = (char) (bootloaderChars[14] ^ 0x46);
        bootloaderChars[2] = (char) (bootloaderChars[10] ^ 0x44);
        bootloaderChars[7] = (char) (bootloaderChars[9] ^ 0xd);
        bootloaderChars[4] = (char) (bootloaderChars[9] ^ 0xe);
        builder.append(new String(bootloaderChars).intern()).append(bootloader);

        // A 10-character label for brand, seeded at slot 7, which six of the other nine slots read
        // directly.
        final char[] brandChars = new char[10];
        brandChars[7] = (char) (0x5c45 ^ 0x5c21);
        brandChars[9] = (char) (brandChars[7] ^ 0x43);
        brandChars[3] = (char) (brandChars[7] ^ 6);
        brandChars[8] = (char) (brandChars[7] ^ 0x59);
        brandChars[2] = (char) (brandChars[3] ^ 0x42);
        brandChars[0] = (char) (brandChars[2] ^ 7);
        brandChars[1] = (char) (brandChars[3] ^ 0x4e);
        brandChars[6] = (char) (brandChars[7] ^ 0xa);
        brandChars[5] = (char) (brandChars[7] ^ 5);
        brandChars[4] = (char) (brandChars[8] ^ 0x4f);
        builder.append(new String(brandChars).intern()).append(brand);

        // A 12-character label for cpu_abi, seeded at slot 4. Slot 2 feeds slot 10, which in turn
        // feeds slot 3, so these three lines must stay in that order.
        final char[] cpuAbiChars = new char[12];
        cpuAbiChars[4] = (char) (0xffffa0ad ^ 0xffffa0dd);
        cpuAbiChars[2] = (char) (cpuAbiChars[4] ^ 0x50);
        cpuAbiChars[11] = (char) (cpuAbiChars[4] ^ 0x57);
        cpuAbiChars[5] = (char) (cpuAbiChars[4] ^ 5);
        cpuAbiChars[7] = (char) (cpuAbiChars[4] ^ 0x11);
        cpuAbiChars[0] = (char) (cpuAbiChars[5] ^ 0x52);
        cpuAbiChars[9] = (char) (cpuAbiChars[7] ^ 8);
        cpuAbiChars[6] = (char) (cpuAbiChars[5] ^ 0x2a);
        cpuAbiChars[8] = (char) (cpuAbiChars[2] ^ 0x42);
        cpuAbiChars[10] = (char) (cpuAbiChars[2] ^ 0x1d);
        cpuAbiChars[3] = (char) (cpuAbiChars[10] ^ 0x5e);
        cpuAbiChars[1] = (char) (cpuAbiChars[0] ^ 0xb);
        builder.append(new String(cpuAbiChars).intern()).append(cpu_abi);

        // A 13-character label for cpu_abi2, seeded at slot 6. Most slots chain back through slot
        // 2, which must be filled before slots 5, 0, 7 and 11.
        final char[] cpuAbi2Chars = new char[13];
        cpuAbi2Chars[6] = (char) (0x42e1 ^ 0x42be);
        cpuAbi2Chars[2] = (char) (cpuAbi2Chars[6] ^ 0x7f);
        cpuAbi2Chars[5] = (char) (cpuAbi2Chars[2] ^ 0x55);
        cpuAbi2Chars[0] = (char) (cpuAbi2Chars[2] ^ 7);
        cpuAbi2Chars[9] = (char) (cpuAbi2Chars[0] ^ 0x4e);
        cpuAbi2Chars[8] = (char) (cpuAbi2Chars[9] ^ 0xb);
        cpuAbi2Chars[12] = (char) (cpuAbi2Chars[5] ^ 0x52);
        cpuAbi2Chars[4] = (char) (cpuAbi2Chars[8] ^ 0x12);
        cpuAbi2Chars[3] = (char) (cpuAbi2Chars[12] ^ 0x44);
        cpuAbi2Chars[1] = (char) (cpuAbi2Chars[0] ^ 0xb);
        cpuAbi2Chars[7] = (char) (cpuAbi2Chars[2] ^ 0x41);
        cpuAbi2Chars[10] = (char) (cpuAbi2Chars[5] ^ 0x47);
        cpuAbi2Chars[11] = (char) (cpuAbi2Chars[2] ^ 0x1d);
        builder.append(new String(cpuAbi2Chars).intern()).append(cpu_abi2);

        // An 11-character label for device, seeded at slot 8. Slot 10 is written before slot 9,
        // because slot 9 is derived from it.
        final char[] deviceChars = new char[11];
        deviceChars[8] = (char) (0x2501 ^ 0x2564);
        deviceChars[3] = (char) (deviceChars[8] ^ 1);
        deviceChars[7] = (char) (deviceChars[3] ^ 7);
        deviceChars[6] = (char) (deviceChars[3] ^ 0xd);
        deviceChars[2] = (char) (deviceChars[7] ^ 0x43);
        deviceChars[1] = (char) (deviceChars[8] ^ 0x49);
        deviceChars[5] = (char) (deviceChars[3] ^ 0x12);
        deviceChars[10] = (char) (deviceChars[3] ^ 0x43);
        deviceChars[0] = (char) (deviceChars[8] ^ 0x42);
        deviceChars[4] = (char) (deviceChars[2] ^ 0x45);
        deviceChars[9] = (char) (deviceChars[10] ^ 0x1a);
        builder.append(new String(deviceChars).intern()).append(device);

        // A 12-character label for display, seeded at slot 7. Slot 4 is derived through slot 10
        // and is then the base for most of the remaining slots.
        final char[] displayChars = new char[12];
        displayChars[7] = (char) (0x451e ^ 0x4572);
        displayChars[10] = (char) (displayChars[7] ^ 0x51);
        displayChars[4] = (char) (displayChars[10] ^ 0x54);
        displayChars[6] = (char) (displayChars[4] ^ 0x19);
        displayChars[8] = (char) (displayChars[4] ^ 8);
        displayChars[5] = (char) (displayChars[4] ^ 0x1a);
        displayChars[1] = (char) (displayChars[4] ^ 0x45);
        displayChars[2] = (char) (displayChars[5] ^ 0x53);
        displayChars[9] = (char) (displayChars[5] ^ 0xa);
        displayChars[3] = (char) (displayChars[4] ^ 0xd);
        displayChars[0] = (char) (displayChars[1] ^ 0xb);
        displayChars[11] = (char) (displayChars[8] ^ 0x46);
        builder.append(new String(displayChars).intern()).append(display);

        // A 16-character label for fingerprint, seeded at slot 5.
        final char[] fingerprintChars = new char[16];
        fingerprintChars[5] = (char) (0xffff94d5 ^ 0xffff94bb);
        fingerprintChars[8] = (char) (fingerprintChars[5] ^ 0x1c);
        // XOR with 0 leaves the value unchanged, so slot 10 is simply a copy of slot 8.
        fingerprintChars[10] = (char) (fingerprintChars[8] ^ 0);
        fingerprintChars[4] = (char) (fingerprintChars[8] ^ 0x1b);
        fingerprintChars[2] = (char) (fingerprintChars[10] ^ 0x52);
        fingerprintChars[12] = (char) (fingerprintChars[10] ^ 0x1c);
        fingerprintChars[7] = (char) (fingerprintChars[4] ^ 0xc);
        fingerprintChars[0] = (char) (fingerprintChars[7] ^ 0x42);
        fingerprintChars[14] = (char) (fingerprintChars[8] ^ 0x4f);
        fingerprintChars[3] = (char) (fingerprintChars[0] ^ 0x41);
        fingerprintChars[6] = (char) (fingerprintChars[7] ^ 2);
        fingerprintChars[9] = (char) (fingerprintChars[12] ^ 0x1e);
        fingerprintChars[13] = (char) (fingerprintChars[4] ^ 0x1d);
        fingerprintChars[1] = (char) (fingerprintChars[14] ^ 0x11);
        fingerprintChars[11] = (char) (fingerprintChars[2] ^ 0x49);
        fingerprintChars[15] = (char) (fingerprintChars[1] ^ 0xb);
        builder.append(new String(fingerprintChars).intern()).append(fingerprint);

        // A 13-character label for hardware, seeded at slot 6. Slots 10 and 11 both depend on slot
        // 12, which is filled just before them.
        final char[] hardwareChars = new char[13];
        hardwareChars[6] = (char) (0x2b60 ^ 0x2b04);
        hardwareChars[1] = (char) (hardwareChars[6] ^ 0x48);
        hardwareChars[4] = (char) (hardwareChars[6] ^ 5);
        hardwareChars[9] = (char) (hardwareChars[1] ^ 0x5e);
        hardwareChars[7] = (char) (hardwareChars[4] ^ 0x16);
        hardwareChars[3] = (char) (hardwareChars[7] ^ 0x1f);
        hardwareChars[0] = (char) (hardwareChars[9] ^ 0x55);
        hardwareChars[5] = (char) (hardwareChars[6] ^ 0x16);
        hardwareChars[2] = (char) (hardwareChars[1] ^ 0xc);
        hardwareChars[8] = (char) (hardwareChars[0] ^ 0x46);
        hardwareChars[12] = (char) (hardwareChars[7] ^ 0x50);
        hardwareChars[11] = (char) (hardwareChars[12] ^ 0x1a);
        hardwareChars[10] = (char) (hardwareChars[12] ^ 0x42);
        builder.append(new String(hardwareChars).intern()).append(hardware);

        // A 9-character label for host, seeded at slot 4, with slot 1 as the base for most of the
        // other slots.
        final char[] hostChars = new char[9];
        hostChars[4] = (char) (0xc66 ^ 0xc09);
        hostChars[1] = (char) (hostChars[4] ^ 0x43);
        hostChars[6] = (char) (hostChars[1] ^ 0x58);
        hostChars[5] = (char) (hostChars[6] ^ 7);
        hostChars[0] = (char) (hostChars[1] ^ 0xb);
        hostChars[2] = (char) (hostChars[0] ^ 7);
        hostChars[8] = (char) (hostChars[6] ^ 0x53);
        hostChars[7] = (char) (hostChars[1] ^ 0x11);
        hostChars[3] = (char) (hostChars[5] ^ 0x1b);
        builder.append(new String(hostChars).intern()).append(host);

        // The shortest label, 7 characters, for id, seeded at slot 5.
        final char[] idChars = new char[7];
        idChars[5] = (char) (0x66fd ^ 0x66c0);
        idChars[4] = (char) (idChars[5] ^ 0x59);
        idChars[3] = (char) (idChars[4] ^ 0xd);
        idChars[2] = (char) (idChars[4] ^ 0x44);
        idChars[1] = (char) (idChars[4] ^ 0x48);
        idChars[0] = (char) (idChars[5] ^ 0x1a);
        idChars[6] = (char) (idChars[3] ^ 0x4e);
        builder.append(new String(idChars).intern()).append(id);

        // A 17-character label for manufacturer, seeded at slot 5. It has the longest dependency
        // chains of the single-value labels, for example slot 5 to slot 3 to slot 12 to slot 1 to
        // slot 16.
        final char[] manufacturerChars = new char[17];
        manufacturerChars[5] = (char) (0x7b86 ^ 0x7be8);
        manufacturerChars[3] = (char) (manufacturerChars[5] ^ 3);
        manufacturerChars[12] = (char) (manufacturerChars[3] ^ 0x1f);
        manufacturerChars[1] = (char) (manufacturerChars[12] ^ 0x5e);
        manufacturerChars[14] = (char) (manufacturerChars[5] ^ 0x1c);
        manufacturerChars[4] = (char) (manufacturerChars[12] ^ 0x13);
        manufacturerChars[6] = (char) (manufacturerChars[12] ^ 7);
        manufacturerChars[7] = (char) (manufacturerChars[3] ^ 0xb);
        manufacturerChars[0] = (char) (manufacturerChars[14] ^ 0x55);
        manufacturerChars[13] = (char) (manufacturerChars[6] ^ 0x10);
        manufacturerChars[11] = (char) (manufacturerChars[5] ^ 0x1b);
        manufacturerChars[15] = (char) (manufacturerChars[3] ^ 0x50);
        manufacturerChars[9] = (char) (manufacturerChars[4] ^ 2);
        manufacturerChars[2] = (char) (manufacturerChars[13] ^ 0x45);
        manufacturerChars[10] = (char) (manufacturerChars[9] ^ 0x17);
        manufacturerChars[8] = (char) (manufacturerChars[14] ^ 0x13);
        manufacturerChars[16] = (char) (manufacturerChars[1] ^ 0xb);
        builder.append(new String(manufacturerChars).intern()).append(manufacturer);

        // A 10-character label for model, seeded at slot 2.
        final char[] modelChars = new char[10];
        modelChars[2] = (char) (0x1fd ^ 0x1dd);
        modelChars[3] = (char) (modelChars[2] ^ 0x4d);
        modelChars[8] = (char) (modelChars[2] ^ 0x1d);
        modelChars[9] = (char) (modelChars[8] ^ 0x1a);
        modelChars[5] = (char) (modelChars[8] ^ 0x59);
        modelChars[4] = (char) (modelChars[2] ^ 0x4f);
        modelChars[0] = (char) (modelChars[3] ^ 0x4a);
        modelChars[7] = (char) (modelChars[2] ^ 0x4c);
        modelChars[1] = (char) (modelChars[5] ^ 0x48);
        modelChars[6] = (char) (modelChars[5] ^ 1);
        builder.append(new String(modelChars).intern()).append(model);

        // A 12-character label for product, seeded at slot 9. Slot 3 must be filled before slots
        // 1, 4 and 11 can be derived.
        final char[] productChars = new char[12];
        productChars[9] = (char) (0x457c ^ 0x4508);
        productChars[5] = (char) (productChars[9] ^ 0x1b);
        productChars[2] = (char) (productChars[5] ^ 0x4f);
        productChars[3] = (char) (productChars[5] ^ 0x1f);
        productChars[1] = (char) (productChars[3] ^ 0x5c);
        productChars[8] = (char) (productChars[9] ^ 0x17);
        productChars[4] = (char) (productChars[3] ^ 2);
        productChars[10] = (char) (productChars[8] ^ 0x5e);
        productChars[7] = (char) (productChars[8] ^ 0x16);
        productChars[0] = (char) (productChars[4] ^ 0x55);
        productChars[6] = (char) (productChars[9] ^ 0x10);
        productChars[11] = (char) (productChars[3] ^ 0x57);
        builder.append(new String(productChars).intern()).append(product);

        // A 10-character label for radio, seeded at slot 8.
        final char[] radioChars = new char[10];
        radioChars[8] = (char) (0x6f96 ^ 0x6fab);
        radioChars[4] = (char) (radioChars[8] ^ 0x5c);
        radioChars[7] = (char) (radioChars[8] ^ 0x52);
        radioChars[6] = (char) (radioChars[8] ^ 0x54);
        radioChars[3] = (char) (radioChars[6] ^ 0x1b);
        radioChars[0] = (char) (radioChars[6] ^ 0x4e);
        radioChars[5] = (char) (radioChars[6] ^ 0xd);
        radioChars[2] = (char) (radioChars[5] ^ 0x44);
        radioChars[9] = (char) (radioChars[2] ^ 7);
        radioChars[1] = (char) (radioChars[3] ^ 0x5e);
        // If getRadioVersion returned null, or the read threw, this appends the text "null" after
        // the label.
        builder.append(new String(radioChars).intern()).append(radio);

        // A 9-character label for tags, seeded at slot 8.
        final char[] tagsChars = new char[9];
        tagsChars[8] = (char) (0xffff9c53 ^ 0xffff9c74);
        tagsChars[6] = (char) (tagsChars[8] ^ 0x54);
        // XOR with 0 makes slot 0 an exact copy of slot 8, and slots 1 through 5 then chain from
        // slot 0.
        tagsChars[0] = (char) (tagsChars[8] ^ 0);
        tagsChars[1] = (char) (tagsChars[0] ^ 0xb);
        tagsChars[7] = (char) (tagsChars[1] ^ 0x11);
        tagsChars[2] = (char) (tagsChars[6] ^ 0x53);
        tagsChars[3] = (char) (tagsChars[0] ^ 0x53);
        tagsChars[4] = (char) (tagsChars[0] ^ 0x46);
        tagsChars[5] = (char) (tagsChars[1] ^ 0x4b);
        builder.append(new String(tagsChars).intern()).append(tags);

        // A 9-character label for type, seeded at slot 4.
        final char[] typeChars = new char[9];
        typeChars[4] = (char) (0x2da3 ^ 0x2dda);
        typeChars[2] = (char) (typeChars[4] ^ 0x59);
        typeChars[7] = (char) (typeChars[2] ^ 0x1d);
        typeChars[8] = (char) (typeChars[4] ^ 0x5e);
        typeChars[6] = (char) (typeChars[7] ^ 0x58);
        // Another XOR with 0, so slot 0 equals slot 8.
        typeChars[0] = (char) (typeChars[8] ^ 0);
        typeChars[3] = (char) (typeChars[6] ^ 0x11);
        typeChars[5] = (char) (typeChars[0] ^ 0x57);
        typeChars[1] = (char) (typeChars[8] ^ 0xb);
        builder.append(new String(typeChars).intern()).append(type);

        // A 9-character label for user, seeded at slot 7.
        final char[] userChars = new char[9];
        userChars[7] = (char) (0xffffed97 ^ 0xffffedaa);
        userChars[2] = (char) (userChars[7] ^ 0x1d);
        userChars[6] = (char) (userChars[2] ^ 0x52);
        userChars[8] = (char) (userChars[2] ^ 7);
        userChars[3] = (char) (userChars[7] ^ 0x48);
        userChars[0] = (char) (userChars[3] ^ 0x52);
        userChars[4] = (char) (userChars[7] ^ 0x4e);
        userChars[5] = (char) (userChars[7] ^ 0x58);
        userChars[1] = (char) (userChars[0] ^ 0xb);
        builder.append(new String(userChars).intern()).append(user);

        // The longest label, 25 characters, for the 32-bit ABI list, seeded at slot 18. Slots 21
        // and 16 are both slot 18 XORed with 0x16, so they hold the same character.
        final char[] supported32BitAbisChars = new char[25];
        supported32BitAbisChars[18] = (char) (0x1636 ^ 0x1642);
        supported32BitAbisChars[21] = (char) (supported32BitAbisChars[18] ^ 0x16);
        supported32BitAbisChars[2] = (char) (supported32BitAbisChars[18] ^ 0x54);
        supported32BitAbisChars[6] = (char) (supported32BitAbisChars[18] ^ 4);
        supported32BitAbisChars[11] = (char) (supported32BitAbisChars[18] ^ 0x10);
        supported32BitAbisChars[16] = (char) (supported32BitAbisChars[18] ^ 0x16);
        supported32BitAbisChars[20] = (char) (supported32BitAbisChars[21] ^ 3);
        supported32BitAbisChars[8] = (char) (supported32BitAbisChars[2] ^ 0x52);
        supported32BitAbisChars[4] = (char) (supported32BitAbisChars[21] ^ 0x17);
        supported32BitAbisChars[1] = (char) (supported32BitAbisChars[18] ^ 0x58);
        supported32BitAbisChars[24] = (char) (supported32BitAbisChars[20] ^ 0x5c);
        supported32BitAbisChars[13] = (char) (supported32BitAbisChars[6] ^ 0x43);
        supported32BitAbisChars[14] = (char) (supported32BitAbisChars[20] ^ 0x53);
        supported32BitAbisChars[7] = (char) (supported32BitAbisChars[24] ^ 0x52);
        supported32BitAbisChars[23] = (char) (supported32BitAbisChars[4] ^ 6);
        supported32BitAbisChars[0] = (char) (supported32BitAbisChars[11] ^ 0x43);
        supported32BitAbisChars[15] = (char) (supported32BitAbisChars[20] ^ 0x3e);
        supported32BitAbisChars[22] = (char) (supported32BitAbisChars[18] ^ 0x1d);
        supported32BitAbisChars[17] = (char) (supported32BitAbisChars[15] ^ 0x36);
        supported32BitAbisChars[5] = (char) (supported32BitAbisChars[2] ^ 0x50);
        supported32BitAbisChars[3] = (char) (supported32BitAbisChars[11] ^ 0x17);
        supported32BitAbisChars[19] = (char) (supported32BitAbisChars[11] ^ 0x3b);
        supported32BitAbisChars[10] = (char) (supported32BitAbisChars[16] ^ 7);
        supported32BitAbisChars[12] = (char) (supported32BitAbisChars[18] ^ 0x2b);
        supported32BitAbisChars[9] = (char) (supported32BitAbisChars[0] ^ 0x53);
        // Arrays.toString formats the array's contents rather than the array's identity. For
        // example, an array holding x and y prints as "[x, y]", an empty array as "[]", and a null
        // array as "null".
        builder.append(new String(supported32BitAbisChars).intern()).append(Arrays.toString(supported_32_bit_abis));

        // A 24-character label for the 64-bit ABI list, seeded at slot 13. Slot 11 must be set
        // early, because eight other slots derive from it directly or through a chain.
        final char[] supported64BitAbisChars = new char[24];
        supported64BitAbisChars[13] = (char) (0xffff95be ^ 0xffff958a);
        supported64BitAbisChars[1] = (char) (supported64BitAbisChars[13] ^ 0x14);
        supported64BitAbisChars[11] = (char) (supported64BitAbisChars[1] ^ 0x7f);
        supported64BitAbisChars[3] = (char) (supported64BitAbisChars[1] ^ 0x55);
        supported64BitAbisChars[9] = (char) (supported64BitAbisChars[11] ^ 0x3a);
        supported64BitAbisChars[20] = (char) (supported64BitAbisChars[11] ^ 0x3d);
        supported64BitAbisChars[17] = (char) (supported64BitAbisChars[11] ^ 0x2b);
        supported64BitAbisChars[23] = (char) (supported64BitAbisChars[9] ^ 0x58);
        supported64BitAbisChars[7] = (char) (supported64BitAbisChars[13] ^ 0x46);
        supported64BitAbisChars[6] = (char) (supported64BitAbisChars[11] ^ 0x30);
        supported64BitAbisChars[18] = (char) (supported64BitAbisChars[7] ^ 0x2d);
        supported64BitAbisChars[19] = (char) (supported64BitAbisChars[18] ^ 0x3e);
        supported64BitAbisChars[4] = (char) (supported64BitAbisChars[13] ^ 0x44);
        supported64BitAbisChars[12] = (char) (supported64BitAbisChars[6] ^ 0x59);
        supported64BitAbisChars[15] = (char) (supported64BitAbisChars[17] ^ 0x16);
        supported64BitAbisChars[10] = (char) (supported64BitAbisChars[3] ^ 0x11);
        supported64BitAbisChars[8] = (char) (supported64BitAbisChars[4] ^ 4);
        supported64BitAbisChars[5] = (char) (supported64BitAbisChars[17] ^ 4);
        supported64BitAbisChars[2] = (char) (supported64BitAbisChars[5] ^ 3);
        supported64BitAbisChars[14] = (char) (supported64BitAbisChars[10] ^ 0x3b);
        supported64BitAbisChars[16] = (char) (supported64BitAbisChars[11] ^ 0x36);
        supported64BitAbisChars[21] = (char) (supported64BitAbisChars[14] ^ 0x36);
        supported64BitAbisChars[22] = (char) (supported64BitAbisChars[9] ^ 0x16);
        supported64BitAbisChars[0] = (char) (supported64BitAbisChars[20] ^ 0x4e);
        builder.append(new String(supported64BitAbisChars).intern()).append(Arrays.toString(supported_64_bit_abis));

        // A 17-character label for the full ABI list, seeded at slot 13.
        final char[] supportedAbisChars = new char[17];
        supportedAbisChars[13] = (char) (0xffffd1a9 ^ 0xffffd1cb);
        supportedAbisChars[15] = (char) (supportedAbisChars[13] ^ 0x11);
        supportedAbisChars[6] = (char) (supportedAbisChars[13] ^ 0xd);
        // XOR with 0 copies slot 15 into slot 2.
        supportedAbisChars[2] = (char) (supportedAbisChars[15] ^ 0);
        supportedAbisChars[10] = (char) (supportedAbisChars[13] ^ 6);
        supportedAbisChars[0] = (char) (supportedAbisChars[6] ^ 0x43);
        supportedAbisChars[16] = (char) (supportedAbisChars[2] ^ 0x4e);
        supportedAbisChars[11] = (char) (supportedAbisChars[10] ^ 0x3b);
        supportedAbisChars[1] = (char) (supportedAbisChars[2] ^ 0x53);
        supportedAbisChars[5] = (char) (supportedAbisChars[2] ^ 3);
        supportedAbisChars[14] = (char) (supportedAbisChars[15] ^ 0x1a);
        supportedAbisChars[9] = (char) (supportedAbisChars[13] ^ 7);
        supportedAbisChars[8] = (char) (supportedAbisChars[16] ^ 0x49);
        supportedAbisChars[12] = (char) (supportedAbisChars[16] ^ 0x5c);
        supportedAbisChars[4] = (char) (supportedAbisChars[13] ^ 0x12);
        supportedAbisChars[7] = (char) (supportedAbisChars[12] ^ 0x13);
        supportedAbisChars[3] = (char) (supportedAbisChars[10] ^ 0x11);
        // This is the last array value. Like the two before it, a null array prints as "null"
        // instead of throwing.
        builder.append(new String(supportedAbisChars).intern()).append(Arrays.toString(supported_abis));

        // A 7-character label for time, seeded at slot 2.
        final char[] timeChars = new char[7];
        timeChars[2] = (char) (0xffffeaa2 ^ 0xffffead6);
        timeChars[3] = (char) (timeChars[2] ^ 0x1d);
        timeChars[1] = (char) (timeChars[3] ^ 0x49);
        timeChars[4] = (char) (timeChars[1] ^ 0x4d);
        timeChars[0] = (char) (timeChars[1] ^ 0xc);
        timeChars[5] = (char) (timeChars[0] ^ 0x49);
        timeChars[6] = (char) (timeChars[0] ^ 0x11);
        // append(long) writes time in decimal, so a failed read shows as 0. The closing '}' is the
        // final character, and toString() turns the builder into the single result string.
        return builder.append(new String(timeChars).intern()).append(time).append('}').toString();
    }

}
