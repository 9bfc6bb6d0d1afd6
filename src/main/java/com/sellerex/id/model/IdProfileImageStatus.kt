/*
 * Image record read from a JSON object, with an optional url.
 */
package com.sellerex.id.model

import org.json.JSONObject

data class IdProfileImageStatus(
  val imageId: String,
  val processingStatus: String,
  val actionStatus: String,
  val url: String?
) {
  /**
   * The first three keys must exist or JSONException is thrown, while a missing or non-string url
   * becomes null.
   */
  constructor(data: JSONObject) : this(
    data.getString("imageId"),
    data.getString("processingStatus"),
    data.getString("actionStatus"),
    data.opt("url") as? String
  )
}
