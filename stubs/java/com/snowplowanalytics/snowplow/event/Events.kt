// Stand-in for the Snowplow tracker's events (see Snowplow.kt): each gives the fields it adds to
// the tracker payload and carries its own entities (custom contexts).
package com.snowplowanalytics.snowplow.event

import com.snowplowanalytics.snowplow.payload.SelfDescribingJson
import java.util.UUID

abstract class AbstractEvent {
    val entities: MutableList<SelfDescribingJson> = ArrayList()
    abstract val dataPayload: Map<String, Any?>
}

abstract class AbstractSelfDescribing : AbstractEvent() {
    abstract val schema: String
}

class SelfDescribing(override val schema: String, override val dataPayload: Map<String, Any?>) : AbstractSelfDescribing() {
    @Suppress("UNCHECKED_CAST")
    constructor(eventData: SelfDescribingJson) : this(eventData.schema, eventData.data as Map<String, Any?>)
}

class ScreenView @JvmOverloads constructor(val name: String, screenId: UUID? = null) : AbstractSelfDescribing() {
    val id: UUID = screenId ?: UUID.randomUUID()
    override val schema = "iglu:com.snowplowanalytics.mobile/screen_view/jsonschema/1-0-0"
    override val dataPayload: Map<String, Any?> get() = mapOf("name" to name, "id" to id.toString())
}

class Structured(val category: String, val action: String) : AbstractEvent() {
    var label: String? = null
    var property: String? = null
    var value: Double? = null

    fun label(label: String?) = apply { this.label = label }
    fun property(property: String?) = apply { this.property = property }
    fun value(value: Double?) = apply { this.value = value }

    override val dataPayload: Map<String, Any?>
        get() = mapOf("se_ca" to category, "se_ac" to action, "se_la" to label, "se_pr" to property, "se_va" to value)
}
