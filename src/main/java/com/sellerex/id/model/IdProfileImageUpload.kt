/*
 * Image record read from a JSON object that carries no url.
 */
package com.sellerex.id.model

import org.json.JSONObject

data class IdProfileImageUpload(
  val imageId: String,
  val processingStatus: String,
  val actionStatus: String
) {
  /**
   * Throws JSONException if any of the three keys is missing.
   */
  constructor(data: JSONObject) : this(
    data.getString("imageId"),
    data.getString("processingStatus"),
    data.getString("actionStatus")
  )
}
