package com.snowplowanalytics.snowplow_tracker.readers.events

class MediaVolumeChangeEventReader(map: Map<String, Any?>) {
    // Keys missing from the map read as null
    val valuesDefault = map.withDefault {
        null
    }

    /**
     * Each property name is its map key, looked up through valuesDefault.
     */
    val valueBefore: Any? by valuesDefault
    val valueAfter: Any? by valuesDefault
}
