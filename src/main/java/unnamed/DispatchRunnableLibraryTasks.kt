package unnamed

import android.app.Activity
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.view.GestureDetector
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.ImageView

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.gms.tasks.TaskCompletionSource
import com.sellerex.id.scid_plugin.MobileScannerHandler
import com.sellerex.id.scid_plugin.mobile_scanner.objects.MobileScannerStartParameters
import com.sellerex.titan.ExternalWebViewResultListener
import com.sellerex.titan.GameApp
import com.sellerex.titan.ScExternalWebView
import com.sellerex.titan.TitanWebView
import com.sellerex.titan.VideoTexturePlayer
import com.sellerex.titan.usercentrics.UsercentricsInitializer
import com.usercentrics.sdk.UsercentricsOptions

import io.flutter.plugin.common.MethodChannel
import io.sentry.ILogger
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.AnrIntegration
import io.sentry.android.core.FeedbackShakeIntegration
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.g0
import io.sentry.android.core.o0
import io.sentry.android.core.r1
import io.sentry.g1
import io.sentry.g4
import io.sentry.k1
import io.sentry.m5

import java.lang.reflect.Method
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import zendesk.ui.android.conversation.receipt.MessageReceiptView

/**
 * Runs one of several small actions, chosen by [taskId], on the two stored arguments.
 *
 * These are the library tasks of the merged DispatchRunnable (Play Tasks, datatransport, Zendesk,
 * ExoPlayer, Snowplow, Sentry and unidentified ones), split off from the app's tasks; they need
 * those libraries' renamed internals and stay out of the build.
 */
class DispatchRunnableLibraryTasks(
    @JvmField val taskId: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
) : Runnable {

    /**
     * Always builds task 24; the integration argument is not stored.
     */
    constructor(integration: ActivityLifecycleIntegration, first: k1, second: k1) : this(24, first, second)

    /**
     * Each branch casts the two arguments to the types it expects; a mismatched pair throws
     * ClassCastException.
     */
    override fun run() {
        when (this.taskId) {
            0 -> {
                val action = this.firstArg as ChainedAction
                val next = this.secondArg as ChainedAction?
                action.perform()
                // next is optional; action always runs first.
                if (next != null) {
                    next.perform()
                }
            }
            1 -> {
                val source = this.firstArg as ResultSource
                val completion = this.secondArg as TaskCompletionSource<Any?>
                // Only Exception is routed to the completion; an Error propagates and leaves it
                // unset.
                try {
                    completion.setResult(source.compute())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            2 -> {
                val service: JobService = this.firstArg as JobInfoSchedulerService
                val params = this.secondArg as JobParameters
                // false tells JobScheduler the job is done and should not be rescheduled.
                service.jobFinished(params, false)
            }
            3 -> {
                val statusIcon: View = this.firstArg as ImageView
                val receiptView = this.secondArg as MessageReceiptView
                statusIcon.visibility = View.VISIBLE
                val label: View = receiptView.b
                label.animate().cancel()
                // Any running fade is cancelled before alpha is reset, so it cannot overwrite the
                // zero start value; the label then fades in over 300 ms.
                label.alpha = 0F
                label.visibility = View.INVISIBLE
                label.animate().alpha(1F).setDuration(300L).withEndAction(ViewActionRunnable(label, 10)).start()
                // While still sending, b() takes over; otherwise the label is made visible at
                // once.
                if (receiptView.d.a.b == ReceiptStatus.OUTBOUND_SENDING) {
                    receiptView.b()
                } else {
                    label.visibility = View.VISIBLE
                }
            }
            4 -> {
                val item = this.firstArg as QueuedItem
                val handler = this.secondArg as QueuedItemHandler
                handler.handle(item)
            }
            7 -> {
                val target = this.firstArg as UpdateTarget
                val spec = this.secondArg as UpdateSpec
                target.apply(spec)
            }
            8 -> {
                val target = this.firstArg as TypefaceTarget
                val typeface = this.secondArg as Typeface
                target.applyTypeface(typeface)
            }
            12 -> {
                val consumer = this.firstArg as ValueConsumer
                val item = this.secondArg as ConsumedItem
                consumer.accept(item)
            }
            13 -> {
                val view = this.firstArg as SphericalGLSurfaceView
                val texture = this.secondArg as SurfaceTexture
                val oldTexture = view.i
                val oldSurface = view.v
                // The new texture and surface are installed before the old ones are released, so
                // the view never holds a released object.
                val surface = Surface(texture)
                view.i = texture
                view.v = surface
                val iterator = view.a.iterator()
                if (iterator.hasNext()) {
                    throw IterationErrors.nextError(iterator)
                }
                if (oldTexture != null) {
                    oldTexture.release()
                }

                if (oldSurface != null) {
                    oldSurface.release()
                }
            }
            14 -> {
                val plugins = this.firstArg as LinkedList<*>
                // No plugin kind needs any work here; the list is only walked.
                for (plugin in plugins) {
                    when ((plugin as TrackerPlugin).kind) {
                        else -> {
                        }
                    }
                }
            }
            15 -> {
                val item = this.firstArg as SourceItem
                val consumerRef = this.secondArg as AtomicReference<*>
                (consumerRef.get() as ValueConsumer).accept(SourceItemWrapper(item))
            }
            19 -> {
                val batch = this.firstArg as EventBatch
                val tracker = this.secondArg as EventTracker
                for (pair in batch.entries as Iterable<Pair<*, *>>) {
                    val event = pair.second as TrackedEvent
                    val payload = EventPayload()
                    val eventSchema = event.schema
                    if (eventSchema != null) {
                        eventSchema == "iglu:com.snowplowanalytics.mobile/application_install/jsonschema/1-0-0"
                    }

                    payload.add("eid", event.eventId.toString())
                    payload.add("dtm", event.timestamp.toString())
                    payload.add("aid", tracker.appId)
                    payload.add("tna", tracker.namespace)
                    payload.add("tv", tracker.trackerVersion)
                    val subject = tracker.subject
                    if (subject != null) {
                        var pairs = subject.attributes as HashMap<String, Any?>
                        if (tracker.userAnonymisation) {
                            // The subject map is copied before uid, duid, tnuid and ip are
                            // removed, so the subject's own attributes stay intact for later
                            // events.
                            pairs = HashMap(pairs)
                            pairs.remove("uid")
                            pairs.remove("duid")
                            pairs.remove("tnuid")
                            pairs.remove("ip")
                        }

                        payload.addMap(HashMap(pairs))
                    }

                    payload.add("p", tracker.platform.value)
                    if (event.isPrimitive) {
                        payload.add("e", event.name)
                    } else {
                        payload.add("e", "ue")
                    }

                    val attributeRegistry = tracker.pluginRegistry
                    synchronized(attributeRegistry) {
                        val plugins = LinkedList<TrackerPlugin>()
                        val schemaPlugins = (attributeRegistry.attributePlugins as HashMap<*, *>)[event.schema] as List<TrackerPlugin>?
                        if (schemaPlugins != null) {
                            // Schema-specific attribute plugins run before wildcard ones, and a
                            // key is written only while the event payload has no value for it, so
                            // the event's own values and then earlier plugins win over later ones.
                            plugins.addAll(schemaPlugins)
                        }

                        val wildcardPlugins = (attributeRegistry.attributePlugins as HashMap<*, *>)["*"] as List<TrackerPlugin>?
                        if (wildcardPlugins != null) {
                            plugins.addAll(wildcardPlugins)
                        }

                        for (plugin in plugins) {
                            val pluginId = (attributeRegistry.pluginIds as HashMap<*, *>)[plugin] as String?
                            if (pluginId != null) {
                                val attributes = plugin.extraAttributes(event, event.state.stateFor(pluginId))
                                if (attributes != null) {
                                    for (entry in (attributes as Map<*, *>).entries) {
                                        val key = entry.key as String
                                        val value = entry.value
                                        if ((event.payload() as HashMap<String, Any?>)[key] == null) {
                                            (event.payload() as HashMap<String, Any?>)[key] = value
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (tracker.applicationContextEnabled) {
                        val context: Context = tracker.context
                        var applicationContext: SchemaJson?
                        try {
                            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                            val versionName = packageInfo.versionName
                            // longVersionCode exists only from API 28; older releases fall back to
                            // the int versionCode.
                            val build = if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode.toString() else packageInfo.versionCode.toString()
                            // Without a versionName no application entity is attached, even though
                            // the package was found.
                            if (versionName != null) {
                                val map = HashMap<String, Any?>()
                                TrackerUtils.addToMap(map, "version", versionName)
                                TrackerUtils.addToMap(map, "build", build)
                                applicationContext = SchemaJson("iglu:com.snowplowanalytics.mobile/application/jsonschema/1-0-0", map)
                            } else {
                                applicationContext = null
                            }
                        } catch (e: PackageManager.NameNotFoundException) {
                            TrackerLog.error("na5", "Failed to find application context: %s", e.message)
                            applicationContext = null
                        }

                        if (applicationContext != null) {
                            (event.entities() as MutableList<SchemaJson>).add(applicationContext)
                        }
                    }

                    if (tracker.platformContextEnabled) {
                        val provider = tracker.platformContext
                        val anonymise = tracker.userAnonymisation
                        synchronized(provider) {
                            if (!provider.initialized) {
                                provider.initialize()
                            }

                            val now = System.currentTimeMillis()
                            // Each group refreshes only once its interval has passed; with
                            // primaryUpdateInterval 1000, a last update at 500 and now at 1600,
                            // 1100 >= 1000 triggers a refresh.
                            if (now - provider.lastPrimaryUpdate >= provider.primaryUpdateInterval) {
                                provider.updatePrimary()
                            }

                            if (now - provider.lastSecondaryUpdate >= provider.secondaryUpdateInterval) {
                                provider.updateSecondary()
                            }
                        }

                        val values = provider.values as HashMap<String, Any?>
                        val requiredKeys = arrayOf("osType", "osVersion", "deviceManufacturer", "deviceModel")
                        var mobileContext: SchemaJson? = null
                        // The mobile context is attached only when all four OS and device keys are
                        // present; otherwise no entity is added for it.
                        if (requiredKeys.all { values.containsKey(it) }) {
                            mobileContext = if (anonymise && (provider.values as HashMap<*, *>).containsKey("androidIdfa")) {
                                // The provider's map is copied before androidIdfa is removed, so
                                // the shared platform values keep it for non-anonymised use.
                                val anonymised = HashMap(provider.values as HashMap<String, Any?>)
                                anonymised.remove("androidIdfa")
                                SchemaJson("iglu:com.snowplowanalytics.snowplow/mobile_context/jsonschema/1-0-3", anonymised)
                            } else {
                                SchemaJson("iglu:com.snowplowanalytics.snowplow/mobile_context/jsonschema/1-0-3", provider.values)
                            }
                        }

                        if (mobileContext != null) {
                            (event.entities() as MutableList<SchemaJson>).add(mobileContext)
                        }
                    }

                    // Service events never get geolocation or GDPR entities.
                    if (!event.isService) {
                        if (tracker.geoLocationContextEnabled) {
                            val context: Context = tracker.context
                            val systemService = context.getSystemService("location")
                            val manager = if (systemService is LocationManager) systemService else null
                            var lastKnownLocation: Location?
                            try {
                                var locationProvider: String? = "network"
                                // Provider choice: gps if enabled, else network if enabled, else
                                // the first enabled provider, else none, which leaves the location
                                // null.
                                if (manager != null && manager.isProviderEnabled("gps")) {
                                    locationProvider = "gps"
                                } else if (manager == null || !manager.isProviderEnabled("network")) {
                                    val providers = if (manager != null) manager.getProviders(true) else null
                                    locationProvider = if (providers != null && providers.size > 0) providers[0] else null
                                }

                                lastKnownLocation = if (locationProvider != null && locationProvider.length > 0 && manager != null) {
                                    manager.getLastKnownLocation(locationProvider)
                                } else {
                                    null
                                }
                            } catch (e: SecurityException) {
                                TrackerLog.error("na5", "Exception occurred when retrieving location: %s", e.toString())
                                lastKnownLocation = null
                            }

                            var geolocationContext: SchemaJson? = null
                            if (lastKnownLocation != null) {
                                val map = HashMap<String, Any?>()
                                TrackerUtils.addToMap(map, "latitude", lastKnownLocation.latitude)
                                TrackerUtils.addToMap(map, "longitude", lastKnownLocation.longitude)
                                TrackerUtils.addToMap(map, "altitude", lastKnownLocation.altitude)
                                TrackerUtils.addToMap(map, "latitudeLongitudeAccuracy", lastKnownLocation.accuracy)
                                TrackerUtils.addToMap(map, "speed", lastKnownLocation.speed)
                                TrackerUtils.addToMap(map, "bearing", lastKnownLocation.bearing)
                                TrackerUtils.addToMap(map, "timestamp", System.currentTimeMillis())
                                val requiredKeys = arrayOf("latitude", "longitude")
                                if (requiredKeys.all { map.containsKey(it) }) {
                                    geolocationContext = SchemaJson("iglu:com.snowplowanalytics.snowplow/geolocation_context/jsonschema/1-1-0", map)
                                }
                            }

                            if (geolocationContext != null) {
                                (event.entities() as MutableList<SchemaJson>).add(geolocationContext)
                            }
                        }

                        val gdpr = tracker.gdprContext
                        if (gdpr != null) {
                            val map = HashMap<String, Any?>()
                            val basis = gdpr.basis.toString()
                            // The basis is lowercased with the default locale before it is sent.
                            map["basisForProcessing"] = basis.lowercase(Locale.getDefault())
                            map["documentId"] = gdpr.documentId
                            map["documentVersion"] = gdpr.documentVersion
                            map["documentDescription"] = gdpr.documentDescription
                            val gdprEntity = SchemaJson("iglu:com.snowplowanalytics.snowplow/gdpr/jsonschema/1-0-0", map)
                            (event.entities() as MutableList<SchemaJson>).add(gdprEntity)
                        }
                    }

                    val entityRegistry = tracker.pluginRegistry
                    val pluginEntities = LinkedList<SchemaJson>()
                    synchronized(entityRegistry) {
                        // Entity and filter plugins are keyed by schema, or by event name when
                        // there is no schema.
                        val entitySchema = event.schema ?: event.name
                        val plugins = LinkedList<TrackerPlugin>()
                        val schemaPlugins = (entityRegistry.entityPlugins as HashMap<*, *>)[entitySchema] as List<TrackerPlugin>?
                        if (schemaPlugins != null) {
                            plugins.addAll(schemaPlugins)
                        }

                        val wildcardPlugins = (entityRegistry.entityPlugins as HashMap<*, *>)["*"] as List<TrackerPlugin>?
                        if (wildcardPlugins != null) {
                            plugins.addAll(wildcardPlugins)
                        }

                        for (plugin in plugins) {
                            val pluginId = (entityRegistry.pluginIds as HashMap<*, *>)[plugin] as String?
                            if (pluginId != null) {
                                val entities = plugin.extraEntities(event, event.state.stateFor(pluginId))
                                if (entities != null) {
                                    pluginEntities.addAll(entities as List<SchemaJson>)
                                }
                            }
                        }
                    }

                    // Plugin entities are gathered under the registry lock and appended to the
                    // event only after it is released.
                    for (entity in pluginEntities) {
                        (event.entities() as MutableList<SchemaJson>).add(entity)
                    }

                    val base64Encoded = tracker.base64Encoded
                    if (event.isPrimitive) {
                        payload.addMap(event.payload())
                    } else {
                        val unstructSchema = event.schema
                        // A non-primitive event without a schema adds no ue_px or ue_pr field.
                        if (unstructSchema != null) {
                            val data = SchemaJson(unstructSchema, event.payload())
                            val wrapper = HashMap<String, Any?>()
                            wrapper["schema"] = "iglu:com.snowplowanalytics.snowplow/unstruct_event/jsonschema/1-0-0"
                            wrapper["data"] = data.map
                            payload.addJson(wrapper, base64Encoded, "ue_px", "ue_pr")
                        }
                    }

                    val contextsEncoded = tracker.base64Encoded
                    // The contexts field is written only when at least one entity was attached.
                    if (!(event.entities() as MutableList<*>).isEmpty()) {
                        val entityMaps = LinkedList<Any?>()
                        for (entity in event.entities() as MutableList<SchemaJson>) {
                            entityMaps.add(entity.map)
                        }

                        payload.addJson(SchemaJson("iglu:com.snowplowanalytics.snowplow/contexts/jsonschema/1-0-1", entityMaps).map, contextsEncoded, "cx", "co")
                    }

                    var accepted = true
                    run filter@{
                        val filterRegistry = tracker.pluginRegistry
                        synchronized(filterRegistry) {
                            val filterSchema = event.schema ?: event.name
                            val plugins = LinkedList<TrackerPlugin>()
                            val schemaPlugins = (filterRegistry.filterPlugins as HashMap<*, *>)[filterSchema] as List<TrackerPlugin>?
                            if (schemaPlugins != null) {
                                plugins.addAll(schemaPlugins)
                            }

                            val wildcardPlugins = (filterRegistry.filterPlugins as HashMap<*, *>)["*"] as List<TrackerPlugin>?
                            if (wildcardPlugins != null) {
                                plugins.addAll(wildcardPlugins)
                            }

                            for (plugin in plugins) {
                                val pluginId = (filterRegistry.pluginIds as HashMap<*, *>)[plugin] as String?
                                if (pluginId != null) {
                                    val pluginState = event.state.stateFor(pluginId)
                                    // Plugin kinds 0, 1 and 2 give no verdict. Any other kind
                                    // accepts a screen_end event only when it has state for this
                                    // plugin, and drops every other event.
                                    val result: Boolean? = when (plugin.kind) {
                                        0, 1, 2 -> null
                                        else -> if (event.schema == "iglu:com.snowplowanalytics.mobile/screen_end/jsonschema/1-0-0") pluginState != null else false
                                    }
                                    // A plugin answering false drops the event.
                                    if (result == false) {
                                        accepted = false
                                        // Leaving the block here also skips the url and refr
                                        // fields below, which only matter for accepted events.
                                        return@filter
                                    }
                                }
                            }
                        }

                        if (!event.isPrimitive) {
                            val referrer: String?
                            val url: String?
                            if (event.schema == "iglu:com.snowplowanalytics.mobile/deep_link_received/jsonschema/1-0-0") {
                                // Only String values are used; anything else under url or referrer
                                // is treated as absent.
                                val urlValue = (event.payload() as HashMap<*, *>)["url"]
                                url = if (urlValue is String) urlValue else null
                                val referrerValue = (event.payload() as HashMap<*, *>)["referrer"]
                                referrer = if (referrerValue is String) referrerValue else null
                            } else {
                                if (event.schema == "iglu:com.snowplowanalytics.mobile/screen_view/jsonschema/1-0-0") {
                                    for (entity in event.entities() as MutableList<SchemaJson>) {
                                        if (entity is ScreenEntity) {
                                            throw NullPointerException()
                                        }
                                    }
                                }

                                referrer = null
                                url = null
                            }

                            if (url != null) {
                                payload.add("url", TrackerUtils.cleanUrl(url))
                            }

                            if (referrer != null) {
                                payload.add("refr", TrackerUtils.cleanUrl(referrer))
                            }
                        }
                    }

                    if (accepted) {
                        TrackerLog.debug("co6", "Adding new payload to event storage: %s", payload)
                        val emitter = tracker.emitter
                        // The payload is handed to the emitter's executor as task 23; afterTrack
                        // then runs for the accepted event.
                        TaskExecutor.execute(emitter.executor, false, IndexedTask(23, emitter, payload))
                        tracker.pluginRegistry.afterTrack(event)
                    } else {
                        TrackerLog.info("co6", "Event not tracked due to filtering: %s", event.eventId)
                    }
                }
            }
            22 -> {
                setViewTags()
            }
            23 -> {
                val scopes = this.firstArg as g4
                val target = this.secondArg as g1
                // The shutdown timeout comes from the options of the given scopes.
                target.a(scopes.l().getShutdownTimeoutMillis())
            }
            24 -> {
                ActivityLifecycleIntegration.f(this.firstArg as k1, this.secondArg as k1)
            }
            25 -> {
                runAnrIntegration()
            }
            26 -> {
                applyLogger()
            }
            27 -> {
                showFeedbackDialog()
            }
            28 -> {
                restoreFeedbackOptions()
            }
            else -> {
                val dialog = this.firstArg as r1
                val activity = this.secondArg as Activity
                // A dialog shown on a finishing or destroyed activity fails, so it is skipped.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.show()
                }
            }
        }
    }

    private fun setViewTags() {
        val config = this.firstArg as ViewTagConfig
        val views = this.secondArg as Array<View>
        // A key of -1 turns that pass off.
        if (config.timestampTagKey != -1) {
            for (view in views) {
                // Each view gets its own nanoTime reading, so values differ slightly across the
                // array.
                view.setTag(config.timestampTagKey, java.lang.Long.valueOf(System.nanoTime()))
            }
        }

        if (config.clearedTagKey != -1) {
            var index = 0
            while (index < views.size) {
                // Clears the tag by setting it to null.
                views[index].setTag(config.clearedTagKey, null)
                ++index
            }
        }
    }

    private fun runAnrIntegration() {
        val integration = this.firstArg as AnrIntegration
        val options = this.secondArg as SentryAndroidOptions
        // Mirrors try-with-resources: close runs on both paths, and a failure while closing after
        // an error is attached as suppressed so the original error is the one rethrown.
        val lock = integration.c_2
        lock.c()
        try {
            // c(options) runs only while b is false.
            if (!integration.b) {
                integration.c(options)
            }
        } catch (e: Throwable) {
            try {
                lock.close()
            } catch (closeError: Throwable) {
                e.addSuppressed(closeError)
            }
            throw e
        }
        lock.close()
    }

    private fun applyLogger() {
        val target = this.firstArg as g0
        val logger = this.secondArg as ILogger
        target.f(logger)
    }

    private fun showFeedbackDialog() {
        val integration = this.firstArg as FeedbackShakeIntegration
        val activity = this.secondArg as Activity
        // e blocks a second dialog while one is already showing, and nothing is shown on an
        // activity that is finishing or destroyed.
        if (!integration.e && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                integration.e = true
                // The current handler is saved in f before being replaced, so task 28 can put it
                // back and chain to it when the dialog finishes.
                integration.f = integration.c_2.getFeedbackOptions().h
                val previous = integration.f
                val feedbackOptions = integration.c_2.getFeedbackOptions()
                feedbackOptions.h = DispatchRunnableLibraryTasks(28, integration, previous)
                r1(activity).show()
            } catch (e: Throwable) {
                integration.e = false
                integration.c_2.getFeedbackOptions().h = integration.f
                integration.f = null
                integration.c_2.getLogger().d(m5.ERROR, "Failed to show feedback dialog on shake.", e)
            }
        }
    }

    private fun restoreFeedbackOptions() {
        val integration = this.firstArg as FeedbackShakeIntegration
        // Restores state before running previous, so previous sees the original handler and a
        // cleared e.
        val previous = this.secondArg as Runnable?
        integration.e = false
        integration.c_2.getFeedbackOptions().h = previous
        if (previous != null) {
            previous.run()
        }

        // f is cleared last, after previous has run.
        integration.f = null
    }
}
