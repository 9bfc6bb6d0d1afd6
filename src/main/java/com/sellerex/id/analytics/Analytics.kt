/*
 * Sends Snowplow screen-view and link-click events through one tracker that exists only for a
 * sampled share of devices. The constructor and update both place the device by hashing the
 * Android ID into 0..99 and comparing that with samplePercent, then build the tracker in
 * createTracker. trackView and trackClick read the current tracker and do nothing while it is
 * null. Snowplow.removeAllTrackers() drops every tracker the library holds, so a sampled-in
 * instance replaces any other registered tracker.
 */
package com.sellerex.id.analytics

import android.content.Context
import com.sellerex.id.SupercellId
import com.sellerex.id.api.BaseApiClient
import com.sellerex.id.util.MapsKt.mapOfNotNull
import com.snowplowanalytics.snowplow.Snowplow
import com.snowplowanalytics.snowplow.controller.TrackerController
import com.snowplowanalytics.snowplow.event.ScreenView
import com.snowplowanalytics.snowplow.event.SelfDescribing
import com.snowplowanalytics.snowplow.tracker.DevicePlatform
import java.net.URLEncoder
import java.util.Locale

internal class Analytics(
    context: Context,
    game: String,
    environment: String,
    locale: Locale,
    samplePercent: Long,
    uid: String?
) {
    /**
     * Null when the device is sampled out; every track call checks it first, so update can switch
     * tracking on or off.
     */
    private var tracker : TrackerController? = null

    init {
        var testTracker: TrackerController? = null;

        if (samplePercent > 0) {
            // Kotlin's mod keeps the result in 0..99 even for a negative hashCode, so with
            // samplePercent 25 hashes 0..24 get a tracker. A null Android ID hashes to 0 and is
            // therefore sampled in for any samplePercent above zero.
            val hash = (BaseApiClient.androidId?.hashCode() ?: 0).mod(100)
            if (hash < samplePercent) {
                Snowplow.removeAllTrackers()
                testTracker = createTracker(context, game, environment, locale, uid)
            }
        }

        tracker = testTracker
    }

    fun update(
        context: Context,
        game: String,
        environment: String,
        locale: Locale,
        samplePercent: Long,
        uid: String?
    ) {
        // Unlike init, removeAllTrackers() runs here only when a tracker already exists.
        if (tracker != null) {
            Snowplow.removeAllTrackers()
        }

        var testTracker: TrackerController? = null

        if (samplePercent > 0) {
            val hash = (BaseApiClient.androidId?.hashCode() ?: 0).mod(100)
            if (hash < samplePercent) {
                testTracker = createTracker(context, game, environment, locale, uid)
            }
        }

        tracker = testTracker
    }

    private fun createTracker(
        context: Context,
        game: String,
        environment: String,
        locale: Locale,
        uid: String?
    ): TrackerController {
        // The namespace carries game and environment, so game "x" in environment "prod" gives
        // "scid-x-prod".
        val newTracker = Snowplow.createTracker(context, "scid-$game-$environment", endpoint)

        // user id on the subject
        newTracker.subject.userId = uid

        // language on the subject
        val language = locale.toString()
        newTracker.subject.language = language

        SupercellId.versionString

        newTracker.base64encoding = false

        // device platform
        newTracker.devicePlatform = DevicePlatform.Mobile

        return newTracker
    }

    fun trackView(name: String) {
        val tracker = tracker ?: return
        ScreenView(name, null).also {
            tracker.track(it)
        }
    }

    fun trackClick(viewName: String, label: String, parameters: Map<String, String>? = null) {
        val tracker = tracker ?: return

        // elementId joins view and label, so view "login" with label "submit" becomes
        // "login.submit"; each parameter becomes one URL-encoded key=value entry of
        // elementClasses, e.g. "a b" to "c" gives "a+b=c", and with no parameters a null pair is
        // passed to mapOfNotNull.
        SelfDescribing(
            linkClickSchema,
            mapOfNotNull(
                "elementId" to "$viewName.$label",
                "targetUrl" to "click",
                "elementContent" to label,
                parameters?.let { params ->
                    "elementClasses" to params.map {
                        "${URLEncoder.encode(it.key, "utf-8")}=${URLEncoder.encode(it.value, "utf-8")}"
                    }
                }
            )
        ).also {
            tracker.track(it)
        }
    }

    companion object {
        private const val endpoint = "https://collector.analytics.example/"
        private const val linkClickSchema = "iglu:com.snowplowanalytics.snowplow/link_click/jsonschema/1-0-1"
    }

}
