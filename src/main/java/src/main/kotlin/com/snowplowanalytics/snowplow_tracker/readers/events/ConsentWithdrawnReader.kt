/*
 * Reads a consent-withdrawn event map, exposing its "all" entry and any values that are maps.
 */
package com.snowplowanalytics.snowplow_tracker.readers.events

import kotlin.collections.withDefault

class ConsentWithdrawnReader(map: Map<String, Any?>) {
    val valuesDefault = map.withDefault { null }
    /**
     * Delegates to key "all"; withDefault makes a missing key give null instead of throwing.
     */
    val all by valuesDefault
    val processedConsentDocuments by lazy { valuesDefault.values.filterIsInstance<Map<*, *>>() }
}
