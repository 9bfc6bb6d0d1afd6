// Stand-in for the Snowplow tracker's HttpMethod (see Snowplow.kt).
package com.snowplowanalytics.snowplow.network

enum class HttpMethod { GET, POST }
