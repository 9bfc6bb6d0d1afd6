/*
 * Handles a failed online SDK start by wrapping the error, logging it with a warning text that is
 * rebuilt from character arithmetic, and queuing the offline recovery on the application's
 * dispatcher. The warning text is built once, on first access, and then reused. A small selector
 * returning a TCF vendor's name sits alongside.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor

/**
 * XORs the character's code with the key and turns the result back into a character.
 */
private infix fun Char.xor(key: Int): Char = (code xor key).toChar()

// Encoded warning text, decoded on first use
private val warningMessage: String by lazy {
    val cs = CharArray(83)
    // This is the only slot built from constants; every other slot is derived from it, directly or
    // through a chain.
    cs[39] = (0x772f xor 0x7743).toChar()
    // Each step reads a slot assigned on an earlier line, so reordering these statements would
    // read a slot that is not yet set.
    cs[18] = cs[39] xor 0xd
    cs[34] = cs[39] xor 2
    cs[36] = cs[34] xor 0x1a
    cs[73] = cs[36] xor 0xe
    cs[30] = cs[18] xor 0x15
    cs[68] = cs[18] xor 0x15
    cs[11] = cs[30] xor 7
    cs[14] = cs[30] xor 0x30
    cs[23] = cs[68] xor 0
    cs[69] = cs[39] xor 5
    cs[76] = cs[39] xor 3
    cs[35] = cs[18] xor 8
    cs[3] = cs[76] xor 0x1d
    cs[9] = cs[30] xor 0x1d
    cs[49] = cs[3] xor 0x17
    cs[27] = cs[35] xor 5
    cs[10] = cs[35] xor 0xa
    cs[37] = cs[27] xor 5
    cs[81] = cs[3] xor 0x1c
    cs[62] = cs[34] xor 0x1a
    cs[43] = cs[11] xor 0x53
    cs[24] = cs[11] xor 0x53
    cs[56] = cs[49] xor 0x16
    cs[12] = cs[76] xor 0x4f
    cs[28] = cs[56] xor 0x16
    cs[80] = cs[68] xor 0x1d
    cs[55] = cs[49] xor 0x42
    cs[74] = cs[62] xor 0x11
    cs[59] = cs[56] xor 1
    cs[63] = cs[73] xor 0x15
    cs[54] = cs[9] xor 0x1d
    cs[41] = cs[56] xor 9
    cs[8] = cs[37] xor 0x1b
    cs[58] = cs[39] xor 0x18
    cs[26] = cs[14] xor 0x26
    cs[20] = cs[56] xor 0x53
    cs[38] = cs[14] xor 0x25
    cs[45] = cs[76] xor 1
    cs[67] = cs[28] xor 0xc
    cs[0] = cs[12] xor 0x75
    cs[71] = cs[69] xor 5
    cs[2] = cs[0] xor 0x30
    cs[75] = cs[12] xor 0
    cs[6] = cs[24] xor 0x4e
    cs[72] = cs[74] xor 0xc
    cs[33] = cs[58] xor 0x1d
    cs[4] = cs[3] xor 0x11
    cs[65] = cs[9] xor 0
    cs[15] = cs[3] xor 0x39
    cs[40] = cs[35] xor 0
    cs[48] = cs[62] xor 0x1a
    cs[29] = cs[4] xor 0x43
    cs[22] = cs[74] xor 0xa
    cs[5] = cs[75] xor 0x45
    cs[46] = cs[73] xor 0x16
    cs[25] = cs[20] xor 0x41
    cs[1] = cs[74] xor 0x16
    cs[32] = cs[14] xor 0x64
    cs[66] = cs[10] xor 0xd
    cs[57] = cs[26] xor 0x42
    cs[44] = cs[23] xor 0x1b
    cs[53] = cs[69] xor 0xc
    cs[31] = cs[53] xor 0xa
    cs[60] = cs[48] xor 0x17
    cs[19] = cs[80] xor 0x1a
    cs[79] = cs[58] xor 0x18
    cs[78] = cs[15] xor 0x2d
    cs[47] = cs[74] xor 0xc
    cs[50] = cs[53] xor 0x49
    cs[16] = cs[57] xor 0
    cs[52] = cs[28] xor 9
    cs[21] = cs[30] xor 0x1a
    cs[42] = cs[38] xor 4
    cs[82] = cs[49] xor 0
    cs[13] = cs[39] xor 0x3f
    cs[70] = cs[62] xor 0x15
    cs[17] = cs[54] xor 3
    cs[77] = cs[30] xor 0x12
    cs[51] = cs[75] xor 0
    cs[64] = cs[63] xor 0x4f
    cs[7] = cs[6] xor 0x1a
    cs[61] = cs[41] xor 0x5a
    // Because of lazy, this runs only once; intern returns the pooled instance of the finished
    // 83-character string.
    String(cs).intern()
}

/**
 * Does nothing when no application is set. Otherwise the original throwable becomes the cause of a
 * new exception with an empty message.
 */
internal val UsercentricsInternalInitializeSDKOnline2: (Throwable) -> Unit = { error: Throwable ->
    UsercentricsInternal.application?.let { app ->
        val e = UsercentricsException("", error)
        app.logger.warning(warningMessage, e)
        // The lambda cannot suspend, so the suspending fallback is handed to the dispatcher.
        app.dispatcher.dispatch { onFailureInitializingSDKOnline(app, e) }
    }
}

internal val tcfVendorName = { vendor: TCFVendor -> vendor.name }
