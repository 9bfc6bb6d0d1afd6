/*
 * Captures a snapshot of the device's android.os.Build.VERSION values into public final fields
 * when constructed, and renders them as one labelled string in toString. The constructor reads
 * every value separately, so a failing read leaves only that field at its default (0 or null) and
 * is reported through the shared static logger under a tag the constructor builds. Three fields
 * are read only when SDK_INT is 23 or higher and stay null or 0 otherwise. Instances cannot change
 * after construction, so toString always reports the values seen when the object was built.
 */
package com.milalor.mobile.sdk.output;

import com.milalor.mobile.sdk.utils.MilalorLogger;
import com.milalor.mobile.sdk.utils.TagLogger;


/**
 * MilalorVersion
 * Brief: version metadata read from android.os.Build.VERSION
 */
@SuppressWarnings("ALL")
public class MilalorVersion {

    // internal
    protected static transient TagLogger LOG = MilalorLogger.forCaller();

    // android.os.Build.VERSION
    public final int        sdk_int;
    /**
     * Release, codename and incremental are copied as-is from Build.VERSION, and each stays null
     * only if its own read throws; sdk_int likewise stays 0 only on a failed read.
     */
    public final String     release;
    public final String     codename;
    public final String     incremental;

    // android.os.Build.VERSION fields read only on SDK 23 and above
    public final String     base_os;
    /**
     * Left at null, 0 and null on devices below API 23, which are the same values a failed read
     * produces, so callers cannot tell the two cases apart from these fields alone.
     */
    public final int        preview_sdk_int;
    public final String     security_patch;

    /**
     * Constructor
     */
    public MilalorVersion() {
        // Builds the seven-character log tag at run time by chaining XORs: chars[1] comes from two
        // constants and every other slot is derived from a slot assigned earlier, so moving a line
        // above the one it reads from would pick up a zero char.
        char[] chars = new char[7];
        chars[1] = (char) (0xffff9f61 ^ 0xffff9f04);
        chars[4] = (char) (chars[1] ^ 0xc);
        chars[0] = (char) (chars[4] ^ 0x3f);
        chars[2] = (char) (chars[1] ^ 0x17);
        chars[6] = (char) (chars[1] ^ 0xb);
        chars[3] = (char) (chars[4] ^ 0x1a);
        chars[5] = (char) (chars[1] ^ 0xa);
        // intern makes every construction share one pooled instance of the tag string.
        final String tag = new String(chars).intern();

    // Each value goes through a local first because a final field must be assigned exactly once,
    // which an assignment inside a try with a fallback in its catch would not guarantee; the catch
    // only logs and keeps the default.
    int _sdk_int = 0;
    // A failed read is logged through the static LOG field, created once for the class by
    // MilalorLogger.forCaller, under the tag built above.
    try { _sdk_int = android.os.Build.VERSION.SDK_INT; } catch (Exception e) { LOG.error(tag, e); }
    sdk_int = _sdk_int;

    // Strings default to null rather than an empty string, so toString prints the word null for
    // any value that could not be read.
    String _release = null;
    try { _release = android.os.Build.VERSION.RELEASE; } catch (Exception e) { LOG.error(tag, e); }
    release = _release;

    String _codename = null;
    try { _codename = android.os.Build.VERSION.CODENAME; } catch (Exception e) { LOG.error(tag, e); }
    codename = _codename;

    String _incremental = null;
    try { _incremental = android.os.Build.VERSION.INCREMENTAL; } catch (Exception e) { LOG.error(tag, e); }
    incremental = _incremental;

    // Fields below are only read on SDK 23 and above
    String _security_patch = null;
    String _base_os = null;
    int _preview_sdk_int = 0;
    // BASE_OS, PREVIEW_SDK_INT and SECURITY_PATCH were added in API 23; on older devices reading
    // them fails with NoSuchFieldError, an Error that catch (Exception) does not catch, so this
    // check rather than the try blocks guards them. Example: on API 22 the block is skipped and
    // the three fields end as null, 0 and null.
    if (android.os.Build.VERSION.SDK_INT >= 23) {
        try { _base_os = android.os.Build.VERSION.BASE_OS; } catch (Exception e) { LOG.error(tag, e); }
        try { _preview_sdk_int = android.os.Build.VERSION.PREVIEW_SDK_INT; } catch (Exception e) { LOG.error(tag, e); }
        try { _security_patch = android.os.Build.VERSION.SECURITY_PATCH; } catch (Exception e) { LOG.error(tag, e); }
    }
    // Assigned after the if so that each final field gets exactly one assignment whether or not
    // the block ran.
    base_os = _base_os;
    preview_sdk_int = _preview_sdk_int;
    security_patch = _security_patch;
}

    /**
     * toString
     * Brief: return the version metadata as formatted string
     */
    @Override
    public String toString() {
        // Each label is rebuilt on every call with the same XOR chaining as the constructor's tag:
        // one slot comes from two constants and the rest derive from slots already set in the same
        // block, so the assignment order inside each block must be kept.
        char[] baseOsChars = new char[22];
        baseOsChars[7] = (char) (0xfffff1aa ^ 0xfffff1d8);
        baseOsChars[5] = (char) (baseOsChars[7] ^ 0x24);
        baseOsChars[2] = (char) (baseOsChars[5] ^ 0x37);
        baseOsChars[18] = (char) (baseOsChars[7] ^ 0x1d);
        baseOsChars[21] = (char) (baseOsChars[7] ^ 0x55);
        baseOsChars[1] = (char) (baseOsChars[5] ^ 0x23);
        baseOsChars[14] = (char) (baseOsChars[1] ^ 0x14);
        baseOsChars[4] = (char) (baseOsChars[7] ^ 0x1d);
        baseOsChars[12] = (char) (baseOsChars[14] ^ 0x1a);
        baseOsChars[0] = (char) (baseOsChars[1] ^ 0x24);
        baseOsChars[15] = (char) (baseOsChars[12] ^ 8);
        baseOsChars[10] = (char) (baseOsChars[1] ^ 0x1a);
        baseOsChars[13] = (char) (baseOsChars[7] ^ 0x10);
        baseOsChars[19] = (char) (baseOsChars[21] ^ 0x54);
        baseOsChars[20] = (char) (baseOsChars[1] ^ 0x48);
        baseOsChars[8] = (char) (baseOsChars[7] ^ 1);
        baseOsChars[6] = (char) (baseOsChars[14] ^ 4);
        baseOsChars[17] = (char) (baseOsChars[20] ^ 0x62);
        baseOsChars[11] = (char) (baseOsChars[18] ^ 1);
        baseOsChars[9] = (char) (baseOsChars[15] ^ 0x1a);
        baseOsChars[16] = (char) (baseOsChars[6] ^ 0);
        baseOsChars[3] = (char) (baseOsChars[4] ^ 8);

        char[] codenameChars = new char[13];
        codenameChars[6] = (char) (0xffffa31f ^ 0xffffa37a);
        codenameChars[0] = (char) (codenameChars[6] ^ 0x42);
        codenameChars[7] = (char) (codenameChars[6] ^ 0xb);
        codenameChars[10] = (char) (codenameChars[7] ^ 0xb);
        codenameChars[12] = (char) (codenameChars[6] ^ 0x42);
        codenameChars[2] = (char) (codenameChars[6] ^ 0x45);
        codenameChars[5] = (char) (codenameChars[2] ^ 0x44);
        codenameChars[1] = (char) (codenameChars[7] ^ 0x42);
        codenameChars[4] = (char) (codenameChars[12] ^ 0x48);
        codenameChars[11] = (char) (codenameChars[0] ^ 0x1a);
        codenameChars[3] = (char) (codenameChars[6] ^ 6);
        codenameChars[9] = (char) (codenameChars[3] ^ 0xe);
        codenameChars[8] = (char) (codenameChars[3] ^ 2);

        char[] incrementalChars = new char[16];
        incrementalChars[2] = (char) (0x3e94 ^ 0x3eb4);
        incrementalChars[11] = (char) (incrementalChars[2] ^ 0x54);
        incrementalChars[1] = (char) (incrementalChars[2] ^ 0xc);
        incrementalChars[12] = (char) (incrementalChars[1] ^ 0x4d);
        incrementalChars[13] = (char) (incrementalChars[11] ^ 0x18);
        incrementalChars[5] = (char) (incrementalChars[2] ^ 0x43);
        incrementalChars[7] = (char) (incrementalChars[12] ^ 4);
        incrementalChars[4] = (char) (incrementalChars[5] ^ 0xd);
        incrementalChars[0] = (char) (incrementalChars[4] ^ 0x49);
        incrementalChars[15] = (char) (incrementalChars[12] ^ 0x46);
        incrementalChars[8] = (char) (incrementalChars[12] ^ 0xc);
        incrementalChars[6] = (char) (incrementalChars[11] ^ 6);
        incrementalChars[14] = (char) (incrementalChars[2] ^ 0x1d);
        incrementalChars[3] = (char) (incrementalChars[4] ^ 7);
        incrementalChars[10] = (char) (incrementalChars[7] ^ 0xb);
        incrementalChars[9] = (char) (incrementalChars[3] ^ 0xc);

        char[] releaseChars = new char[12];
        releaseChars[8] = (char) (0x1e27 ^ 0x1e54);
        releaseChars[6] = (char) (releaseChars[8] ^ 0x16);
        releaseChars[1] = (char) (releaseChars[8] ^ 0x5f);
        releaseChars[9] = (char) (releaseChars[8] ^ 0x16);
        releaseChars[5] = (char) (releaseChars[1] ^ 0x40);
        releaseChars[0] = (char) (releaseChars[6] ^ 0x42);
        releaseChars[2] = (char) (releaseChars[0] ^ 7);
        releaseChars[3] = (char) (releaseChars[9] ^ 0x17);
        releaseChars[4] = (char) (releaseChars[6] ^ 0);
        releaseChars[11] = (char) (releaseChars[9] ^ 0x42);
        releaseChars[10] = (char) (releaseChars[0] ^ 0x1a);
        releaseChars[7] = (char) (releaseChars[4] ^ 4);

        char[] securityPatchChars = new char[19];
        securityPatchChars[16] = (char) (0xffffbdc7 ^ 0xffffbdaf);
        securityPatchChars[8] = (char) (securityPatchChars[16] ^ 1);
        securityPatchChars[2] = (char) (securityPatchChars[16] ^ 0x48);
        securityPatchChars[13] = (char) (securityPatchChars[16] ^ 9);
        securityPatchChars[3] = (char) (securityPatchChars[8] ^ 0x1a);
        securityPatchChars[7] = (char) (securityPatchChars[2] ^ 0x52);
        securityPatchChars[0] = (char) (securityPatchChars[8] ^ 0x4e);
        securityPatchChars[6] = (char) (securityPatchChars[0] ^ 0x52);
        securityPatchChars[5] = (char) (securityPatchChars[3] ^ 0x10);
        securityPatchChars[15] = (char) (securityPatchChars[0] ^ 0x44);
        securityPatchChars[14] = (char) (securityPatchChars[0] ^ 0x53);
        securityPatchChars[11] = (char) (securityPatchChars[13] ^ 0x3e);
        securityPatchChars[17] = (char) (securityPatchChars[11] ^ 0x62);
        securityPatchChars[10] = (char) (securityPatchChars[11] ^ 0x26);
        securityPatchChars[9] = (char) (securityPatchChars[8] ^ 0x1d);
        securityPatchChars[4] = (char) (securityPatchChars[16] ^ 0xd);
        securityPatchChars[1] = (char) (securityPatchChars[7] ^ 0x5e);
        securityPatchChars[12] = (char) (securityPatchChars[2] ^ 0x50);
        securityPatchChars[18] = (char) (securityPatchChars[8] ^ 0x4e);

        char[] previewSdkIntChars = new char[19];
        previewSdkIntChars[12] = (char) (0x170a ^ 0x176e);
        previewSdkIntChars[10] = (char) (previewSdkIntChars[12] ^ 0x3b);
        previewSdkIntChars[6] = (char) (previewSdkIntChars[12] ^ 0x12);
        previewSdkIntChars[3] = (char) (previewSdkIntChars[10] ^ 0x2f);
        previewSdkIntChars[9] = (char) (previewSdkIntChars[10] ^ 0x28);
        previewSdkIntChars[7] = (char) (previewSdkIntChars[10] ^ 0x36);
        previewSdkIntChars[8] = (char) (previewSdkIntChars[7] ^ 0xc);
        previewSdkIntChars[4] = (char) (previewSdkIntChars[6] ^ 4);
        previewSdkIntChars[5] = (char) (previewSdkIntChars[4] ^ 0x17);
        previewSdkIntChars[15] = (char) (previewSdkIntChars[4] ^ 0x1b);
        previewSdkIntChars[2] = (char) (previewSdkIntChars[9] ^ 0x57);
        previewSdkIntChars[17] = (char) (previewSdkIntChars[12] ^ 0x10);
        previewSdkIntChars[14] = (char) (previewSdkIntChars[15] ^ 0x36);
        previewSdkIntChars[11] = (char) (previewSdkIntChars[8] ^ 0x16);
        previewSdkIntChars[1] = (char) (previewSdkIntChars[17] ^ 0x58);
        previewSdkIntChars[16] = (char) (previewSdkIntChars[15] ^ 7);
        previewSdkIntChars[13] = (char) (previewSdkIntChars[17] ^ 0x1f);
        previewSdkIntChars[0] = (char) (previewSdkIntChars[9] ^ 0x50);
        previewSdkIntChars[18] = (char) (previewSdkIntChars[13] ^ 0x56);

        char[] sdkIntChars = new char[10];
        sdkIntChars[1] = (char) (0xffffae68 ^ 0xffffae48);
        sdkIntChars[9] = (char) (sdkIntChars[1] ^ 0x1d);
        sdkIntChars[4] = (char) (sdkIntChars[1] ^ 0x4b);
        sdkIntChars[2] = (char) (sdkIntChars[9] ^ 0x4e);
        sdkIntChars[5] = (char) (sdkIntChars[2] ^ 0x2c);
        sdkIntChars[7] = (char) (sdkIntChars[9] ^ 0x53);
        sdkIntChars[8] = (char) (sdkIntChars[5] ^ 0x2b);
        sdkIntChars[3] = (char) (sdkIntChars[4] ^ 0xf);
        sdkIntChars[0] = (char) (sdkIntChars[3] ^ 0x48);
        sdkIntChars[6] = (char) (sdkIntChars[4] ^ 2);

        // Concatenates seven label and value pairs in fixed order: base_os, codename, incremental,
        // release, security_patch, preview_sdk_int, sdk_int, then a closing '}' char. String
        // concatenation turns a null field into the text null and ints into decimal digits, so on
        // an API 22 device base_os and security_patch appear as null and preview_sdk_int as 0.
        return new String(baseOsChars).intern() + base_os

                + new String(codenameChars).intern() + codename

                + new String(incrementalChars).intern() + incremental

                + new String(releaseChars).intern() + release

                + new String(securityPatchChars).intern() + security_patch

                + new String(previewSdkIntChars).intern() + preview_sdk_int

                + new String(sdkIntChars).intern() + sdk_int + '}';
    }

} // class
