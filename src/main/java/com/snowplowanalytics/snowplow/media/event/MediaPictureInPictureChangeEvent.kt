/*
 * Turns a picture-in-picture toggle into a self-describing media event, built the same way as the
 * fullscreen event. One boolean property feeds both the single-entry payload and update, which
 * writes it to the entity's pictureInPicture field. The companion object lazily assembles the
 * schema name and the payload key, and only the schema name goes through HSLogger.eventSchema.
 */
package com.snowplowanalytics.snowplow.media.event

import com.helpshift.log.HSLogger
import com.snowplowanalytics.core.media.event.MediaPlayerUpdatingEvent
import com.snowplowanalytics.snowplow.event.AbstractSelfDescribing
import com.snowplowanalytics.snowplow.media.entity.MediaPlayerEntity

class MediaPictureInPictureChangeEvent : AbstractSelfDescribing(), MediaPlayerUpdatingEvent {
    /**
     * This value is sent under PICTURE_IN_PICTURE_KEY and written to entity.pictureInPicture. It
     * defaults to false.
     */
    var fullscreen = false

    override val schema: String
        get() = HSLogger.eventSchema(SCHEMA_NAME)
    override val dataPayload: Map<String, Boolean>
        get() = mapOf(PICTURE_IN_PICTURE_KEY to fullscreen)

    /**
     * Of all the entity's properties, this assigns only pictureInPicture.
     */
    override fun update(entity: MediaPlayerEntity) {
        entity.pictureInPicture = fullscreen
    }

    companion object {
        private val SCHEMA_NAME: String by lazy {
            // Characters are filled out of order from one seed at index 12, and each later one
            // XORs a character set before it. Reordering these lines would read still-unset slots
            // as zero chars and change the string. lazy computes it once, on first use.
            val cs = CharArray(25)
            cs[12] = (0xffff9446.toInt() xor 0xffff942f.toInt()).toChar()
            cs[3] = (cs[12].code xor 0x1d).toChar()
            cs[20] = (cs[12].code xor 1).toChar()
            cs[2] = (cs[12].code xor 0xa).toChar()
            cs[17] = (cs[2].code xor 6).toChar()
            cs[6] = (cs[20].code xor 0xd).toChar()
            cs[16] = (cs[3].code xor 6).toChar()
            cs[11] = (cs[2].code xor 0x13).toChar()
            cs[21] = (cs[2].code xor 2).toChar()
            cs[10] = (cs[6].code xor 0x3a).toChar()
            cs[1] = (cs[2].code xor 0xa).toChar()
            cs[22] = (cs[12].code xor 7).toChar()
            cs[19] = (cs[10].code xor 0x3c).toChar()
            cs[23] = (cs[10].code xor 0x38).toChar()
            cs[13] = (cs[19].code xor 0).toChar()
            cs[9] = (cs[17].code xor 0xb).toChar()
            cs[0] = (cs[9].code xor 0x1e).toChar()
            cs[18] = (cs[22].code xor 0x31).toChar()
            cs[14] = (cs[2].code xor 0x17).toChar()
            cs[7] = (cs[1].code xor 0x36).toChar()
            cs[4] = (cs[19].code xor 0x16).toChar()
            cs[8] = (cs[22].code xor 7).toChar()
            cs[24] = (cs[9].code xor 0xb).toChar()
            cs[15] = (cs[23].code xor 0x12).toChar()
            cs[5] = (cs[10].code xor 0x2d).toChar()
            String(cs).intern()
        }

        private val PICTURE_IN_PICTURE_KEY: String by lazy {
            // Uses the same scheme as SCHEMA_NAME, with 16 characters seeded at index 2.
            val cs = CharArray(16)
            cs[2] = (0x4aad xor 0x4ace).toChar()
            cs[7] = (cs[2].code xor 0x2a).toChar()
            cs[6] = (cs[2].code xor 6).toChar()
            cs[14] = (cs[2].code xor 0x11).toChar()
            cs[10] = (cs[14].code xor 0x1b).toChar()
            cs[11] = (cs[14].code xor 0x11).toChar()
            cs[3] = (cs[11].code xor 0x17).toChar()
            cs[5] = (cs[10].code xor 0x1b).toChar()
            cs[13] = (cs[2].code xor 0x16).toChar()
            cs[8] = (cs[14].code xor 0x1c).toChar()
            cs[9] = (cs[7].code xor 0x19).toChar()
            cs[12] = (cs[8].code xor 0x1a).toChar()
            cs[15] = (cs[12].code xor 0x11).toChar()
            cs[0] = (cs[11].code xor 0x13).toChar()
            cs[1] = (cs[11].code xor 0xa).toChar()
            cs[4] = (cs[9].code xor 0x25).toChar()
            String(cs).intern()
        }
    }
}
