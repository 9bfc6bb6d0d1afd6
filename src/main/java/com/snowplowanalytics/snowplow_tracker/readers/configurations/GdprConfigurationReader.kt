/*
 * Wraps a string-keyed map whose values may be null.
 */
package com.snowplowanalytics.snowplow_tracker.readers.configurations

/**
 * The given map is exposed directly as a read-only property.
 */
class GdprConfigurationReader(val values: Map<String, Any?>)
