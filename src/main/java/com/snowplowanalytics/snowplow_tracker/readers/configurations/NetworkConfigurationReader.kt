/*
 * Exposes the "endpoint" entry of a network configuration map as a property.
 */
package com.snowplowanalytics.snowplow_tracker.readers.configurations

class NetworkConfigurationReader(map: Map<String, Any>) {
    private val valuesDefault = map.withDefault { null }

    /**
     * Looked up in the map on each read; throws NoSuchElementException if "endpoint" is absent.
     */
    val endpoint: Any? by map
}
