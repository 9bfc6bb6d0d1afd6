package com.snowplowanalytics.snowplow_tracker.readers.configurations

/**
 * The null default applies through getValue, which returns null instead of throwing for an absent
 * key.
 */
class EmitterConfigurationReader(map: Map<String, Any?>) {
    // Keys missing from the map read as null
    val valuesDefault: Map<String, Any?> = map.withDefault { null }
}
