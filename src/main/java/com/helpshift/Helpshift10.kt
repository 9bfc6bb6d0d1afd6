/*
 * Runs one of two storage writes chosen by classId: either it appends a timestamped entry to the
 * JSON array of breadcrumbs in the config manager's storage, or it saves the given string under
 * "language". The breadCrumb field carries the breadcrumb text in the first case and the language
 * value in the second. The breadcrumb path reads, extends, bounds and re-saves the stored array
 * while holding the config manager's lock.
 */
package com.helpshift

import com.helpshift.core.HSContext
import com.helpshift.log.HSLogger
import io.sentry.DateUtils
import io.sentry.JsonObjectSerializer
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class Helpshift10 : Runnable {
    val hsContext: HSContext

    val classId : Int
    val breadCrumb: String?

    // classId 0 pushes a breadcrumb, any other value stores the language
    constructor(hsContext: HSContext, breadCrumb: String?, classId: Int) {
        this.classId = classId
        this.hsContext = hsContext
        this.breadCrumb = breadCrumb
    }


    override fun run() {
        when (classId) {
            0 -> {
        val configManager = hsContext.configManager
        // Holding the config manager's lock keeps two concurrent pushes from each reading the old
        // array and overwriting the other's entry.
        synchronized(configManager) {
            try {
                // The timestamp is ISO-8601 in UTC with a literal 'Z'; without setting the time
                // zone the 'Z' would label local time.
                val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(
                    Date()
                )
                var breadCrumbs = (configManager.storage as JsonObjectSerializer).breadCrumbs
                // A null breadcrumb throws here, and the catch below logs it instead of crashing
                // the caller thread.
                var breadCrumb = breadCrumb!!
                // Length is capped before trimming, so a 6000-character entry keeps its first 5000
                // characters and is then trimmed.
                if (breadCrumb.length > 5000) {
                    breadCrumb = breadCrumb.substring(0, 5000)
                }
                breadCrumb = breadCrumb.trim { it <= ' ' }
                val o = JSONObject()
                o.put("a", breadCrumb)
                o.put("d", time)
                breadCrumbs.put(o)
                val length = breadCrumbs.length()
                // With 101 entries, start is 1 and indices 1 to 100 are copied, dropping only the
                // oldest entry.
                if (length > 100) {
                    val start = length - 100
                    val tmp = JSONArray()
                    for (i in start..100) {
                        tmp.put(breadCrumbs.getJSONObject(i))
                    }
                    breadCrumbs = tmp
                }
                val serialized = breadCrumbs.toString()
                (configManager.storage as JsonObjectSerializer).putString("breadcrumbs",
                    if (DateUtils.isEmpty(serialized)) JSONArray().toString() else serialized)
            } catch (e: Exception) {
                HSLogger.e("ConfigMangr", "Error pushing BreadCrumbs", e)
            }
        }
            }
            else -> {
                (hsContext.configManager.storage as JsonObjectSerializer).putString("language", breadCrumb)
            }
        }
    }
}
