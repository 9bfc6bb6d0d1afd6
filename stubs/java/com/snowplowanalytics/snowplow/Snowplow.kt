// Stand-in for the Snowplow Android tracker (snowplow-android-tracker 6.x, not served here), with
// only the members the SDK's Analytics and the engine's SnowplowTitan call. Trackers are kept by
// namespace; the last one created is the default. Events are sent to the configured collector
// (see controller/Emitter.kt); autotracking is not done.
package com.snowplowanalytics.snowplow

import android.content.Context
import com.snowplowanalytics.snowplow.configuration.Configuration
import com.snowplowanalytics.snowplow.configuration.EmitterConfiguration
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.controller.TrackerController
import com.snowplowanalytics.snowplow.network.HttpMethod

object Snowplow {
    private val instances = HashMap<String, TrackerController>()

    @JvmStatic
    @get:Synchronized
    var defaultTracker: TrackerController? = null
        private set

    @JvmStatic
    @JvmOverloads
    fun createTracker(context: Context, namespace: String, endpoint: String, method: HttpMethod = HttpMethod.POST): TrackerController =
        createTracker(context, namespace, NetworkConfiguration(endpoint, method))

    @JvmStatic
    @Synchronized
    fun createTracker(context: Context, namespace: String, network: NetworkConfiguration, vararg configurations: Configuration): TrackerController {
        val trackerConfig = configurations.filterIsInstance<TrackerConfiguration>().firstOrNull()
            ?: TrackerConfiguration(context.packageName)
        val emitterConfig = configurations.filterIsInstance<EmitterConfiguration>().firstOrNull() ?: EmitterConfiguration()
        instances.remove(namespace)?.pause()
        return TrackerController(context, namespace, network, trackerConfig, emitterConfig).also {
            instances[namespace] = it
            defaultTracker = it
        }
    }

    @JvmStatic
    @Synchronized
    fun removeAllTrackers() {
        defaultTracker = null
        instances.values.forEach { it.pause() }
        instances.clear()
    }
}
