/*
 * Moves stored consent data to a newer key layout, one step per instance chosen by classVersion,
 * working on the headers and url key-value storages reached through storageHolder. Steps 1 and 2
 * each delete one obsolete entry from headers. Step 3 reads a serialized JSON object, saves it
 * again under a key made from a prefix plus a field value found inside it, and then moves the TCF
 * record under a matching prefixed key, adding a value read from url storage. Any other nonzero
 * step deletes one entry from url storage and then calls put on it again. Every storage key and
 * field name is built once from character codes and cached in the companion object, so later runs
 * of any instance reuse the interned strings.
 */
package com.usercentrics.sdk.services.deviceStorage.migrations

import com.google.crypto.tink.shaded.protobuf.Utf8.SafeProcessor
import com.helpshift.HSInstallHelper
import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.services.deviceStorage.SharedPreferencesKeyValueStorage
import com.usercentrics.sdk.services.deviceStorage.models.StorageTCF
import io.sentry.RequestDetails
import kotlin.reflect.typeOf
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Passes details and version to Migration unchanged; migrate reads only classVersion.
 */
internal class MigrationToVersion2(
    details: RequestDetails,
    version: Int,
    // Selects which migration step this instance performs
    val classVersion: Int
): Migration(details, version) {

    @Suppress("LongMethod", "ComplexMethod")
    override fun migrate() {
        // Each classVersion value runs one independent step. 0 does nothing, and any value outside
        // 0..3, including a negative one, takes the else branch.
        when (classVersion) {
            0 -> {
            }
            1 -> {
                // The cast requires headers to be a SharedPreferencesKeyValueStorage; any other
                // type throws ClassCastException before anything is deleted.
                val headers = storageHolder.headers as SharedPreferencesKeyValueStorage
                // The key is built only while the cached field is null, so the character
                // computation runs at most once per process under single-threaded use, and the
                // interned result is reused.
                if (firstObsoleteKey == null) {
                    val cs = CharArray(5)
                    cs[0] = (0xffffde9f.toInt() xor 0xffffdefc.toInt()).toChar()
                    cs[1] = (cs[0].code xor 2).toChar()
                    cs[3] = (cs[0].code xor 0xb).toChar()
                    cs[4] = (cs[0].code xor 6).toChar()
                    cs[2] = (cs[4].code xor 6).toChar()
                    firstObsoleteKey = String(cs).intern()
                }
                // The !! cannot fail here: the field was filled just above if it was null, and no
                // code ever sets it back to null.
                headers.deleteKey(firstObsoleteKey!!)
            }
            2 -> {
                val headers = storageHolder.headers as SharedPreferencesKeyValueStorage
                // Uses the same build-once pattern as step 1, with a separate cached field so each
                // key is computed independently.
                if (secondObsoleteKey == null) {
                    val cs = CharArray(17)
                    cs[13] = (0x69ef xor 0x699b).toChar()
                    cs[6] = (cs[13].code xor 0x1b).toChar()
                    cs[10] = (cs[13].code xor 0x19).toChar()
                    cs[7] = (cs[13].code xor 0x1a).toChar()
                    cs[8] = (cs[6].code xor 0x3b).toChar()
                    cs[3] = (cs[10].code xor 0xc).toChar()
                    cs[16] = (cs[8].code xor 0x24).toChar()
                    cs[15] = (cs[13].code xor 0x19).toChar()
                    cs[12] = (cs[3].code xor 0x32).toChar()
                    cs[0] = (cs[12].code xor 0x3f).toChar()
                    cs[9] = (cs[6].code xor 6).toChar()
                    cs[4] = (cs[6].code xor 0x1b).toChar()
                    cs[1] = (cs[7].code xor 1).toChar()
                    cs[14] = (cs[1].code xor 0xe).toChar()
                    cs[2] = (cs[12].code xor 0x30).toChar()
                    cs[11] = (cs[12].code xor 0x36).toChar()
                    cs[5] = (cs[11].code xor 0xc).toChar()
                    secondObsoleteKey = String(cs).intern()
                }
                headers.deleteKey(secondObsoleteKey!!)
                // Returning here has the same effect as falling off the end of case 1, because
                // nothing follows the when.
                return
            }
            3 -> {
                val headers = storageHolder.headers as SharedPreferencesKeyValueStorage
                if (legacyObjectKey == null) {
                    val cs = CharArray(8)
                    cs[2] = (0xfffff7d0.toInt() xor 0xfffff7a4.toInt()).toChar()
                    cs[3] = (cs[2].code xor 0).toChar()
                    cs[0] = (cs[3].code xor 7).toChar()
                    cs[1] = (cs[2].code xor 0x11).toChar()
                    cs[7] = (cs[0].code xor 0).toChar()
                    cs[4] = (cs[0].code xor 0x1a).toChar()
                    cs[6] = (cs[3].code xor 0x13).toChar()
                    cs[5] = (cs[6].code xor 9).toChar()
                    legacyObjectKey = String(cs).intern()
                }
                val objectKey = legacyObjectKey!!
                // A missing entry reads as null, and a blank one is treated the same way. Both
                // skip the object move, and with keySuffix left null, the TCF move as well.
                val serialize = headers.getString(objectKey, null)
                val keySuffix: String?
                if (!serialize.isNullOrBlank()) {
                    // The result is cast to JsonObject, so a top-level value of any other shape
                    // throws before any key is written.
                    val jsonObject = json.decodeFromString(
                        serialize,
                        HSInstallHelper.serializer(json.serializersModule, typeOf<JsonObject>())
                    ) as JsonObject
                    if (suffixFieldName == null) {
                        val cs = CharArray(2)
                        cs[1] = (0xfffffbcb.toInt() xor 0xfffffbaf.toInt()).toChar()
                        cs[0] = (cs[1].code xor 0xd).toChar()
                        suffixFieldName = String(cs).intern()
                    }
                    // If the object has no such field, element is null and content stays null.
                    val element: JsonElement? = jsonObject[suffixFieldName!!]
                    val content = if (element != null) {
                        // The content text of the primitive returned by
                        // SafeProcessor.getJsonPrimitive becomes the suffix for every new key in
                        // this step.
                        SafeProcessor.getJsonPrimitive(element).content
                    } else {
                        null
                    }
                    // Only a non-blank field value is used. An empty or whitespace value leaves
                    // the object under its old key and skips the TCF move.
                    if (!content.isNullOrBlank()) {
                        if (objectKeyPrefix == null) {
                            val cs = CharArray(9)
                            cs[7] = (0xffff8b77.toInt() xor 0xffff8b04.toInt()).toChar()
                            cs[8] = (cs[7].code xor 0x5e).toChar()
                            cs[5] = (cs[7].code xor 0x1d).toChar()
                            cs[0] = (cs[8].code xor 0x5e).toChar()
                            cs[2] = (cs[5].code xor 0x1a).toChar()
                            cs[1] = (cs[2].code xor 0x11).toChar()
                            cs[3] = (cs[2].code xor 0).toChar()
                            cs[4] = (cs[5].code xor 7).toChar()
                            cs[6] = (cs[2].code xor 0x13).toChar()
                            objectKeyPrefix = String(cs).intern()
                        }
                        // The new entry is written before the old key is deleted, so a failure
                        // between the two calls leaves a copy rather than losing the data. For
                        // example, the field value "abc" stores the unchanged serialized text
                        // under objectKeyPrefix + "abc".
                        headers.put(objectKeyPrefix!! + content, serialize)
                        headers.deleteKey(objectKey)
                        keySuffix = content
                    } else {
                        keySuffix = null
                    }
                } else {
                    keySuffix = null
                }

                // The TCF record is moved only when the object was moved, so both end up under the
                // same suffix.
                if (keySuffix != null) {
                    if (legacyTcfKey == null) {
                        val cs = CharArray(3)
                        cs[1] = (0xffffb9f2.toInt() xor 0xffffb991.toInt()).toChar()
                        cs[0] = (cs[1].code xor 0x17).toChar()
                        cs[2] = (cs[0].code xor 0x12).toChar()
                        legacyTcfKey = String(cs).intern()
                    }
                    val tcfKey = legacyTcfKey!!
                    val serializedTcf = headers.getString(tcfKey, null)
                    // If the TCF text is absent or blank, the TCF entry and activeSuffixKey stay
                    // untouched even though the object has already moved.
                    if (!serializedTcf.isNullOrBlank()) {
                        val tcf = json.decodeFromString(
                            serializedTcf,
                            HSInstallHelper.serializer(json.serializersModule, typeOf<StorageTCF>())
                        ) as StorageTCF
                        // The TCF value is read from the url storage, not from headers, so that
                        // cast must also hold or the step throws partway, after the object move.
                        val url = storageHolder.url as SharedPreferencesKeyValueStorage
                        if (tcfValueKey == null) {
                            val cs = CharArray(19)
                            cs[8] = (0x42f9 xor 0x429d).toChar()
                            cs[10] = (cs[8].code xor 0x10).toChar()
                            cs[9] = (cs[8].code xor 0).toChar()
                            cs[11] = (cs[10].code xor 0x18).toChar()
                            cs[6] = (cs[8].code xor 0x3b).toChar()
                            cs[7] = (cs[6].code xor 0x1e).toChar()
                            cs[17] = (cs[11].code xor 2).toChar()
                            cs[15] = (cs[9].code xor 0x17).toChar()
                            cs[16] = (cs[10].code xor 0x11).toChar()
                            cs[13] = (cs[11].code xor 3).toChar()
                            cs[0] = (cs[7].code xor 8).toChar()
                            cs[4] = (cs[15].code xor 0x30).toChar()
                            cs[14] = (cs[13].code xor 1).toChar()
                            cs[1] = (cs[14].code xor 0x2f).toChar()
                            cs[12] = (cs[13].code xor 0x2c).toChar()
                            cs[5] = (cs[7].code xor 7).toChar()
                            cs[3] = (cs[1].code xor 0x15).toChar()
                            cs[2] = (cs[14].code xor 0x2c).toChar()
                            cs[18] = (cs[17].code xor 0x1a).toChar()
                            tcfValueKey = String(cs).intern()
                        }
                        // If url storage holds no value, the empty string is used and becomes the
                        // third StorageTCF field.
                        val storedValue = url.getString(tcfValueKey!!, "")
                        // Keeps vendorsDisclosedMap and tcString from the old record and replaces
                        // only the third field with the value read from url storage.
                        val migratedTcf = StorageTCF(tcf.vendorsDisclosedMap, tcf.tcString, storedValue)
                        // The record is encoded with the same serializer lookup used to decode it,
                        // so the stored format stays the same apart from the replaced field.
                        val encoded = json.encodeToString(
                            HSInstallHelper.serializer(json.serializersModule, typeOf<StorageTCF>()),
                            migratedTcf
                        )
                        if (tcfKeyPrefix == null) {
                            val cs = CharArray(4)
                            cs[0] = (0xffffabe5.toInt() xor 0xffffab91.toInt()).toChar()
                            cs[2] = (cs[0].code xor 0x12).toChar()
                            cs[3] = (cs[0].code xor 0x59).toChar()
                            cs[1] = (cs[2].code xor 5).toChar()
                            tcfKeyPrefix = String(cs).intern()
                        }
                        // With suffix "abc", the re-encoded record is stored under tcfKeyPrefix +
                        // "abc", alongside objectKeyPrefix + "abc" written above.
                        headers.put(tcfKeyPrefix!! + keySuffix, encoded)
                        if (activeSuffixKey == null) {
                            val cs = CharArray(10)
                            cs[1] = (0x44a9 xor 0x44ca).toChar()
                            cs[8] = (cs[1].code xor 0).toChar()
                            cs[2] = (cs[1].code xor 0x17).toChar()
                            cs[9] = (cs[8].code xor 5).toChar()
                            cs[4] = (cs[8].code xor 2).toChar()
                            cs[5] = (cs[4].code xor 0xd).toChar()
                            cs[3] = (cs[4].code xor 0x14).toChar()
                            cs[6] = (cs[1].code xor 0x3c).toChar()
                            cs[7] = (cs[6].code xor 0x2b).toChar()
                            cs[0] = (cs[2].code xor 0x15).toChar()
                            activeSuffixKey = String(cs).intern()
                        }
                        // Records the suffix under activeSuffixKey and deletes the old TCF key
                        // last, so the old record is removed only after both writes succeed.
                        headers.put(activeSuffixKey!!, keySuffix)
                        headers.deleteKey(tcfKey)
                    }
                }
                return
            }
            else -> {
                // This branch works only on url storage and does not touch headers.
                val url = storageHolder.url as SharedPreferencesKeyValueStorage
                // The longest key is built with the same build-once pattern and cached in
                // resetKey.
                if (resetKey == null) {
                    val cs = CharArray(34)
                    cs[13] = (0xa4b xor 0xa0a).toChar()
                    cs[30] = (cs[13].code xor 0xc).toChar()
                    cs[27] = (cs[13].code xor 0x24).toChar()
                    cs[21] = (cs[30].code xor 0x28).toChar()
                    cs[3] = (cs[21].code xor 0x31).toChar()
                    cs[10] = (cs[3].code xor 0x36).toChar()
                    cs[31] = (cs[3].code xor 0x3b).toChar()
                    cs[12] = (cs[31].code xor 0xa).toChar()
                    cs[29] = (cs[21].code xor 0x11).toChar()
                    cs[15] = (cs[31].code xor 0x19).toChar()
                    cs[9] = (cs[27].code xor 4).toChar()
                    cs[11] = (cs[3].code xor 0x38).toChar()
                    cs[32] = (cs[15].code xor 0x12).toChar()
                    cs[14] = (cs[10].code xor 6).toChar()
                    cs[0] = (cs[30].code xor 4).toChar()
                    cs[19] = (cs[10].code xor 0xb).toChar()
                    cs[23] = (cs[29].code xor 0x37).toChar()
                    cs[8] = (cs[3].code xor 0x3a).toChar()
                    cs[7] = (cs[13].code xor 4).toChar()
                    cs[17] = (cs[11].code xor 0x1e).toChar()
                    cs[18] = (cs[19].code xor 0x1d).toChar()
                    cs[5] = (cs[30].code xor 0xb).toChar()
                    cs[16] = (cs[8].code xor 0xb).toChar()
                    cs[25] = (cs[27].code xor 0xb).toChar()
                    cs[2] = (cs[12].code xor 0x27).toChar()
                    cs[28] = (cs[9].code xor 0xf).toChar()
                    cs[26] = (cs[12].code xor 0x16).toChar()
                    cs[4] = (cs[28].code xor 0x2d).toChar()
                    cs[22] = (cs[3].code xor 0x26).toChar()
                    cs[6] = (cs[17].code xor 0x2d).toChar()
                    cs[24] = (cs[31].code xor 0).toChar()
                    cs[33] = (cs[18].code xor 0x11).toChar()
                    cs[1] = (cs[4].code xor 2).toChar()
                    cs[20] = (cs[3].code xor 0x27).toChar()
                    resetKey = String(cs).intern()
                }
                val key = resetKey!!
                // Removes the entry from url storage, then calls put on url storage again with 1
                // and the same key.
                url.deleteKey(key)
                (storageHolder.url as SharedPreferencesKeyValueStorage).put(1, key)
                return
            }
        }
    }

    // Storage keys, decoded on first use
    companion object {
        /**
         * These caches are process-wide and shared by every instance. A null field means the
         * string has not been built yet, and no code sets a field back to null.
         */
        private var firstObsoleteKey: String? = null
        private var secondObsoleteKey: String? = null
        private var legacyObjectKey: String? = null
        private var suffixFieldName: String? = null
        private var objectKeyPrefix: String? = null
        private var legacyTcfKey: String? = null
        private var tcfValueKey: String? = null
        private var tcfKeyPrefix: String? = null
        private var activeSuffixKey: String? = null
        private var resetKey: String? = null
    }
}
