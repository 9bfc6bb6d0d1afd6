/*
 * Image record built from a JSON object, with all four fields required.
 */
package com.sellerex.id.model

import org.json.JSONObject

data class IdProfileImageComplete(
  val imageId: String,
  val processingStatus: String,
  val actionStatus: String,
  val url: String
) {
  /**
   * Throws JSONException when any of the four keys is missing.
   */
  constructor(data: JSONObject) : this(
    data.getString("imageId"),
    data.getString("processingStatus"),
    data.getString("actionStatus"),
    data.getString("url")
  )
}
