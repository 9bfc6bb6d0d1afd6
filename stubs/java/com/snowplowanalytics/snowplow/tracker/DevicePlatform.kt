// Stand-in for the Snowplow tracker's DevicePlatform (see Snowplow.kt): the value sent as "p".
package com.snowplowanalytics.snowplow.tracker

enum class DevicePlatform(val value: String) {
    Web("web"), Mobile("mob"), Desktop("pc"), ServerSideApp("srv"), General("app"), ConnectedTV("tv"),
    GameConsole("cnsl"), InternetOfThings("iot")
}
