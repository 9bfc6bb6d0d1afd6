/*
 * Takes a one-time snapshot of device traits in the constructor and exposes it as public final
 * fields: core count, a two-byte header field from a system file, a runtime property, memory and
 * CPU text from system sources, the GLES version from the activity manager, and a bit mask of ten
 * presence checks. The probes catch their own exceptions and fall back to zero, one, an empty
 * string, null or false. Every literal path, key, command and log message is rebuilt at run time
 * from a char array filled by chained XOR, and some arrays are seeded through small helper methods
 * at the end of the class. The presence checks share two helpers, one that tests whether any of
 * several paths exists and one that scans a text file for a substring.
 */
package com.milalor.mobile.sdk.output;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.os.Environment;
import android.os.SystemClock;

import com.milalor.mobile.sdk.utils.MilalorLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * Output class for emulation detection.
 */
public class MilalorEmulationDetection {
    protected static
    transient MilalorLogger.TagLogger LOG = MilalorLogger.forCaller();
    /**
     * Text after the separator on the first line of the memory source whose lowercased form
     * contains the key; empty when the source can't be read or has no such line.
     */
    public final String total_memory;
    /**
     * Value text from the first command output line that holds either of two keys, keeping the
     * original case; empty when the command fails or no line matches.
     */
    public final String cpu_vendor;
    /**
     * Null when the activity manager or its configuration info is missing, or when the lookup
     * threw.
     */
    public final String gles_version;
    /**
     * Taken from availableProcessors, or 1 if that call throws, so it is never below 1.
     */
    public final int num_cores;
    /**
     * Unsigned 16-bit little-endian value read at byte offset 18 of a file under the system root
     * directory; 0 when the file can't be opened or is too short.
     */
    public final int elf_machine;
    /**
     * Low ten bits hold the ten presence checks, with the first check in bit 9 and the last in bit
     * 0; the higher bits are always zero.
     */
    public final long flags;

    /**
     * Uptime spent on the probes up to and including the GLES lookup; the ten presence checks run
     * after this value is taken and are not counted in it.
     */
    public final long duration_millis;

    /**
     * Null when the property is unset, and an empty string only if building or reading the key
     * throws.
     */
    public final String jre_bitness;

    public MilalorEmulationDetection(final Context context) {
        // uptimeMillis counts from boot and ignores changes to wall-clock time, so the difference
        // below is a true elapsed time.
        final long start = SystemClock.uptimeMillis();

        // These five probes don't depend on each other, so their order affects only how the
        // elapsed time is split among them.
        this.num_cores = getNumberOfCores();
        this.elf_machine = readElfMachine();
        this.jre_bitness = getJreBitness();
        this.total_memory = getTotalMemory();
        this.cpu_vendor = getCPUVendor();
        String glesVersion = null;
        try {
            // Slot 3 comes from XOR of two constants, and each later line XORs a slot that is
            // already set with a small value; moving a line above the one that fills its source
            // slot would read a zero char and give a different service name.
            char[] serviceChars = new char[8];
            serviceChars[3] = (char) (0xffffc4d5 ^ 0xffffc4bc);
            serviceChars[4] = (char) (serviceChars[3] ^ 0x1f);
            serviceChars[0] = (char) (serviceChars[3] ^ 8);
            serviceChars[7] = (char) (serviceChars[3] ^ 0x10);
            serviceChars[6] = (char) (serviceChars[4] ^ 2);
            serviceChars[2] = (char) (serviceChars[4] ^ 2);
            serviceChars[5] = (char) (serviceChars[6] ^ 0x1d);
            serviceChars[1] = (char) (serviceChars[2] ^ 0x17);
            // The result is cast to ActivityManager, so a service of another type raises
            // ClassCastException, which the catch below logs, leaving the version null.
            final ActivityManager manager = (ActivityManager) context.getSystemService(new String(serviceChars).intern());
            // Both null checks leave glesVersion null rather than throwing, so the field simply
            // stays unset.
            if (manager != null) {
                final ConfigurationInfo info = manager.getDeviceConfigurationInfo();
                if (info != null) {
                    glesVersion = info.getGlEsVersion();
                }
            }
        } catch (Exception e) {
            // The log message is built only on this failure path, using the same chained XOR
            // scheme as the other strings.
            char[] messageChars = new char[23];
            messageChars[8] = (char) (0xffffe346 ^ 0xffffe32a);
            messageChars[20] = (char) (messageChars[8] ^ 5);
            messageChars[22] = (char) (messageChars[8] ^ 2);
            messageChars[21] = (char) (messageChars[8] ^ 3);
            messageChars[18] = (char) (messageChars[20] ^ 0xa);
            messageChars[10] = (char) (messageChars[8] ^ 0x18);
            messageChars[5] = (char) (messageChars[21] ^ 0x2a);
            messageChars[15] = (char) (messageChars[5] ^ 0x20);
            messageChars[4] = (char) (messageChars[21] ^ 0);
            messageChars[9] = (char) (messageChars[5] ^ 0x24);
            messageChars[16] = (char) (messageChars[5] ^ 0x31);
            messageChars[13] = (char) (messageChars[8] ^ 2);
            messageChars[1] = (char) (messageChars[16] ^ 1);
            messageChars[11] = (char) (messageChars[20] ^ 0);
            messageChars[19] = (char) (messageChars[15] ^ 0x11);
            messageChars[2] = (char) (messageChars[11] ^ 8);
            messageChars[0] = (char) (messageChars[9] ^ 0x30);
            messageChars[3] = (char) (messageChars[20] ^ 0xe);
            messageChars[12] = (char) (messageChars[3] ^ 8);
            messageChars[17] = (char) (messageChars[3] ^ 2);
            messageChars[7] = (char) (messageChars[17] ^ 0x10);
            messageChars[6] = (char) (messageChars[5] ^ 0x28);
            messageChars[14] = (char) (messageChars[10] ^ 0x30);
            // The exception is passed along with the message so the stack trace reaches the
            // logger.
            LOG.error(new String(messageChars).intern(), e);
        }

        this.gles_version = glesVersion;

        // Measured before the flag block, so the file and property checks below don't add to this
        // duration.
        this.duration_millis = SystemClock.uptimeMillis() - start;

        {
            // The array order fixes the bit positions, so inserting, removing or reordering a
            // check changes the meaning of every mask already stored or compared elsewhere.
            final boolean[] set = new boolean[]{
                    containsBlueStacksApps(),
                    containsBlueStacksSharedFolder(),
                    isVirtualBox(),
                    isBliss(),
                    isYouWave(),
                    containsAndyFile(),
                    containsNoxFile(),
                    containsNoxProp(),
                    containsMemuFile(),
                    containsMemuProp()
            };
            // packs the checks into a bit mask, the first check ending up in the highest bit
            long result = 0L;
            // Example: if only the 1st, 3rd and 10th checks are true, they land in bits 9, 7 and
            // 0, so the mask is 512 + 128 + 1 = 641.
            for (final boolean b : set) {
                // Shifting before adding means the last element is never shifted, which is what
                // puts it in bit 0.
                result <<= 1;
                result += (b ? 1 : 0);
            }
            this.flags = result;
        }
    }

    /**
     * Reads a system property whose key comes from a seeded helper; System.getProperty returns
     * null when the key is unset, and that null is passed through unchanged.
     */
    private String getJreBitness() {
        try {
            // The seed is a constant expression that Java folds to one int at compile time; the
            // helper XORs it with its own constant to get the first key char.
            char[] propertyChars = this.bitnessPropertyChars((0x408fd198 ^ 0x435d706f) + 121);
            return System.getProperty(new String(propertyChars).intern());
        } catch (Exception e) {
            // An empty string signals failure here, while a missing property gives null, so
            // callers can tell the two cases apart.
            char[] emptyChars = new char[0];
            return new String(emptyChars).intern();
        }
    }

    private int getNumberOfCores() {
        try {
            // availableProcessors never reports fewer than one processor, and the value can change
            // while the process runs; this reads it once.
            return Runtime.getRuntime().availableProcessors();
        } catch (Exception e) {
            // The fallback of 1 keeps num_cores positive even when the runtime call fails.
            return 1;
        }
    }

    /**
     * Runs an external command and scans its standard output for the first line that contains
     * either of two keys, returning the value part of that line.
     */
    private String getCPUVendor() {
        char[] emptyChars = new char[0];
        // Starting from an empty string means that no match, a failed exec or a read error all
        // give empty text rather than null.
        String resultCpuVendor = new String(emptyChars).intern();

        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            // Slot 9 seeds the chain and every other slot is derived from slots set above it, so
            // the statement order has to be kept as is.
            char[] commandChars = new char[29];
            commandChars[9] = (char) (0x6673 ^ 0x661a);
            commandChars[15] = (char) (commandChars[9] ^ 0x49);
            commandChars[14] = (char) (commandChars[15] ^ 0x54);
            commandChars[28] = (char) (commandChars[14] ^ 0x1b);
            commandChars[13] = (char) (commandChars[9] ^ 8);
            commandChars[16] = (char) (commandChars[13] ^ 0x4e);
            commandChars[8] = (char) (commandChars[9] ^ 0xb);
            commandChars[6] = (char) (commandChars[8] ^ 0xf);
            commandChars[19] = (char) (commandChars[8] ^ 0xd);
            commandChars[25] = (char) (commandChars[8] ^ 0xb);
            commandChars[7] = (char) (commandChars[19] ^ 0x40);
            commandChars[4] = (char) (commandChars[25] ^ 0x1d);
            commandChars[23] = (char) (commandChars[14] ^ 4);
            commandChars[10] = (char) (commandChars[6] ^ 3);
            commandChars[22] = (char) (commandChars[23] ^ 0x13);
            commandChars[21] = (char) (commandChars[4] ^ 0x5b);
            commandChars[5] = (char) (commandChars[10] ^ 0xb);
            commandChars[26] = (char) (commandChars[22] ^ 0xd);
            commandChars[11] = (char) (commandChars[14] ^ 0x5b);
            commandChars[24] = (char) (commandChars[7] ^ 0x5a);
            commandChars[20] = (char) (commandChars[16] ^ 0x4c);
            commandChars[12] = (char) (commandChars[15] ^ 0x43);
            commandChars[0] = (char) (commandChars[7] ^ 0);
            commandChars[2] = (char) (commandChars[14] ^ 0xd);
            commandChars[27] = (char) (commandChars[5] ^ 3);
            commandChars[1] = (char) (commandChars[13] ^ 0x12);
            commandChars[18] = (char) (commandChars[27] ^ 0x14);
            commandChars[3] = (char) (commandChars[18] ^ 1);
            commandChars[17] = (char) (commandChars[6] ^ 0x1d);
            // Runtime.exec(String) splits the command on whitespace into a program and its
            // arguments; no shell is involved.
            process = Runtime.getRuntime().exec(new String(commandChars).intern());
            // Only the process's standard output is read; its error stream is not consumed here.
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Key tests run on the lowercased line, but the value is later cut from the
                // original line, so its case is kept.
                String lowLine = line.toLowerCase();
                // Both key strings are rebuilt on every line, so a long output pays the building
                // cost once per line.
                char[] firstKeyChars = new char[6];
                firstKeyChars[4] = (char) (0x2f91 ^ 0x2ffe);
                firstKeyChars[1] = (char) (firstKeyChars[4] ^ 0xa);
                firstKeyChars[2] = (char) (firstKeyChars[1] ^ 0xb);
                firstKeyChars[3] = (char) (firstKeyChars[4] ^ 0xb);
                firstKeyChars[5] = (char) (firstKeyChars[1] ^ 0x17);
                firstKeyChars[0] = (char) (firstKeyChars[2] ^ 0x18);
                boolean matches = lowLine.contains(new String(firstKeyChars).intern());
                // The second key is tried only when the first is absent, and either one is enough
                // to select the line.
                if (!matches) {
                    char[] secondKeyChars = new char[8];
                    secondKeyChars[0] = (char) (0x16db ^ 0x16b3);
                    secondKeyChars[2] = (char) (secondKeyChars[0] ^ 0x1a);
                    secondKeyChars[3] = (char) (secondKeyChars[2] ^ 0x16);
                    secondKeyChars[6] = (char) (secondKeyChars[0] ^ 0x1a);
                    secondKeyChars[4] = (char) (secondKeyChars[0] ^ 0x1f);
                    secondKeyChars[5] = (char) (secondKeyChars[6] ^ 0x13);
                    secondKeyChars[7] = (char) (secondKeyChars[2] ^ 0x17);
                    secondKeyChars[1] = (char) (secondKeyChars[3] ^ 5);
                    matches = lowLine.contains(new String(secondKeyChars).intern());
                }
                if (matches) {
                    // Breaking at the first hit means later lines that also match are ignored.
                    resultCpuVendor = extractInfoValue(line);
                    break;
                }
            }
        } catch (Exception e) {

        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {

                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {

                }
            }
        }
        return resultCpuVendor;
    }

    /**
     * Reads a text source line by line and returns the value part of the first line whose
     * lowercased form contains the key.
     */
    private String getTotalMemory() {
        char[] emptyChars = new char[0];
        String resultMemory = new String(emptyChars).intern();

        BufferedReader bufferedReader = null;
        try {
            char[] pathChars = new char[13];
            // Slot 0 seeds the chain for the source path; each later slot depends on ones already
            // set.
            pathChars[0] = (char) (0x24f ^ 0x260);
            pathChars[12] = (char) (pathChars[0] ^ 0x40);
            pathChars[7] = (char) (pathChars[0] ^ 0x4a);
            pathChars[1] = (char) (pathChars[0] ^ 0x5f);
            pathChars[9] = (char) (pathChars[1] ^ 0x19);
            pathChars[3] = (char) (pathChars[12] ^ 0);
            pathChars[10] = (char) (pathChars[1] ^ 0x1e);
            pathChars[5] = (char) (pathChars[3] ^ 0x40);
            pathChars[11] = (char) (pathChars[1] ^ 0x16);
            pathChars[6] = (char) (pathChars[11] ^ 0xb);
            pathChars[8] = (char) (pathChars[7] ^ 8);
            pathChars[2] = (char) (pathChars[11] ^ 0x14);
            pathChars[4] = (char) (pathChars[6] ^ 0xe);
            final String memInfoPath = new String(pathChars).intern();
            // FileReader throws if the path can't be opened, which skips the loop and leaves the
            // empty result.
            final FileReader fr = new FileReader(memInfoPath);
            bufferedReader = new BufferedReader(fr);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String lowLine = line.toLowerCase();
                char[] keyChars = new char[8];
                // The key is rebuilt for each line and compared against the lowercased line, so
                // the source line's case doesn't affect the match.
                keyChars[3] = (char) (0xffffd032 ^ 0xffffd046);
                keyChars[1] = (char) (keyChars[3] ^ 0x11);
                keyChars[0] = (char) (keyChars[1] ^ 8);
                keyChars[6] = (char) (keyChars[3] ^ 0x15);
                keyChars[2] = (char) (keyChars[3] ^ 0x19);
                keyChars[4] = (char) (keyChars[0] ^ 2);
                keyChars[7] = (char) (keyChars[4] ^ 3);
                keyChars[5] = (char) (keyChars[2] ^ 0x19);
                if (!lowLine.contains(new String(keyChars).intern())) continue;

                // The first matching line wins; the value is cut from the original line, not the
                // lowercased one.
                resultMemory = extractInfoValue(line);
                break;
            }
        } catch (Exception e) {

        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {

                }
            }
        }
        return resultMemory;
    }

    /**
     * Returns the trimmed text after the first separator char; if the separator is absent, indexOf
     * gives -1, so the whole line is trimmed and returned. Example: with the separator at index 8,
     * the text from index 9 on is trimmed and returned.
     */
    private String extractInfoValue(final String line) throws StringIndexOutOfBoundsException {
        char[] separatorChars = {(char) (0xffffdd5b ^ 0xffffdd61)};
        // Because indexOf is at most length - 1, the start index is at most the length, so for a
        // separator at the very end the result is an empty string.
        return line.substring(line.indexOf(new String(separatorChars).intern()) + 1).trim();
    }

    /**
     * Scans the system feature list and returns the GLES version of the last entry that has no
     * name and a non-zero required GLES version; otherwise it returns a default string from a
     * seeded helper.
     */
    private static String getVersionFromPackageManager(final Context context) {
        FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
        // The default is returned unchanged when the feature list is null or empty, or when no
        // entry qualifies.
        String version = new String(defaultGlEsVersionChars(887690746 + 543580485 + 63)).intern();
        if (features != null && features.length > 0) {
            for (FeatureInfo info : features) {
                // The debug message is rebuilt and logged once per feature, with that feature's
                // toString as the argument.
                char[] messageChars = new char[23];
                messageChars[9] = (char) (0xffff9b8e ^ 0xffff9bef);
                messageChars[5] = (char) (messageChars[9] ^ 0x24);
                messageChars[12] = (char) (messageChars[9] ^ 0xe);
                messageChars[20] = (char) (messageChars[9] ^ 8);
                messageChars[22] = (char) (messageChars[20] ^ 7);
                messageChars[18] = (char) (messageChars[20] ^ 0xa);
                messageChars[7] = (char) (messageChars[12] ^ 0x1a);
                messageChars[2] = (char) (messageChars[5] ^ 0x24);
                messageChars[13] = (char) (messageChars[7] ^ 0x1b);
                messageChars[4] = (char) (messageChars[7] ^ 0x1a);
                messageChars[21] = (char) (messageChars[4] ^ 0);
                messageChars[3] = (char) (messageChars[2] ^ 6);
                messageChars[19] = (char) (messageChars[9] ^ 0x15);
                messageChars[10] = (char) (messageChars[12] ^ 0x1b);
                messageChars[1] = (char) (messageChars[3] ^ 0x12);
                messageChars[6] = (char) (messageChars[18] ^ 0xe);
                messageChars[15] = (char) (messageChars[19] ^ 0x11);
                messageChars[17] = (char) (messageChars[10] ^ 0x11);
                messageChars[0] = (char) (messageChars[3] ^ 0x36);
                messageChars[16] = (char) (messageChars[5] ^ 0x31);
                messageChars[11] = (char) (messageChars[1] ^ 0x1c);
                messageChars[14] = (char) (messageChars[18] ^ 0x27);
                messageChars[8] = (char) (messageChars[0] ^ 0x3d);
                LOG.debug(new String(messageChars).intern(), info.toString(), new Object[0]);
                // the GLES entry is the feature without a name
                if (info.name == null && info.reqGlEsVersion != 0) {
                    // Later qualifying entries overwrite earlier ones, so if several features
                    // qualify the last one in the list wins.
                    version = info.getGlEsVersion();
                }
            }
        }
        return version;
    }

    /**
     * Opens a file under the system root directory, reads two bytes at offset 18 and combines them
     * as an unsigned little-endian 16-bit value; any failure gives 0.
     */
    private int readElfMachine() {
        int result = 0x00;
        RandomAccessFile reader = null;
        try {
            char[] fileChars = new char[11];
            // Slot 2 seeds the chain for the file name; the rest XOR slots that are already set.
            fileChars[2] = (char) (0xffffd876 ^ 0xffffd814);
            fileChars[8] = (char) (fileChars[2] ^ 0x4c);
            fileChars[6] = (char) (fileChars[2] ^ 0);
            fileChars[5] = (char) (fileChars[8] ^ 0x47);
            fileChars[0] = (char) (fileChars[2] ^ 0xe);
            fileChars[7] = (char) (fileChars[8] ^ 0x4d);
            fileChars[1] = (char) (fileChars[6] ^ 0xb);
            fileChars[4] = (char) (fileChars[6] ^ 0xe);
            fileChars[9] = (char) (fileChars[1] ^ 0x1a);
            fileChars[10] = (char) (fileChars[0] ^ 3);
            fileChars[3] = (char) (fileChars[1] ^ 0x46);
            // The name is resolved relative to Environment.getRootDirectory(), so it is a path
            // under the system root and not under the app's storage.
            final File elfFile =
                    new File(Environment.getRootDirectory(),
                            new String(fileChars).intern());
            // The access mode for RandomAccessFile is a single char built by the same XOR scheme.
            char[] modeChars = {(char) (0x814 ^ 0x866)};
            reader = new RandomAccessFile(elfFile,
                    new String(modeChars).intern());
            // the machine field is stored little endian at offset 18 of the header
            reader.seek(18);

            final byte[] elfHeaderBuffer = new byte[2];
            // readFully throws EOFException when fewer than two bytes remain after the seek, which
            // the catch turns into a result of 0.
            reader.readFully(elfHeaderBuffer);

            // Masking with 0xff stops sign extension; without it a byte of 0xB7 would become -73
            // and spoil the value. Example: bytes 0x34 then 0x12 give 0x34 | 0x1200 = 0x1234 =
            // 4660.
            result = (elfHeaderBuffer[0] & 0xff);
            result |= ((elfHeaderBuffer[1] & 0xff) << 8);
        } catch (final Throwable t) {
            //do nothing, we just couldn't read the elf header
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (final Exception e) {
                }
            }
        }

        return result;
    }

    /**
     * Builds three paths of the form storage/folder/shared/app, with the same two folder names and
     * three different last parts, and reports whether any of them exists.
     */
    private boolean containsBlueStacksApps() {
        char[] sharedChars = new char[4];
        sharedChars[0] = (char) (0xffffb7bb ^ 0xffffb7df);
        sharedChars[2] = (char) (sharedChars[0] ^ 0x10);
        sharedChars[1] = (char) (sharedChars[2] ^ 0x15);
        sharedChars[3] = (char) (sharedChars[2] ^ 0x15);
        String sharedBsFolderName = new String(sharedChars).intern();
        char[] folderChars = new char[7];
        folderChars[0] = (char) (0x6d01 ^ 0x6d40);
        folderChars[3] = (char) (folderChars[0] ^ 0x33);
        folderChars[1] = (char) (folderChars[3] ^ 0x1c);
        folderChars[4] = (char) (folderChars[3] ^ 0x1d);
        folderChars[6] = (char) (folderChars[3] ^ 0x16);
        folderChars[2] = (char) (folderChars[1] ^ 0xa);
        folderChars[5] = (char) (folderChars[3] ^ 0x1b);
        String bsFolderName = new String(folderChars).intern();

        try {
            // Each path starts from the external storage directory, which is read three times,
            // once per path.
            String storage = Environment.getExternalStorageDirectory().toString();
            char separator = File.separatorChar;
            char separator2 = File.separatorChar;
            char separator3 = File.separatorChar;
            // The seed is folded to a constant int; the helper turns it into the first char of the
            // last path part.
            char[] appChars = this.firstBlueStacksAppChars(1567498375 - 213867555 + 121);
            // The three separator variables all hold File.separatorChar, so the parts are joined
            // with the platform separator.
            String externalStorageFolder = storage + separator + bsFolderName + separator2 + sharedBsFolderName + separator3 + new String(appChars).intern();
            File bsApps = new File(externalStorageFolder);
            String storage2 = Environment.getExternalStorageDirectory().toString();
            char separator4 = File.separatorChar;
            char separator5 = File.separatorChar;
            char separator6 = File.separatorChar;
            char[] appChars2 = this.secondBlueStacksAppChars(530199928 + 606876040 + 95);
            externalStorageFolder = storage2 + separator4 + bsFolderName + separator5 + sharedBsFolderName + separator6 + new String(appChars2).intern();
            File bsApps2 = new File(externalStorageFolder);
            String storage3 = Environment.getExternalStorageDirectory().toString();
            char separator7 = File.separatorChar;
            char separator8 = File.separatorChar;
            char separator9 = File.separatorChar;
            char[] appChars3 = this.thirdBlueStacksAppChars(-14 - 2006422937 ^ 0xb26cc34a);
            externalStorageFolder = storage3 + separator7 + bsFolderName + separator8 + sharedBsFolderName + separator9 + new String(appChars3).intern();
            File bsApps3 = new File(externalStorageFolder);
            // The three exists calls short-circuit, so the remaining paths are not checked once
            // one exists.
            if (bsApps.exists() || bsApps2.exists() || bsApps3.exists()) {
                return true;
            }
        } catch (Exception e) {

        }
        // False is returned both when no path exists and when reading external storage threw.
        return false;
    }

    /**
     * Checks for one path made of the external storage directory, a folder and a subfolder, joined
     * with the platform separator; any exception gives false.
     */
    private boolean containsBlueStacksSharedFolder() {
        try {
            String storage = Environment.getExternalStorageDirectory().toString();
            char separator = File.separatorChar;
            char[] folderChars = new char[7];
            // Slot 6 seeds the folder name and every other slot XORs one that is already set.
            folderChars[6] = (char) (0x1425 ^ 0x1456);
            folderChars[0] = (char) (folderChars[6] ^ 4);
            folderChars[3] = (char) (folderChars[0] ^ 0x13);
            folderChars[2] = (char) (folderChars[6] ^ 0x1d);
            folderChars[1] = (char) (folderChars[0] ^ 0x1e);
            folderChars[5] = (char) (folderChars[0] ^ 0);
            folderChars[4] = (char) (folderChars[1] ^ 6);
            String folderName = new String(folderChars).intern();
            char separator2 = File.separatorChar;
            char[] subFolderChars = new char[15];
            // Slot 4 seeds the subfolder name; the order of the lines below must keep each source
            // slot filled before it is read.
            subFolderChars[4] = (char) (0xffffee34 ^ 0xffffee5c);
            subFolderChars[0] = (char) (subFolderChars[4] ^ 0x2a);
            subFolderChars[5] = (char) (subFolderChars[4] ^ 9);
            subFolderChars[7] = (char) (subFolderChars[4] ^ 0xd);
            subFolderChars[11] = (char) (subFolderChars[4] ^ 4);
            subFolderChars[14] = (char) (subFolderChars[0] ^ 0x30);
            subFolderChars[12] = (char) (subFolderChars[5] ^ 5);
            subFolderChars[9] = (char) (subFolderChars[0] ^ 4);
            subFolderChars[1] = (char) (subFolderChars[4] ^ 0x1b);
            subFolderChars[6] = (char) (subFolderChars[14] ^ 0);
            subFolderChars[8] = (char) (subFolderChars[12] ^ 0);
            subFolderChars[3] = (char) (subFolderChars[9] ^ 0x15);
            subFolderChars[10] = (char) (subFolderChars[11] ^ 3);
            subFolderChars[2] = (char) (subFolderChars[12] ^ 0x10);
            subFolderChars[13] = (char) (subFolderChars[4] ^ 0xd);
            String fullFolder = storage + separator + folderName + separator2 + new String(subFolderChars).intern();
            File testFolder = new File(fullFolder);
            // exists is true for a file or a directory, so either kind at this path sets the flag.
            return testFolder.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks a single path string through containsFiles, so a failure while testing it counts as
     * not present.
     */
    private boolean isBliss() {
        String[] bsFiles = new String[1];
        char[] fileChars = new char[16];
        fileChars[4] = (char) (27319 ^ 27288);
        fileChars[13] = (char) (fileChars[4] ^ 1);
        fileChars[12] = (char) (fileChars[13] ^ 93);
        fileChars[8] = (char) (fileChars[13] ^ 76);
        fileChars[10] = (char) (fileChars[13] ^ 71);
        fileChars[15] = (char) (fileChars[4] ^ 71);
        fileChars[14] = (char) (fileChars[4] ^ 92);
        fileChars[6] = (char) (fileChars[4] ^ 31);
        fileChars[11] = (char) (fileChars[14] ^ 0);
        fileChars[2] = (char) (fileChars[15] ^ 1);
        fileChars[9] = (char) (fileChars[14] ^ 31);
        fileChars[1] = (char) (fileChars[9] ^ 14);
        fileChars[0] = (char) (fileChars[12] ^ 92);
        fileChars[3] = (char) (fileChars[1] ^ 12);
        fileChars[5] = (char) (fileChars[0] ^ 26);
        fileChars[7] = (char) (fileChars[15] ^ 69);
        bsFiles[0] = new String(fileChars).intern();
        return containsFiles(bsFiles);
    }

    /**
     * Tests one path string as given and reports true only when it is a directory, so a regular
     * file with that name gives false.
     */
    private boolean containsNoxFile() {
        try {
            char[] folderChars = new char[31];
            // Slot 7 seeds the chain for this path; the remaining slots derive from slots set
            // before them.
            folderChars[7] = (char) (0xffffb457 ^ 0xffffb436);
            folderChars[2] = (char) (folderChars[7] ^ 0);
            folderChars[1] = (char) (folderChars[7] ^ 5);
            folderChars[4] = (char) (folderChars[1] ^ 5);
            folderChars[28] = (char) (folderChars[7] ^ 0x15);
            folderChars[14] = (char) (folderChars[4] ^ 0x4f);
            folderChars[16] = (char) (folderChars[1] ^ 0xd);
            folderChars[6] = (char) (folderChars[2] ^ 5);
            folderChars[15] = (char) (folderChars[28] ^ 0x16);
            folderChars[10] = (char) (folderChars[16] ^ 0x46);
            folderChars[12] = (char) (folderChars[28] ^ 0x1b);
            folderChars[22] = (char) (folderChars[16] ^ 8);
            folderChars[27] = (char) (folderChars[1] ^ 0xa);
            folderChars[0] = (char) (folderChars[4] ^ 0x4e);
            folderChars[19] = (char) (folderChars[1] ^ 0xb);
            folderChars[17] = (char) (folderChars[10] ^ 0x48);
            folderChars[29] = (char) (folderChars[22] ^ 4);
            folderChars[3] = (char) (folderChars[10] ^ 0x5b);
            folderChars[30] = (char) (folderChars[2] ^ 0x13);
            folderChars[25] = (char) (folderChars[30] ^ 0x11);
            folderChars[24] = (char) (folderChars[29] ^ 0x15);
            folderChars[5] = (char) (folderChars[24] ^ 0x5f);
            folderChars[13] = (char) (folderChars[25] ^ 0xe);
            folderChars[18] = (char) (folderChars[10] ^ 0x41);
            folderChars[21] = (char) (folderChars[10] ^ 1);
            folderChars[20] = (char) (folderChars[30] ^ 0xa);
            folderChars[26] = (char) (folderChars[28] ^ 0x11);
            folderChars[11] = (char) (folderChars[18] ^ 0xd);
            folderChars[9] = (char) (folderChars[28] ^ 0x15);
            folderChars[8] = (char) (folderChars[1] ^ 0x10);
            folderChars[23] = (char) (folderChars[20] ^ 8);
            String notFormatedFolder = new String(folderChars).intern();
            File folder = new File(notFormatedFolder);
            // An exception while building the File or checking it falls through to false.
            if (folder.isDirectory()) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Builds three path strings and reports whether any one exists, stopping at the first hit.
     */
    private boolean containsAndyFile() {
        char[] secondChars = new char[13];
        secondChars[3] = (char) (0xffffcf5c ^ 0xffffcf35);
        secondChars[2] = (char) (secondChars[3] ^ 7);
        secondChars[5] = (char) (secondChars[3] ^ 0x47);
        secondChars[4] = (char) (secondChars[3] ^ 0x1d);
        secondChars[0] = (char) (secondChars[2] ^ 0x41);
        secondChars[6] = (char) (secondChars[2] ^ 0xf);
        secondChars[11] = (char) (secondChars[0] ^ 0x5d);
        secondChars[9] = (char) (secondChars[3] ^ 0x10);
        secondChars[8] = (char) (secondChars[5] ^ 0x4a);
        secondChars[7] = (char) (secondChars[4] ^ 0x1a);
        secondChars[1] = (char) (secondChars[11] ^ 0x1b);
        secondChars[12] = (char) (secondChars[3] ^ 0xa);
        secondChars[10] = (char) (secondChars[12] ^ 0x4d);
        String secondName = new String(secondChars).intern();
        char[] thirdChars = new char[16];
        thirdChars[13] = (char) (0x6606 ^ 0x6628);
        thirdChars[9] = (char) (thirdChars[13] ^ 0x4f);
        thirdChars[3] = (char) (thirdChars[9] ^ 0x17);
        thirdChars[0] = (char) (thirdChars[9] ^ 0x4e);
        thirdChars[14] = (char) (thirdChars[0] ^ 0x5d);
        thirdChars[6] = (char) (thirdChars[3] ^ 2);
        thirdChars[7] = (char) (thirdChars[14] ^ 0x16);
        thirdChars[10] = (char) (thirdChars[9] ^ 0xf);
        thirdChars[4] = (char) (thirdChars[7] ^ 1);
        thirdChars[2] = (char) (thirdChars[13] ^ 0x4b);
        thirdChars[1] = (char) (thirdChars[7] ^ 0x11);
        thirdChars[12] = (char) (thirdChars[9] ^ 0x18);
        thirdChars[15] = (char) (thirdChars[9] ^ 2);
        thirdChars[5] = (char) (thirdChars[9] ^ 0xf);
        thirdChars[11] = (char) (thirdChars[1] ^ 0x11);
        thirdChars[8] = (char) (thirdChars[13] ^ 0);
        String thirdName = new String(thirdChars).intern();
        char[] firstChars = new char[11];
        firstChars[4] = (char) (0xffffbb22 ^ 0xffffbb43);
        firstChars[2] = (char) (firstChars[4] ^ 0x12);
        firstChars[1] = (char) (firstChars[2] ^ 0x15);
        firstChars[5] = (char) (firstChars[1] ^ 4);
        firstChars[9] = (char) (firstChars[2] ^ 0x17);
        firstChars[6] = (char) (firstChars[4] ^ 0x4f);
        firstChars[3] = (char) (firstChars[5] ^ 0x16);
        firstChars[10] = (char) (firstChars[1] ^ 0x1f);
        firstChars[8] = (char) (firstChars[3] ^ 0x1a);
        firstChars[0] = (char) (firstChars[1] ^ 0x49);
        firstChars[7] = (char) (firstChars[4] ^ 0);
        // The third array is built last but placed first in the list, and this order decides which
        // path is tested first.
        String[] solidNames = new String[]{
                new String(firstChars).intern(),
                secondName,
                thirdName
        };

        try {
            // Each exists call is inside one try, so an exception on one name ends the loop and
            // returns false instead of moving on to the next name.
            for (int i = 0; i < solidNames.length; i++) {
                String name = solidNames[i];
                File f = new File(name);
                if (f.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Reads the file whose path is a folder string joined directly to a seeded file part, and
     * reports whether any line contains the property text.
     */
    private boolean containsNoxProp() {
        // The seed is a constant expression folded at compile time; the helper XORs it into the
        // first char of the file part.
        final String filePath = new String(this.noxPropFileChars((0xc2fab49 ^ 0x97d5a3e) + 124)).intern();

        char[] propertyChars = new char[8];
        propertyChars[6] = (char) (0x22e5 ^ 0x2290);
        propertyChars[2] = (char) (propertyChars[6] ^ 0xd);
        propertyChars[0] = (char) (propertyChars[6] ^ 0x1b);
        propertyChars[7] = (char) (propertyChars[0] ^ 0x1e);
        propertyChars[4] = (char) (propertyChars[0] ^ 0x1c);
        propertyChars[1] = (char) (propertyChars[7] ^ 0x1f);
        propertyChars[5] = (char) (propertyChars[7] ^ 0x1f);
        propertyChars[3] = (char) (propertyChars[2] ^ 0x1f);
        final String property = new String(propertyChars).intern();
        char[] folderChars = new char[9];
        folderChars[8] = (char) (0x32c6 ^ 0x32e9);
        folderChars[0] = (char) (folderChars[8] ^ 0);
        folderChars[5] = (char) (folderChars[8] ^ 0x4e);
        folderChars[4] = (char) (folderChars[0] ^ 0);
        folderChars[2] = (char) (folderChars[0] ^ 0x46);
        folderChars[3] = (char) (folderChars[5] ^ 3);
        folderChars[1] = (char) (folderChars[8] ^ 0x43);
        folderChars[6] = (char) (folderChars[5] ^ 0x13);
        folderChars[7] = (char) (folderChars[5] ^ 0xc);

        // The folder string comes first and the seeded part second because isNameExists joins its
        // first two arguments in that order with nothing between them.
        return isNameExists(new String(folderChars).intern(), filePath, property);
    }

    /**
     * Builds four path strings and reports whether any of them exists, using containsFiles, which
     * tests them in array order and stops at the first that exists.
     */
    private boolean containsMemuFile() {
        char[] memuFileChars = new char[17];
        // Slot 8 seeds this name; each following line XORs a slot that is already filled, so the
        // lines can't be reordered freely.
        memuFileChars[8] = (char) (0x4ad8 ^ 0x4aba);
        memuFileChars[11] = (char) (memuFileChars[8] ^ 0x4d);
        memuFileChars[6] = (char) (memuFileChars[11] ^ 0x42);
        memuFileChars[15] = (char) (memuFileChars[11] ^ 0x5a);
        memuFileChars[14] = (char) (memuFileChars[15] ^ 0x18);
        memuFileChars[2] = (char) (memuFileChars[15] ^ 0xc);
        memuFileChars[5] = (char) (memuFileChars[11] ^ 0x4a);
        memuFileChars[3] = (char) (memuFileChars[15] ^ 6);
        memuFileChars[13] = (char) (memuFileChars[11] ^ 0x4a);
        memuFileChars[4] = (char) (memuFileChars[6] ^ 0x19);
        memuFileChars[7] = (char) (memuFileChars[2] ^ 0x56);
        memuFileChars[0] = (char) (memuFileChars[2] ^ 0x56);
        memuFileChars[1] = (char) (memuFileChars[2] ^ 0xa);
        memuFileChars[10] = (char) (memuFileChars[8] ^ 0xc);
        memuFileChars[12] = (char) (memuFileChars[10] ^ 3);
        memuFileChars[16] = (char) (memuFileChars[11] ^ 0x4b);
        memuFileChars[9] = (char) (memuFileChars[11] ^ 0x46);
        String memuFile = new String(memuFileChars).intern();
        char[] mnlPathChars = new char[24];
        mnlPathChars[9] = (char) (0x101f ^ 0x1076);
        mnlPathChars[15] = (char) (mnlPathChars[9] ^ 0x1c);
        mnlPathChars[22] = (char) (mnlPathChars[15] ^ 0x1e);
        mnlPathChars[10] = (char) (mnlPathChars[9] ^ 0xb);
        mnlPathChars[8] = (char) (mnlPathChars[10] ^ 0xe);
        mnlPathChars[20] = (char) (mnlPathChars[15] ^ 1);
        mnlPathChars[3] = (char) (mnlPathChars[15] ^ 6);
        mnlPathChars[0] = (char) (mnlPathChars[8] ^ 0x43);
        mnlPathChars[7] = (char) (mnlPathChars[22] ^ 0x44);
        mnlPathChars[16] = (char) (mnlPathChars[7] ^ 0x48);
        mnlPathChars[11] = (char) (mnlPathChars[10] ^ 0x4d);
        mnlPathChars[21] = (char) (mnlPathChars[16] ^ 0x49);
        mnlPathChars[1] = (char) (mnlPathChars[9] ^ 0x1a);
        mnlPathChars[18] = (char) (mnlPathChars[16] ^ 2);
        mnlPathChars[14] = (char) (mnlPathChars[7] ^ 0x42);
        mnlPathChars[19] = (char) (mnlPathChars[9] ^ 0x1a);
        mnlPathChars[12] = (char) (mnlPathChars[15] ^ 0x18);
        mnlPathChars[4] = (char) (mnlPathChars[0] ^ 0x5b);
        mnlPathChars[13] = (char) (mnlPathChars[15] ^ 0x10);
        mnlPathChars[2] = (char) (mnlPathChars[9] ^ 0x10);
        mnlPathChars[5] = (char) (mnlPathChars[9] ^ 0xc);
        mnlPathChars[17] = (char) (mnlPathChars[13] ^ 0x10);
        mnlPathChars[6] = (char) (mnlPathChars[7] ^ 0x42);
        mnlPathChars[23] = (char) (mnlPathChars[16] ^ 8);
        String mnlPath = new String(mnlPathChars).intern();
        char[] versionChars = new char[22];
        versionChars[9] = (char) (0xffff897f ^ 0xffff8916);
        versionChars[12] = (char) (versionChars[9] ^ 4);
        versionChars[5] = (char) (versionChars[9] ^ 0xc);
        versionChars[19] = (char) (versionChars[9] ^ 0x1b);
        versionChars[4] = (char) (versionChars[9] ^ 0x1d);
        versionChars[13] = (char) (versionChars[5] ^ 0xc);
        versionChars[2] = (char) (versionChars[4] ^ 0xd);
        versionChars[17] = (char) (versionChars[12] ^ 0x1b);
        versionChars[3] = (char) (versionChars[5] ^ 0x16);
        versionChars[21] = (char) (versionChars[19] ^ 0x16);
        versionChars[7] = (char) (versionChars[12] ^ 0x42);
        versionChars[14] = (char) (versionChars[5] ^ 6);
        versionChars[10] = (char) (versionChars[5] ^ 0xb);
        versionChars[1] = (char) (versionChars[9] ^ 0x1a);
        versionChars[11] = (char) (versionChars[12] ^ 0x42);
        versionChars[18] = (char) (versionChars[2] ^ 0x10);
        versionChars[6] = (char) (versionChars[3] ^ 0x1e);
        versionChars[16] = (char) (versionChars[12] ^ 2);
        versionChars[20] = (char) (versionChars[3] ^ 7);
        versionChars[0] = (char) (versionChars[4] ^ 0x5b);
        versionChars[15] = (char) (versionChars[0] ^ 0x5d);
        versionChars[8] = (char) (versionChars[6] ^ 0xf);
        String versionFolderInvalid = new String(versionChars).intern();
        char[] folderChars = new char[29];
        folderChars[23] = (char) (0x8a ^ 0xe3);
        folderChars[2] = (char) (folderChars[23] ^ 0x10);
        folderChars[14] = (char) (folderChars[2] ^ 0x10);
        folderChars[0] = (char) (folderChars[14] ^ 0x46);
        folderChars[27] = (char) (folderChars[23] ^ 0x1a);
        folderChars[22] = (char) (folderChars[0] ^ 0x59);
        folderChars[26] = (char) (folderChars[23] ^ 0x47);
        folderChars[13] = (char) (folderChars[0] ^ 0x41);
        folderChars[18] = (char) (folderChars[26] ^ 0x47);
        folderChars[15] = (char) (folderChars[23] ^ 0x1d);
        folderChars[4] = (char) (folderChars[26] ^ 0x5a);
        folderChars[1] = (char) (folderChars[18] ^ 0x1a);
        folderChars[6] = (char) (folderChars[27] ^ 0x1e);
        folderChars[10] = (char) (folderChars[0] ^ 0x4c);
        folderChars[20] = (char) (folderChars[13] ^ 0x1c);
        folderChars[5] = (char) (folderChars[26] ^ 0x4b);
        folderChars[11] = (char) (folderChars[23] ^ 0x46);
        folderChars[8] = (char) (folderChars[1] ^ 0x16);
        folderChars[16] = (char) (folderChars[26] ^ 0);
        folderChars[28] = (char) (folderChars[2] ^ 0x11);
        folderChars[7] = (char) (folderChars[13] ^ 0x41);
        folderChars[12] = (char) (folderChars[11] ^ 0x46);
        folderChars[3] = (char) (folderChars[26] ^ 0x5d);
        folderChars[24] = (char) (folderChars[26] ^ 0x5c);
        folderChars[25] = (char) (folderChars[10] ^ 0x17);
        folderChars[17] = (char) (folderChars[13] ^ 3);
        folderChars[19] = (char) (folderChars[28] ^ 0xb);
        folderChars[21] = (char) (folderChars[4] ^ 0x1b);
        folderChars[9] = (char) (folderChars[16] ^ 0x5a);
        String folderInMnlDirectory = new String(folderChars).intern();
        // All four slots are filled before the call, so containsFiles never sees a null entry from
        // here.
        String[] sdCards = new String[4];
        sdCards[0] = versionFolderInvalid;
        sdCards[1] = folderInMnlDirectory;
        sdCards[2] = memuFile;
        sdCards[3] = mnlPath;
        return containsFiles(sdCards);
    }

    /**
     * Scans a file line by line for a key and returns true on the first line that contains it;
     * unlike the memory and CPU scans, the match is case-sensitive on the raw line.
     */
    private boolean containsMemuProp() {
        char[] pathChars = new char[28];
        // Slot 7 seeds the path; the other slots come from slots set earlier in this block.
        pathChars[7] = (char) (18452 ^ 18491);
        pathChars[4] = (char) (pathChars[7] ^ 91);
        pathChars[19] = (char) (pathChars[7] ^ 93);
        pathChars[11] = (char) (pathChars[7] ^ 0);
        pathChars[15] = (char) (pathChars[7] ^ 92);
        pathChars[20] = (char) (pathChars[4] ^ 23);
        pathChars[22] = (char) (pathChars[19] ^ 27);
        pathChars[17] = (char) (pathChars[7] ^ 2);
        pathChars[0] = (char) (pathChars[7] ^ 0);
        pathChars[18] = (char) (pathChars[22] ^ 8);
        pathChars[6] = (char) (pathChars[18] ^ 12);
        pathChars[10] = (char) (pathChars[15] ^ 29);
        pathChars[14] = (char) (pathChars[11] ^ 78);
        pathChars[2] = (char) (pathChars[10] ^ 23);
        pathChars[8] = (char) (pathChars[17] ^ 79);
        pathChars[12] = (char) (pathChars[10] ^ 8);
        pathChars[21] = (char) (pathChars[7] ^ 71);
        pathChars[13] = (char) (pathChars[8] ^ 14);
        pathChars[3] = (char) (pathChars[4] ^ 7);
        pathChars[24] = (char) (pathChars[11] ^ 74);
        pathChars[26] = (char) (pathChars[11] ^ 92);
        pathChars[27] = (char) (pathChars[2] ^ 17);
        pathChars[25] = (char) (pathChars[8] ^ 76);
        pathChars[23] = (char) (pathChars[8] ^ 20);
        pathChars[9] = (char) (pathChars[19] ^ 27);
        pathChars[1] = (char) (pathChars[18] ^ 18);
        pathChars[5] = (char) (pathChars[11] ^ 74);
        pathChars[16] = (char) (pathChars[15] ^ 27);
        String propFilePath = new String(pathChars).intern();
        BufferedReader bufferedReader = null;
        boolean resultFlag = false;
        try {
            // A missing or unreadable file throws here, which skips the loop and leaves the result
            // false.
            final FileReader propFileReader = new FileReader(propFilePath);
            bufferedReader = new BufferedReader(propFileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // The key is rebuilt for every line read, using the same chained XOR scheme.
                char[] keyChars = new char[9];
                keyChars[7] = (char) (0xfffffccd ^ 0xfffffcbf);
                keyChars[0] = (char) (keyChars[7] ^ 0x1f);
                keyChars[8] = (char) (keyChars[7] ^ 6);
                keyChars[2] = (char) (keyChars[7] ^ 0x11);
                keyChars[6] = (char) (keyChars[8] ^ 0x1d);
                keyChars[1] = (char) (keyChars[6] ^ 0);
                keyChars[4] = (char) (keyChars[1] ^ 6);
                keyChars[5] = (char) (keyChars[6] ^ 0x1f);
                keyChars[3] = (char) (keyChars[8] ^ 6);
                if (!line.contains(new String(keyChars).intern())) continue;

                resultFlag = true;
                break;
            }
        } catch (Exception e) {

        } finally {
            // The close runs even after the early break, and a failure to close doesn't change the
            // result.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {

            }
        }
        return resultFlag;
    }

    /**
     * Returns true as soon as any name exists as a file or directory; each test has its own try,
     * so a null entry or a throwing check is skipped and the next name is still tried.
     */
    private boolean containsFiles(final String[] fileNames) {
        // The array itself must not be null, because the loop over it sits outside any try.
        for (final String fileName : fileNames) {
            try {
                if ( new File(fileName).exists())
                    return true;
            } catch (Exception e) {

            }
        }
        // False when the array is empty or no entry exists.
        return false;
    }

    /**
     * Makes up to two attempts on text files that share one path prefix: first the prefix plus one
     * suffix, searched for one value, then the prefix plus another suffix, searched for a second
     * value.
     */
    private boolean isVirtualBox() {
        char[] part1Chars = new char[12];
        // Slot 8 seeds the first suffix; every other slot XORs a slot that is already set.
        part1Chars[8] = (char) (0xffffd2ee ^ 0xffffd280);
        part1Chars[6] = (char) (part1Chars[8] ^ 0x1a);
        part1Chars[9] = (char) (part1Chars[6] ^ 0x15);
        part1Chars[7] = (char) (part1Chars[9] ^ 0x3e);
        part1Chars[11] = (char) (part1Chars[6] ^ 0x11);
        part1Chars[2] = (char) (part1Chars[9] ^ 0xe);
        part1Chars[0] = (char) (part1Chars[11] ^ 0x15);
        part1Chars[1] = (char) (part1Chars[8] ^ 0x1c);
        part1Chars[4] = (char) (part1Chars[6] ^ 1);
        part1Chars[5] = (char) (part1Chars[6] ^ 0x17);
        part1Chars[10] = (char) (part1Chars[1] ^ 0x1f);
        part1Chars[3] = (char) (part1Chars[10] ^ 9);
        String valuePart1 = new String(part1Chars).intern();
        char[] part2Chars = new char[10];
        part2Chars[3] = (char) (0x45b8 ^ 0x45cc);
        part2Chars[0] = (char) (part2Chars[3] ^ 0x22);
        part2Chars[7] = (char) (part2Chars[3] ^ 0x36);
        part2Chars[2] = (char) (part2Chars[0] ^ 0x24);
        part2Chars[6] = (char) (part2Chars[2] ^ 0x1e);
        part2Chars[5] = (char) (part2Chars[2] ^ 0x13);
        part2Chars[8] = (char) (part2Chars[6] ^ 3);
        part2Chars[4] = (char) (part2Chars[3] ^ 1);
        part2Chars[9] = (char) (part2Chars[0] ^ 0x2e);
        part2Chars[1] = (char) (part2Chars[4] ^ 0x1c);
        String valuePart2 = new String(part2Chars).intern();
        char[] fileChars = new char[28];
        fileChars[18] = (char) (0xfffff840 ^ 0xfffff821);
        fileChars[1] = (char) (fileChars[18] ^ 0x12);
        fileChars[5] = (char) (fileChars[18] ^ 5);
        fileChars[8] = (char) (fileChars[5] ^ 0xd);
        fileChars[15] = (char) (fileChars[8] ^ 0x1b);
        fileChars[9] = (char) (fileChars[8] ^ 0xa);
        fileChars[25] = (char) (fileChars[15] ^ 0x1b);
        fileChars[0] = (char) (fileChars[8] ^ 0x46);
        fileChars[14] = (char) (fileChars[0] ^ 0x46);
        fileChars[16] = (char) (fileChars[8] ^ 0x1d);
        fileChars[22] = (char) (fileChars[1] ^ 0x1e);
        fileChars[23] = (char) (fileChars[25] ^ 0);
        fileChars[13] = (char) (fileChars[22] ^ 0x1b);
        fileChars[19] = (char) (fileChars[9] ^ 0xf);
        fileChars[20] = (char) (fileChars[5] ^ 0x4b);
        fileChars[2] = (char) (fileChars[15] ^ 0xb);
        fileChars[21] = (char) (fileChars[19] ^ 8);
        fileChars[10] = (char) (fileChars[22] ^ 8);
        fileChars[3] = (char) (fileChars[8] ^ 0x1a);
        fileChars[17] = (char) (fileChars[14] ^ 0x1c);
        fileChars[26] = (char) (fileChars[16] ^ 0x10);
        fileChars[4] = (char) (fileChars[19] ^ 0x43);
        fileChars[7] = (char) (fileChars[4] ^ 0x59);
        fileChars[6] = (char) (fileChars[8] ^ 0xc);
        fileChars[11] = (char) (fileChars[6] ^ 0x16);
        fileChars[27] = (char) (fileChars[25] ^ 0x46);
        fileChars[12] = (char) (fileChars[23] ^ 0x46);
        fileChars[24] = (char) (fileChars[26] ^ 0x4b);
        String valuePresentFile = new String(fileChars).intern();
        // The second attempt runs only when the first file is missing, unreadable or has no
        // matching line.
        if (isNameExists(valuePresentFile, valuePart1, valuePart2)) {
            return true;
        }
        char[] alternativePart1Chars = new char[10];
        alternativePart1Chars[3] = (char) (0x6777 ^ 0x6728);
        alternativePart1Chars[7] = (char) (alternativePart1Chars[3] ^ 0x3b);
        alternativePart1Chars[2] = (char) (alternativePart1Chars[3] ^ 0x2c);
        alternativePart1Chars[5] = (char) (alternativePart1Chars[2] ^ 0x16);
        alternativePart1Chars[6] = (char) (alternativePart1Chars[5] ^ 0xb);
        alternativePart1Chars[1] = (char) (alternativePart1Chars[5] ^ 0x1c);
        alternativePart1Chars[8] = (char) (alternativePart1Chars[6] ^ 1);
        alternativePart1Chars[9] = (char) (alternativePart1Chars[7] ^ 0x16);
        alternativePart1Chars[4] = (char) (alternativePart1Chars[3] ^ 0x29);
        alternativePart1Chars[0] = (char) (alternativePart1Chars[4] ^ 5);
        String alternativePart1 = new String(alternativePart1Chars).intern();
        char[] alternativePart2Chars = new char[7];
        alternativePart2Chars[0] = (char) (0x3ff3 ^ 0x3f9a);
        alternativePart2Chars[4] = (char) (alternativePart2Chars[0] ^ 0x1d);
        alternativePart2Chars[1] = (char) (alternativePart2Chars[4] ^ 0x1a);
        alternativePart2Chars[6] = (char) (alternativePart2Chars[4] ^ 0x1f);
        alternativePart2Chars[2] = (char) (alternativePart2Chars[0] ^ 7);
        alternativePart2Chars[3] = (char) (alternativePart2Chars[2] ^ 1);
        alternativePart2Chars[5] = (char) (alternativePart2Chars[6] ^ 0xe);
        // The same prefix is reused, so only the file suffix and the searched text differ from the
        // first attempt.
        return isNameExists(valuePresentFile, alternativePart1, new String(alternativePart2Chars).intern());
    }

    /**
     * Despite the parameter names, reads the single file at firstDir + secondDir, joined with
     * nothing in between, and returns true if any line contains fileName as a substring. Example:
     * "a/" and "b" open "a/b", while "a" and "b" open "ab".
     */
    private boolean isNameExists(final String firstDir, final String secondDir, final String fileName) {
        BufferedReader bufferedReader = null;
        boolean resultFlag = false;
        try {
            // A missing or unreadable file throws here and the method returns false; an empty file
            // also gives false, since the loop never runs.
            bufferedReader = new BufferedReader(
                    new FileReader(firstDir + secondDir));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // contains is a case-sensitive substring test, so the searched text can appear
                // anywhere in the line.
                if (line.contains(fileName)) {
                    resultFlag = true;
                    break;
                }
            }
        } catch (Exception e) {

        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {

                }
            }
        }
        return resultFlag;
    }

    /**
     * Makes up to two attempts with the same prefix and the same searched text: first the prefix
     * joined to one folder part, then to an alternative folder part.
     */
    private boolean isYouWave() {
        char[] firstFolderChars = new char[28];
        // Slot 14 seeds this prefix; the other slots are derived in the order shown, each from a
        // slot already filled.
        firstFolderChars[14] = (char) (0x75e8 ^ 0x7581);
        firstFolderChars[8] = (char) (firstFolderChars[14] ^ 0);
        firstFolderChars[18] = (char) (firstFolderChars[8] ^ 8);
        firstFolderChars[0] = (char) (firstFolderChars[8] ^ 0x46);
        firstFolderChars[24] = (char) (firstFolderChars[8] ^ 0x46);
        firstFolderChars[20] = (char) (firstFolderChars[18] ^ 0x4e);
        firstFolderChars[10] = (char) (firstFolderChars[0] ^ 0x4a);
        firstFolderChars[12] = (char) (firstFolderChars[10] ^ 0x4a);
        firstFolderChars[11] = (char) (firstFolderChars[10] ^ 0x16);
        firstFolderChars[21] = (char) (firstFolderChars[18] ^ 5);
        firstFolderChars[22] = (char) (firstFolderChars[14] ^ 4);
        firstFolderChars[6] = (char) (firstFolderChars[0] ^ 0x4a);
        firstFolderChars[7] = (char) (firstFolderChars[21] ^ 0x12);
        firstFolderChars[4] = (char) (firstFolderChars[6] ^ 0x4a);
        firstFolderChars[26] = (char) (firstFolderChars[0] ^ 0x4b);
        firstFolderChars[2] = (char) (firstFolderChars[21] ^ 0x1d);
        firstFolderChars[5] = (char) (firstFolderChars[12] ^ 0x4b);
        firstFolderChars[17] = (char) (firstFolderChars[4] ^ 0x5a);
        firstFolderChars[13] = (char) (firstFolderChars[7] ^ 0);
        firstFolderChars[15] = (char) (firstFolderChars[6] ^ 0x17);
        firstFolderChars[19] = (char) (firstFolderChars[13] ^ 0x1a);
        firstFolderChars[23] = (char) (firstFolderChars[12] ^ 0x46);
        firstFolderChars[9] = (char) (firstFolderChars[19] ^ 0xf);
        firstFolderChars[25] = (char) (firstFolderChars[26] ^ 0xd);
        firstFolderChars[16] = (char) (firstFolderChars[19] ^ 0x18);
        firstFolderChars[27] = (char) (firstFolderChars[22] ^ 0x42);
        firstFolderChars[3] = (char) (firstFolderChars[9] ^ 0x10);
        firstFolderChars[1] = (char) (firstFolderChars[19] ^ 0x1f);
        String firstFolder = new String(firstFolderChars).intern();
        char[] secondFolderChars = new char[12];
        secondFolderChars[4] = (char) (0xffffa8e8 ^ 0xffffa8b7);
        secondFolderChars[1] = (char) (secondFolderChars[4] ^ 0x36);
        secondFolderChars[2] = (char) (secondFolderChars[4] ^ 0x30);
        secondFolderChars[11] = (char) (secondFolderChars[4] ^ 0x31);
        secondFolderChars[5] = (char) (secondFolderChars[4] ^ 0x29);
        secondFolderChars[6] = (char) (secondFolderChars[2] ^ 0xa);
        secondFolderChars[10] = (char) (secondFolderChars[1] ^ 6);
        secondFolderChars[9] = (char) (secondFolderChars[11] ^ 7);
        secondFolderChars[7] = (char) (secondFolderChars[4] ^ 0x2d);
        secondFolderChars[0] = (char) (secondFolderChars[2] ^ 0xd);
        secondFolderChars[8] = (char) (secondFolderChars[2] ^ 0x1c);
        secondFolderChars[3] = (char) (secondFolderChars[9] ^ 0x1a);
        String secondFolder = new String(secondFolderChars).intern();
        char[] versionChars = new char[7];
        versionChars[0] = (char) (0x351 ^ 0x308);
        versionChars[1] = (char) (versionChars[0] ^ 0x36);
        versionChars[6] = (char) (versionChars[1] ^ 0xa);
        versionChars[5] = (char) (versionChars[6] ^ 0x13);
        versionChars[2] = (char) (versionChars[0] ^ 0x2c);
        versionChars[3] = (char) (versionChars[2] ^ 2);
        versionChars[4] = (char) (versionChars[1] ^ 0xe);
        String secondFolderVersion = new String(versionChars).intern();
        // Returns early on the first hit, so the alternative folder part is built only when the
        // first file gives no match.
        if (isNameExists(firstFolder, secondFolder, secondFolderVersion)) {
            return true;
        }
        char[] alternativeFolderChars = new char[12];
        alternativeFolderChars[6] = (char) (0x60e6 ^ 0x6092);
        alternativeFolderChars[11] = (char) (alternativeFolderChars[6] ^ 0x11);
        alternativeFolderChars[9] = (char) (alternativeFolderChars[11] ^ 4);
        alternativeFolderChars[0] = (char) (alternativeFolderChars[9] ^ 0x11);
        alternativeFolderChars[3] = (char) (alternativeFolderChars[0] ^ 0x14);
        alternativeFolderChars[1] = (char) (alternativeFolderChars[6] ^ 6);
        alternativeFolderChars[4] = (char) (alternativeFolderChars[1] ^ 7);
        alternativeFolderChars[5] = (char) (alternativeFolderChars[3] ^ 7);
        alternativeFolderChars[2] = (char) (alternativeFolderChars[9] ^ 0xe);
        alternativeFolderChars[10] = (char) (alternativeFolderChars[0] ^ 0x1d);
        alternativeFolderChars[7] = (char) (alternativeFolderChars[1] ^ 0x2d);
        alternativeFolderChars[8] = (char) (alternativeFolderChars[2] ^ 1);
        return isNameExists(firstFolder, new String(alternativeFolderChars).intern(), secondFolderVersion);
    }

    /**
     * Seeded builders fill one slot with (char) (constant ^ seed) and then chain the rest by XOR;
     * the char cast keeps only the low 16 bits, so only the seed's low 16 bits affect the result.
     * Any change to the seed changes every char of the returned array.
     */
    private char[] firstBlueStacksAppChars(int seed) {
        char[] chars = new char[19];
        chars[7] = (char) (0xffffc4b8 ^ seed);
        chars[15] = (char) (chars[7] ^ 0xd);
        chars[12] = (char) (chars[15] ^ 3);
        chars[18] = (char) (chars[15] ^ 0xd);
        chars[13] = (char) (chars[12] ^ 0x18);
        chars[0] = (char) (chars[13] ^ 0x10);
        chars[14] = (char) (chars[15] ^ 0x46);
        chars[4] = (char) (chars[0] ^ 1);
        chars[16] = (char) (chars[18] ^ 0xa);
        chars[9] = (char) (chars[4] ^ 0x16);
        chars[3] = (char) (chars[18] ^ 0x4b);
        chars[5] = (char) (chars[4] ^ 0xe);
        chars[10] = (char) (chars[13] ^ 0x12);
        chars[6] = (char) (chars[0] ^ 0x16);
        chars[1] = (char) (chars[18] ^ 0xa);
        chars[2] = (char) (chars[12] ^ 6);
        chars[8] = (char) (chars[2] ^ 0x1e);
        chars[17] = (char) (chars[7] ^ 8);
        chars[11] = (char) (chars[4] ^ 1);
        return chars;
    }

    /**
     * Static because its only caller, the feature-list lookup, is itself static.
     */
    private static char[] defaultGlEsVersionChars(int seed) {
        char[] chars = new char[3];
        chars[2] = (char) (0x774e ^ seed);
        chars[1] = (char) (chars[2] ^ 0x1e);
        chars[0] = (char) (chars[1] ^ 0x1f);
        return chars;
    }

    /**
     * Chains from slot 1, which comes from the seed; the lines that follow must keep each source
     * slot filled before it is read.
     */
    private char[] secondBlueStacksAppChars(int seed) {
        char[] chars = new char[26];
        chars[1] = (char) (0x6730 ^ seed);
        chars[14] = (char) (chars[1] ^ 0x41);
        chars[6] = (char) (chars[1] ^ 0x1a);
        chars[7] = (char) (chars[1] ^ 0xa);
        chars[9] = (char) (chars[1] ^ 0x1b);
        chars[22] = (char) (chars[6] ^ 0x1d);
        chars[16] = (char) (chars[7] ^ 4);
        chars[10] = (char) (chars[14] ^ 0x4f);
        chars[2] = (char) (chars[16] ^ 0xc);
        chars[20] = (char) (chars[10] ^ 0xe);
        chars[25] = (char) (chars[20] ^ 0xa);
        chars[11] = (char) (chars[6] ^ 0x16);
        chars[17] = (char) (chars[22] ^ 5);
        chars[24] = (char) (chars[10] ^ 0xc);
        chars[8] = (char) (chars[7] ^ 0x16);
        chars[21] = (char) (chars[7] ^ 0x15);
        chars[4] = (char) (chars[17] ^ 0xf);
        chars[18] = (char) (chars[7] ^ 0);
        chars[19] = (char) (chars[10] ^ 0x11);
        chars[15] = (char) (chars[18] ^ 2);
        chars[13] = (char) (chars[14] ^ 0x5d);
        chars[12] = (char) (chars[25] ^ 0xe);
        chars[5] = (char) (chars[4] ^ 0xe);
        chars[0] = (char) (chars[21] ^ 0x13);
        chars[3] = (char) (chars[4] ^ 0x4c);
        chars[23] = (char) (chars[8] ^ 0x1c);
        return chars;
    }

    /**
     * Builds the system property key from a seed; slot 5 is seeded first and the other six slots
     * are derived from it or from each other.
     */
    private char[] bitnessPropertyChars(int seed) {
        char[] chars = new char[7];
        chars[5] = (char) (0xffffa213 ^ seed);
        chars[3] = (char) (chars[5] ^ 2);
        chars[0] = (char) (chars[3] ^ 0xe);
        chars[2] = (char) (chars[3] ^ 0x4f);
        chars[6] = (char) (chars[2] ^ 0x46);
        chars[4] = (char) (chars[0] ^ 0x1d);
        chars[1] = (char) (chars[5] ^ 0x10);
        return chars;
    }

    /**
     * Slot 22 takes the seed and every other slot is derived from already filled slots, ending
     * with slot 6.
     */
    private char[] thirdBlueStacksAppChars(int seed) {
        char[] chars = new char[23];
        chars[22] = (char) (0xffffa960 ^ seed);
        chars[1] = (char) (chars[22] ^ 0x1c);
        chars[11] = (char) (chars[1] ^ 0xc);
        chars[12] = (char) (chars[1] ^ 4);
        chars[13] = (char) (chars[1] ^ 0x1c);
        chars[5] = (char) (chars[11] ^ 0xf);
        chars[15] = (char) (chars[1] ^ 0x1c);
        chars[10] = (char) (chars[13] ^ 0x12);
        chars[21] = (char) (chars[15] ^ 0x14);
        chars[19] = (char) (chars[15] ^ 0x1a);
        chars[0] = (char) (chars[13] ^ 0x10);
        chars[3] = (char) (chars[10] ^ 0x4f);
        chars[7] = (char) (chars[10] ^ 4);
        chars[20] = (char) (chars[22] ^ 0x1d);
        chars[8] = (char) (chars[12] ^ 0x18);
        chars[4] = (char) (chars[12] ^ 9);
        chars[2] = (char) (chars[10] ^ 0xc);
        chars[17] = (char) (chars[7] ^ 0x11);
        chars[9] = (char) (chars[1] ^ 0x1b);
        chars[16] = (char) (chars[22] ^ 0x16);
        chars[18] = (char) (chars[1] ^ 0x1b);
        chars[14] = (char) (chars[17] ^ 0x5a);
        chars[6] = (char) (chars[4] ^ 0x17);
        return chars;
    }

    /**
     * Builds the file part that the property check joins after its folder string; slot 5 is seeded
     * and the other slots chain from it.
     */
    private char[] noxPropFileChars(int seed) {
        char[] chars = new char[9];
        chars[5] = (char) (0xfffff1dd ^ seed);
        chars[2] = (char) (chars[5] ^ 0x4b);
        chars[7] = (char) (chars[5] ^ 0x43);
        chars[6] = (char) (chars[7] ^ 0x15);
        chars[3] = (char) (chars[7] ^ 0xe);
        chars[8] = (char) (chars[3] ^ 0xf);
        chars[4] = (char) (chars[7] ^ 6);
        chars[0] = (char) (chars[6] ^ 0x1b);
        chars[1] = (char) (chars[2] ^ 0xd);
        return chars;
    }
}
