// Stand-in for the Snowplow tracker's SelfDescribingJson (see Snowplow.kt): data under an Iglu schema.
package com.snowplowanalytics.snowplow.payload

class SelfDescribingJson(val schema: String, val data: Any?) {
    val map: Map<String, Any?> get() = mapOf("schema" to schema, "data" to data)
}
