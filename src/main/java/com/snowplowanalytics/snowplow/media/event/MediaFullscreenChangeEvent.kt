/*
 * Turns a media player's fullscreen toggle into a self-describing event. The caller sets the flag,
 * and both the one-entry payload and update read that same flag, so the sent event and the
 * entity's state agree. The companion object builds the schema name and the payload key once,
 * lazily.
 */
package com.snowplowanalytics.snowplow.media.event

import com.helpshift.log.HSLogger
import com.snowplowanalytics.core.media.event.MediaPlayerUpdatingEvent
import com.snowplowanalytics.snowplow.event.AbstractSelfDescribing
import com.snowplowanalytics.snowplow.media.entity.MediaPlayerEntity

class MediaFullscreenChangeEvent : AbstractSelfDescribing(), MediaPlayerUpdatingEvent {
    /**
     * Defaults to false. It is read on every access to dataPayload and every call to update, so
     * set it before either one is used.
     */
    var fullscreen = false

    override val schema: String
        get() = HSLogger.eventSchema(SCHEMA_NAME)
    override val dataPayload: Map<String, Boolean>
        get() = mapOf(FULLSCREEN_KEY to fullscreen)

    /**
     * Writes the current flag onto the given entity in place. A repeat call just writes the latest
     * value again.
     */
    override fun update(entity: MediaPlayerEntity) {
        entity.fullscreen = fullscreen
    }

    companion object {
        private val SCHEMA_NAME: String by lazy {
            // After the seed at index 15, each character is XORed from one assigned earlier, so
            // these lines must keep their order. The result is interned, and lazy caches it after
            // the first read.
            val cs = CharArray(17)
            cs[15] = (0xffffea6d.toInt() xor 0xffffea0a.toInt()).toChar()
            cs[1] = (cs[15].code xor 0x12).toChar()
            cs[6] = (cs[15].code xor 0x15).toChar()
            cs[11] = (cs[1].code xor 0x16).toChar()
            cs[2] = (cs[1].code xor 0x19).toChar()
            cs[7] = (cs[2].code xor 9).toChar()
            cs[5] = (cs[2].code xor 0xf).toChar()
            cs[10] = (cs[6].code xor 0x2d).toChar()
            cs[16] = (cs[2].code xor 9).toChar()
            cs[14] = (cs[7].code xor 0xb).toChar()
            cs[3] = (cs[5].code xor 0xf).toChar()
            cs[0] = (cs[6].code xor 0x14).toChar()
            cs[13] = (cs[7].code xor 4).toChar()
            cs[12] = (cs[16].code xor 0xd).toChar()
            cs[9] = (cs[12].code xor 6).toChar()
            cs[4] = (cs[5].code xor 0x10).toChar()
            cs[8] = (cs[13].code xor 4).toChar()
            String(cs).intern()
        }

        private val FULLSCREEN_KEY: String by lazy {
            // Uses the same scheme as SCHEMA_NAME: one seed character at index 7, with the other
            // nine chained from earlier ones.
            val cs = CharArray(10)
            cs[7] = (0x13ec xor 0x1389).toChar()
            cs[4] = (cs[7].code xor 0x16).toChar()
            cs[8] = (cs[7].code xor 0).toChar()
            cs[5] = (cs[7].code xor 6).toChar()
            cs[3] = (cs[4].code xor 0x1f).toChar()
            cs[2] = (cs[4].code xor 0x1f).toChar()
            cs[6] = (cs[2].code xor 0x1e).toChar()
            cs[9] = (cs[5].code xor 0xd).toChar()
            cs[0] = (cs[4].code xor 0x15).toChar()
            cs[1] = (cs[4].code xor 6).toChar()
            String(cs).intern()
        }
    }
}
