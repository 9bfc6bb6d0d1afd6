// Stand-in for the Snowplow tracker's controllers (see Snowplow.kt). A tracked event becomes a
// tracker-protocol payload (event fields, subject, entities incl. the session and application
// contexts) that the Emitter sends to the collector.
package com.snowplowanalytics.snowplow.controller

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import com.snowplowanalytics.snowplow.configuration.EmitterConfiguration
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.event.AbstractEvent
import com.snowplowanalytics.snowplow.event.AbstractSelfDescribing
import com.snowplowanalytics.snowplow.payload.SelfDescribingJson
import com.snowplowanalytics.snowplow.tracker.DevicePlatform
import org.json.JSONObject
import java.util.UUID

class TrackerController internal constructor(
    context: Context,
    val namespace: String,
    network: NetworkConfiguration,
    private val config: TrackerConfiguration,
    emitterConfig: EmitterConfiguration
) {
    private val appContext = context.applicationContext
    private val emitter = Emitter(network, emitterConfig.emitRange)
    val subject = SubjectController()
    /** Null when the tracker keeps no session (sessionContext off). */
    val session: SessionController? = if (config.sessionContext) SessionController(appContext, namespace) else null
    var base64encoding = true
    var devicePlatform = DevicePlatform.Mobile

    /**
     * Calls made after pause still build and queue payloads here, and those are never sent. The
     * real tracker ignores track calls while paused and keeps sending the events it already
     * queued.
     */
    @Synchronized
    fun track(event: AbstractEvent): UUID {
        val eventId = UUID.randomUUID()
        val now = System.currentTimeMillis()
        val payload = linkedMapOf(
            "eid" to eventId.toString(), "dtm" to now.toString(), "tv" to VERSION, "tna" to namespace,
            "aid" to config.appId, "p" to devicePlatform.value
        )
        subject.pairs.forEach { (key, value) -> if (value != null) payload[key] = value }
        if (event is AbstractSelfDescribing) {
            payload["e"] = "ue"
            encode(payload, "ue_px", "ue_pr", SelfDescribingJson(UNSTRUCT_EVENT, SelfDescribingJson(event.schema, event.dataPayload).map))
        } else {
            payload["e"] = "se"
            event.dataPayload.forEach { (key, value) -> if (value != null) payload[key] = value.toString() }
        }
        val entities = ArrayList(event.entities)
        session?.let { entities.add(it.entity(eventId, now)) }
        if (config.applicationContext) applicationEntity()?.let { entities.add(it) }
        if (entities.isNotEmpty()) encode(payload, "cx", "co", SelfDescribingJson(CONTEXTS, entities.map { it.map }))
        emitter.add(payload)
        return eventId
    }

    /** Stops sending; events not yet sent are dropped. */
    fun pause() = emitter.shutdown()

    private fun encode(payload: MutableMap<String, String>, base64Key: String, plainKey: String, json: SelfDescribingJson) {
        val text = JSONObject(json.map).toString()
        if (base64encoding) {
            payload[base64Key] = Base64.encodeToString(text.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        } else {
            payload[plainKey] = text
        }
    }

    private fun applicationEntity(): SelfDescribingJson? = try {
        val info = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        SelfDescribingJson(APPLICATION, mapOf("version" to info.versionName, "build" to info.longVersionCode.toString()))
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    private companion object {
        const val VERSION = "andr-6.0.0"
        const val UNSTRUCT_EVENT = "iglu:com.snowplowanalytics.snowplow/unstruct_event/jsonschema/1-0-0"
        const val CONTEXTS = "iglu:com.snowplowanalytics.snowplow/contexts/jsonschema/1-0-1"
        const val APPLICATION = "iglu:com.snowplowanalytics.mobile/application/jsonschema/1-0-0"
    }
}

class SubjectController internal constructor() {
    internal val pairs = HashMap<String, String?>()

    var userId: String?
        get() = pairs["uid"]
        set(value) { pairs["uid"] = value }

    var language: String?
        get() = pairs["lang"]
        set(value) { pairs["lang"] = value }
}

/**
 * The installation's user id is kept across starts. A session starts with the first event and
 * ends after 30 minutes without events; the next event starts the next one.
 */
class SessionController internal constructor(context: Context, namespace: String) {
    private val prefs = context.getSharedPreferences("snowplow_session_vars_$namespace", Context.MODE_PRIVATE)
    val userId: String = prefs.getString("userId", null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString("userId", it).apply() }

    /** Null until the first event. */
    @get:Synchronized
    var sessionId: String? = null
        private set
    /**
     * Session state lives only in memory here, so each app start begins again at session index 1.
     * The real tracker stores it in SharedPreferences and carries it across starts.
     */
    private var sessionIndex = 0
    private var previousSessionId: String? = null
    private var firstEventId: String? = null
    private var eventIndex = 0
    private var lastEventAt = 0L

    @Synchronized
    internal fun entity(eventId: UUID, now: Long): SelfDescribingJson {
        if (sessionId == null || now - lastEventAt > TIMEOUT_MS) {
            previousSessionId = sessionId
            sessionId = UUID.randomUUID().toString()
            sessionIndex++
            firstEventId = eventId.toString()
            eventIndex = 0
        }
        lastEventAt = now
        eventIndex++
        return SelfDescribingJson(CLIENT_SESSION, mapOf(
            "userId" to userId, "sessionId" to sessionId, "sessionIndex" to sessionIndex,
            "previousSessionId" to previousSessionId, "storageMechanism" to "LOCAL_STORAGE",
            "firstEventId" to firstEventId, "eventIndex" to eventIndex
        ))
    }

    private companion object {
        /**
         * This is one fixed timeout for every app state. The real tracker takes separate
         * foreground and background timeouts from its session configuration.
         */
        const val TIMEOUT_MS = 30 * 60 * 1000L
        const val CLIENT_SESSION = "iglu:com.snowplowanalytics.snowplow/client_session/jsonschema/1-0-2"
    }
}
