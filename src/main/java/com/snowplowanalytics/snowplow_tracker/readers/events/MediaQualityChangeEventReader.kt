package com.snowplowanalytics.snowplow_tracker.readers.events

/**
 * Each property reads its same-named key; stored values are cast to the declared type, never
 * converted.
 */
internal class MediaQualityChangeEventReader(data: Map<String, Any?>) {

    // Backing map for the delegated properties below; missing keys read as the default value.
    @JvmField
    val valuesDefault: Map<String, Any?> = data.withDefault { null }

    val firstPropertyValue: String? by valuesDefault

    val bitrate: Long? by valuesDefault

    val thirdPropertyValue: Double? by valuesDefault

    val fourthPropertyValue: Long? by valuesDefault

    val fifthPropertyValue: Long? by valuesDefault
}
