// Stand-in for the Snowplow tracker's configuration classes (see Snowplow.kt), with the settings
// that the callers give.
package com.snowplowanalytics.snowplow.configuration

import com.snowplowanalytics.snowplow.network.HttpMethod

interface Configuration

/** The collector: a URL without a scheme gets https://, as in the tracker. */
class NetworkConfiguration @JvmOverloads constructor(endpoint: String, val method: HttpMethod = HttpMethod.POST) : Configuration {
    val endpoint: String = if (endpoint.contains("://")) endpoint else "https://$endpoint"
}

class TrackerConfiguration(var appId: String) : Configuration {
    var sessionContext = true
    var applicationContext = true
    // The stand-in does no autotracking; the settings are kept as given.
    var lifecycleAutotracking = false
    var screenViewAutotracking = false
    var exceptionAutotracking = false
    var installAutotracking = false
}

class EmitterConfiguration : Configuration {
    /** Most events sent in one request. */
    var emitRange = 150

    fun emitRange(emitRange: Int): EmitterConfiguration = apply { this.emitRange = emitRange }
}
