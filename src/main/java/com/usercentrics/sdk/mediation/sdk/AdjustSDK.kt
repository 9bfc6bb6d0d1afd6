/*
 * Forwards consent decisions to the Adjust SDK: a general measurement consent, per-partner sharing
 * settings for a named partner, and granular options for one partner taken from a
 * MediationGranularConsent. Each public method first gets a class name and its option keys from
 * companion fields, building them from XOR-chained character arrays on first use so the work
 * happens once per process. It then checks with Class.forName that the named class can be loaded
 * before touching Adjust. Success is reported as true; any Exception along the way is passed to
 * logException and turned into false. The three public methods share only the cached strings and
 * can be called in any order.
 */
package com.usercentrics.sdk.mediation.sdk

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustThirdPartySharing
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.mediation.data.MediationGranularConsent

import io.sentry.SentryUUID

/**
 * Every public method returns a Boolean status instead of throwing, so callers can treat false as
 * "Adjust was not updated" and go on. The logger is held as a constructor property, while
 * logException and booleanToString are reached through SentryUUID.
 */
class AdjustSDK(val logger: UsercentricsLogger) : SentryUUID() {

    /**
     * Sends one general measurement consent flag to Adjust, returning true only when the class
     * check and the Adjust call both finish without an exception.
     */
    fun addAdjustGeneralConsent(hasConsent: Boolean): Boolean {
        return try {
            // Read the cached name first; it is only null before the first successful decode in
            // this process.
            var className = measurementConsentClassName
            if (className == null) {
                // The decoder takes a seed built from constants and returns a 21-character array,
                // which becomes the class name; interning gives the canonical String instance
                // before it is cached for later calls.
                className = String(decodeMeasurementConsentName((86 - 98196167) xor 0xfdd04290.toInt())).intern()
                measurementConsentClassName = className
            }
            // Class.forName throws ClassNotFoundException when the class is not on the classpath,
            // which lands in the catch below and makes the method return false without calling
            // Adjust.
            Class.forName(className)
            Adjust.trackMeasurementConsent(hasConsent)
            true
        } catch (e: Exception) {
            // Only Exception subclasses are caught here, so the failure is logged and the result
            // is false.
            logException(e)
            false
        }
    }

    /**
     * Applies one consent value to three sharing settings for the same partner, then sends them to
     * Adjust in a single trackThirdPartySharing call. Returns false if the class check or any
     * Adjust call throws.
     */
    fun addPartnerSharingSetting(partnerName: String, hasConsent: Boolean): Boolean {
        return try {
            // Same lazy pattern as the measurement method: decode once, cache in the companion,
            // reuse afterwards.
            var className = thirdPartySharingClassName
            if (className == null) {
                className = String(decodeThirdPartySharingName((0x61027b0f xor 0x506f71fd) - 23)).intern()
                thirdPartySharingClassName = className
            }
            // The presence check runs before the sharing object is created, so a missing class
            // means no settings are built or sent.
            Class.forName(className)
            // A single sharing object collects every setting below, so all three keys reach Adjust
            // together rather than as separate events.
            val adjustThirdPartySharing = AdjustThirdPartySharing(null)

            var primaryKey = partnerSharingKeyPrimary
            if (primaryKey == null) {
                val cs = CharArray(7)
                cs[1] = (0xffffbc80.toInt() xor 0xffffbcee.toInt()).toChar()
                cs[2] = (cs[1].code xor 0x1d).toChar()
                cs[3] = (cs[1].code xor 0x1a).toChar()
                cs[5] = (cs[2].code xor 0x1f).toChar()
                cs[6] = (cs[2].code xor 0x1f).toChar()
                cs[0] = (cs[5].code xor 5).toChar()
                cs[4] = (cs[6].code xor 0xd).toChar()
                primaryKey = String(cs).intern()
                partnerSharingKeyPrimary = primaryKey
            }
            // Each addPartnerSharingSetting call pairs the same partnerName and hasConsent with a
            // different key, so the three settings always carry an identical consent value.
            adjustThirdPartySharing.addPartnerSharingSetting(partnerName, primaryKey, hasConsent)

            var secondaryKey = partnerSharingKeySecondary
            if (secondaryKey == null) {
                val cs = CharArray(6)
                cs[1] = (0xffffc92e.toInt() xor 0xffffc958.toInt()).toChar()
                cs[3] = (cs[1].code xor 0x18).toChar()
                cs[4] = (cs[3].code xor 0x1a).toChar()
                cs[0] = (cs[1].code xor 0x13).toChar()
                cs[2] = (cs[1].code xor 0x13).toChar()
                cs[5] = (cs[1].code xor 5).toChar()
                secondaryKey = String(cs).intern()
                partnerSharingKeySecondary = secondaryKey
            }
            adjustThirdPartySharing.addPartnerSharingSetting(partnerName, secondaryKey, hasConsent)

            var tertiaryKey = partnerSharingKeyTertiary
            if (tertiaryKey == null) {
                val cs = CharArray(8)
                cs[1] = (0xffff937e.toInt() xor 0xffff931b.toInt()).toChar()
                cs[5] = (cs[1].code xor 0xa).toChar()
                cs[0] = (cs[1].code xor 0x16).toChar()
                cs[7] = (cs[0].code xor 0).toChar()
                cs[3] = (cs[1].code xor 0x16).toChar()
                cs[2] = (cs[0].code xor 0).toChar()
                cs[4] = (cs[2].code xor 0x1a).toChar()
                cs[6] = (cs[2].code xor 0x1d).toChar()
                tertiaryKey = String(cs).intern()
                partnerSharingKeyTertiary = tertiaryKey
            }
            // The third key is applied last, after the first two keys have already been added to
            // the same object.
            adjustThirdPartySharing.addPartnerSharingSetting(partnerName, tertiaryKey, hasConsent)

            // Nothing reaches Adjust until this call; an exception thrown by any earlier line
            // means none of the three settings is sent.
            Adjust.trackThirdPartySharing(adjustThirdPartySharing)
            true
        } catch (e: Exception) {
            logException(e)
            false
        }
    }

    /**
     * Sends three granular options, eea, adPersonalization and adUserData from the consent object,
     * under one decoded partner name in a single sharing event. Returns false on any exception.
     */
    fun signalGooglePartnerFlags(consent: MediationGranularConsent): Boolean {
        return try {
            var className = granularSharingClassName
            if (className == null) {
                className = String(decodeGranularSharingName(189567108 - -553256404 + 65)).intern()
                granularSharingClassName = className
            }
            // As in the other methods, the class must be loadable before any option is built.
            Class.forName(className)

            // The partner name is decoded and cached like the keys, and is the first argument of
            // all three addGranularOption calls below.
            var partnerName = granularPartnerName
            if (partnerName == null) {
                val cs = CharArray(10)
                cs[5] = (0x2cbf xor 0x2cda).toChar()
                cs[4] = (cs[5].code xor 9).toChar()
                cs[0] = (cs[4].code xor 0xb).toChar()
                cs[9] = (cs[0].code xor 6).toChar()
                cs[3] = (cs[0].code xor 0).toChar()
                cs[7] = (cs[9].code xor 5).toChar()
                cs[2] = (cs[4].code xor 3).toChar()
                cs[1] = (cs[2].code xor 0).toChar()
                cs[8] = (cs[5].code xor 8).toChar()
                cs[6] = (cs[5].code xor 0x3a).toChar()
                partnerName = String(cs).intern()
                granularPartnerName = partnerName
            }
            // The object is created after the partner name is ready and collects all three options
            // before the single track call at the end.
            val adjustThirdPartySharing = AdjustThirdPartySharing(null)

            var eeaKey = eeaOptionKey
            if (eeaKey == null) {
                val cs = CharArray(3)
                cs[0] = (0xffffdcd7.toInt() xor 0xffffdcb2.toInt()).toChar()
                cs[1] = (cs[0].code xor 0).toChar()
                cs[2] = (cs[0].code xor 4).toChar()
                eeaKey = String(cs).intern()
                eeaOptionKey = eeaKey
            }
            // Each granular value is passed as the String produced by SentryUUID.booleanToString,
            // not as a Boolean, so all three options use the same conversion.
            adjustThirdPartySharing.addGranularOption(partnerName, eeaKey, SentryUUID.booleanToString(consent.eea))

            var adPersonalizationKey = adPersonalizationOptionKey
            if (adPersonalizationKey == null) {
                val cs = CharArray(18)
                cs[9] = (0x47b9 xor 0x47d8).toChar()
                cs[10] = (cs[9].code xor 0xd).toChar()
                cs[12] = (cs[9].code xor 0x1b).toChar()
                cs[8] = (cs[12].code xor 0x14).toChar()
                cs[1] = (cs[8].code xor 0xa).toChar()
                cs[7] = (cs[10].code xor 3).toChar()
                cs[16] = (cs[7].code xor 0).toChar()
                cs[4] = (cs[10].code xor 9).toChar()
                cs[3] = (cs[8].code xor 0x1e).toChar()
                cs[15] = (cs[12].code xor 0x13).toChar()
                cs[2] = (cs[3].code xor 0x2f).toChar()
                cs[17] = (cs[8].code xor 0).toChar()
                cs[11] = (cs[15].code xor 0).toChar()
                cs[0] = (cs[17].code xor 0xf).toChar()
                cs[5] = (cs[15].code xor 0x1b).toChar()
                cs[13] = (cs[3].code xor 0x11).toChar()
                cs[6] = (cs[0].code xor 0x12).toChar()
                cs[14] = (cs[6].code xor 7).toChar()
                adPersonalizationKey = String(cs).intern()
                adPersonalizationOptionKey = adPersonalizationKey
            }
            adjustThirdPartySharing.addGranularOption(partnerName, adPersonalizationKey, SentryUUID.booleanToString(consent.adPersonalization))

            var adUserDataKey = adUserDataOptionKey
            if (adUserDataKey == null) {
                val cs = CharArray(12)
                cs[7] = (0x522d xor 0x5272).toChar()
                cs[10] = (cs[7].code xor 0x2b).toChar()
                cs[9] = (cs[7].code xor 0x3e).toChar()
                cs[1] = (cs[9].code xor 5).toChar()
                cs[11] = (cs[7].code xor 0x3e).toChar()
                cs[0] = (cs[1].code xor 5).toChar()
                cs[2] = (cs[0].code xor 0x3e).toChar()
                cs[4] = (cs[7].code xor 0x2c).toChar()
                cs[5] = (cs[10].code xor 0x11).toChar()
                cs[8] = (cs[5].code xor 1).toChar()
                cs[6] = (cs[5].code xor 0x17).toChar()
                cs[3] = (cs[2].code xor 0x2a).toChar()
                adUserDataKey = String(cs).intern()
                adUserDataOptionKey = adUserDataKey
            }
            // After this line the object holds three options, each under its own decoded key.
            adjustThirdPartySharing.addGranularOption(partnerName, adUserDataKey, SentryUUID.booleanToString(consent.adUserData))

            // One tracking call sends all three options, so Adjust receives either the whole set
            // or none of it when an earlier line throws.
            Adjust.trackThirdPartySharing(adjustThirdPartySharing)
            true
        } catch (e: Exception) {
            logException(e)
            false
        }
    }

    /**
     * Builds a character array from the seed: only the first assigned slot uses the seed directly,
     * and every other slot is XOR-derived from a slot set earlier. An XOR with 0 copies a
     * character, so those slots end up equal to their source. Changing the seed passed in by the
     * caller changes every character.
     */
    private fun decodeMeasurementConsentName(seed: Int): CharArray {
        val cs = CharArray(21)
        cs[7] = (0xffffe76a.toInt() xor seed).toChar()
        cs[13] = (cs[7].code xor 0x1e).toChar()
        cs[12] = (cs[13].code xor 0xf).toChar()
        cs[0] = (cs[7].code xor 0x16).toChar()
        cs[2] = (cs[0].code xor 0xe).toChar()
        cs[11] = (cs[7].code xor 6).toChar()
        cs[14] = (cs[2].code xor 0x43).toChar()
        cs[9] = (cs[0].code xor 0x17).toChar()
        cs[20] = (cs[9].code xor 0).toChar()
        cs[19] = (cs[2].code xor 0x1e).toChar()
        cs[8] = (cs[12].code xor 0x17).toChar()
        cs[3] = (cs[0].code xor 0x4d).toChar()
        cs[10] = (cs[12].code xor 0x4a).toChar()
        cs[15] = (cs[8].code xor 0x32).toChar()
        cs[6] = (cs[10].code xor 0x44).toChar()
        cs[4] = (cs[7].code xor 0x14).toChar()
        cs[16] = (cs[7].code xor 0x11).toChar()
        cs[18] = (cs[7].code xor 0).toChar()
        cs[5] = (cs[6].code xor 0xe).toChar()
        cs[17] = (cs[8].code xor 0x19).toChar()
        cs[1] = (cs[12].code xor 0xb).toChar()
        return cs
    }

    /**
     * Same scheme as the measurement decoder, with 38 slots. The assignment order is part of the
     * encoding, since each line reads a slot that must already be set.
     */
    private fun decodeGranularSharingName(seed: Int): CharArray {
        val cs = CharArray(38)
        cs[22] = (0xffff96f1.toInt() xor seed).toChar()
        cs[21] = (cs[22].code xor 0x3c).toChar()
        cs[33] = (cs[22].code xor 9).toChar()
        cs[35] = (cs[21].code xor 0x3d).toChar()
        cs[34] = (cs[22].code xor 0x1a).toChar()
        cs[10] = (cs[21].code xor 0x7a).toChar()
        cs[30] = (cs[21].code xor 0x2d).toChar()
        cs[19] = (cs[10].code xor 0x5d).toChar()
        cs[28] = (cs[30].code xor 0xb).toChar()
        cs[14] = (cs[30].code xor 0x57).toChar()
        cs[7] = (cs[34].code xor 7).toChar()
        cs[26] = (cs[28].code xor 0x22).toChar()
        cs[4] = (cs[19].code xor 0x12).toChar()
        cs[1] = (cs[33].code xor 0xe).toChar()
        cs[6] = (cs[1].code xor 5).toChar()
        cs[16] = (cs[35].code xor 0xd).toChar()
        cs[9] = (cs[4].code xor 0x15).toChar()
        cs[27] = (cs[35].code xor 8).toChar()
        cs[15] = (cs[26].code xor 0x11).toChar()
        cs[29] = (cs[21].code xor 0x20).toChar()
        cs[25] = (cs[16].code xor 0).toChar()
        cs[32] = (cs[22].code xor 0).toChar()
        cs[17] = (cs[22].code xor 2).toChar()
        cs[3] = (cs[27].code xor 0x4f).toChar()
        cs[0] = (cs[6].code xor 9).toChar()
        cs[12] = (cs[25].code xor 0).toChar()
        cs[20] = (cs[17].code xor 0x1e).toChar()
        cs[24] = (cs[1].code xor 0x1d).toChar()
        cs[31] = (cs[30].code xor 0x2a).toChar()
        cs[8] = (cs[35].code xor 0x1a).toChar()
        cs[5] = (cs[35].code xor 0xd).toChar()
        cs[13] = (cs[16].code xor 0xf).toChar()
        cs[18] = (cs[33].code xor 0x14).toChar()
        cs[36] = (cs[18].code xor 0x1b).toChar()
        cs[11] = (cs[32].code xor 0x1b).toChar()
        cs[23] = (cs[0].code xor 0xa).toChar()
        cs[2] = (cs[10].code xor 0x43).toChar()
        cs[37] = (cs[34].code xor 0x15).toChar()
        return cs
    }

    /**
     * Same scheme again, with 38 slots and its own seed and XOR constants; its result is used only
     * as the class name checked by addPartnerSharingSetting.
     */
    private fun decodeThirdPartySharingName(seed: Int): CharArray {
        val cs = CharArray(38)
        cs[31] = (0xa88 xor seed).toChar()
        cs[34] = (cs[31].code xor 0x21).toChar()
        cs[24] = (cs[31].code xor 0x21).toChar()
        cs[15] = (cs[31].code xor 0x12).toChar()
        cs[36] = (cs[15].code xor 0x2f).toChar()
        cs[10] = (cs[31].code xor 0x7d).toChar()
        cs[14] = (cs[31].code xor 0x7d).toChar()
        cs[2] = (cs[36].code xor 3).toChar()
        cs[11] = (cs[36].code xor 0x1d).toChar()
        cs[32] = (cs[31].code xor 0x3b).toChar()
        cs[28] = (cs[32].code xor 0x1a).toChar()
        cs[16] = (cs[15].code xor 0x25).toChar()
        cs[37] = (cs[15].code xor 0x26).toChar()
        cs[26] = (cs[37].code xor 0x37).toChar()
        cs[35] = (cs[2].code xor 4).toChar()
        cs[9] = (cs[28].code xor 6).toChar()
        cs[29] = (cs[9].code xor 0).toChar()
        cs[0] = (cs[35].code xor 0xa).toChar()
        cs[8] = (cs[26].code xor 0x23).toChar()
        cs[4] = (cs[28].code xor 0x13).toChar()
        cs[25] = (cs[35].code xor 0xd).toChar()
        cs[22] = (cs[34].code xor 0x1a).toChar()
        cs[20] = (cs[2].code xor 0x19).toChar()
        cs[17] = (cs[36].code xor 4).toChar()
        cs[1] = (cs[14].code xor 0x41).toChar()
        cs[33] = (cs[16].code xor 5).toChar()
        cs[13] = (cs[32].code xor 3).toChar()
        cs[30] = (cs[31].code xor 0x2a).toChar()
        cs[7] = (cs[30].code xor 0xc).toChar()
        cs[6] = (cs[31].code xor 0x39).toChar()
        cs[27] = (cs[6].code xor 0xb).toChar()
        cs[12] = (cs[24].code xor 0x16).toChar()
        cs[21] = (cs[36].code xor 0x3a).toChar()
        cs[18] = (cs[9].code xor 1).toChar()
        cs[19] = (cs[10].code xor 0x5d).toChar()
        cs[5] = (cs[35].code xor 0xd).toChar()
        cs[23] = (cs[26].code xor 0x39).toChar()
        cs[3] = (cs[2].code xor 0x43).toChar()
        return cs
    }

    /**
     * Fields here are shared by every AdjustSDK instance. Each one starts null, is set once by the
     * first call that needs it, and is never cleared.
     */
    companion object {
        // Decoded on first use and cached
        private var thirdPartySharingClassName: String? = null
        private var measurementConsentClassName: String? = null
        private var granularSharingClassName: String? = null

        /**
         * These six keys are shared through the companion, so after the first use the
         * character-building blocks in the public methods are skipped.
         */
        private var partnerSharingKeyPrimary: String? = null
        private var partnerSharingKeySecondary: String? = null
        private var partnerSharingKeyTertiary: String? = null
        private var eeaOptionKey: String? = null
        private var adPersonalizationOptionKey: String? = null
        private var adUserDataOptionKey: String? = null

        /**
         * Cached separately from the keys because one partner name is reused for all three
         * granular options.
         */
        private var granularPartnerName: String? = null
    }
}
