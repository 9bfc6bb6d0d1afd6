package com.sellerex.id.analytics

import android.content.Context
import b8.l_2
import b8.r_2
import com.sellerex.id.SupercellId
import com.sellerex.id.api.BaseApiClient
import com.sellerex.id.util.MapsKt.mapOfNotNull
import f8.a_2
import java.net.URLEncoder
import java.util.Locale

/**
 * Holds at most one tracker. It is null when the device falls outside the sample, and then every
 * track call does nothing.
 */
internal class Analytics(
    context: Context,
    game: String,
    environment: String,
    locale: Locale,
    samplePercent: Long,
    uid: String?
) {
    private var tracker : a_2? = null

    init {
        var testTracker: r_2? = null;

        if (samplePercent > 0) {
            // Puts the device in a bucket from 0 to 99, since mod stays non-negative, so the same
            // device always gets the same answer. A hash of -7 lands in 93 and is sampled only
            // when samplePercent is above 93. With no android id the bucket is 0, which is sampled
            // whenever samplePercent is positive.
            val hash = (BaseApiClient.androidId?.hashCode() ?: 0).mod(100)
            if (hash < samplePercent) {
                d8.a_2.d()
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
        // Unlike init, d8.a_2.d() runs here only when a tracker already exists.
        if (tracker != null) {
            d8.a_2.d()
        }

        var testTracker: r_2? = null

        if (samplePercent > 0) {
            val hash = (BaseApiClient.androidId?.hashCode() ?: 0).mod(100)
            if (hash < samplePercent) {
                testTracker = createTracker(context, game, environment, locale, uid)
            }
        }

        // Always reassigned, so a device that drops out of the sample loses its old tracker.
        tracker = testTracker
    }

    private fun createTracker(
        context: Context,
        game: String,
        environment: String,
        locale: Locale,
        uid: String?
    ): r_2 {
        // Namespace is per game and environment, e.g. "scid-mygame-prod".
        val newTracker = d8.a_2.a(context, "scid-$game-$environment")

        // user id on the subject
        val userSubject = newTracker.j()
        (userSubject.a as l_2).k.b = uid
        userSubject.i().a["uid"] = uid

        // language on the subject
        val language = locale.toString()
        val languageSubject = newTracker.j()
        (languageSubject.a as l_2).k.k = language
        languageSubject.i().a["lang"] = language

        SupercellId.versionString

        val serviceProvider = newTracker.a as l_2
        serviceProvider.e().m = false
        val trackerState = newTracker.k()
        if (!trackerState.c) {
            trackerState.t = false
        }

        // device platform
        serviceProvider.e().c = 2
        newTracker.k().H = 2

        return newTracker
    }

    fun trackView(name: String) {
        val tracker = tracker ?: return
        i8.j_2(name, null).also {
            (tracker as r_2).l(it)
        }
    }

    fun trackClick(viewName: String, label: String, parameters: Map<String, String>? = null) {
        val tracker = tracker ?: return

        i8.l_2(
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
            (tracker as r_2).k().f(it)
        }
    }

    companion object {
        private const val endpoint = "https://collector.analytics.example/"
    }

}
