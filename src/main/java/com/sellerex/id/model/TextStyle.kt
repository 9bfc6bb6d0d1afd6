/*
 * Holds optional text styling read from JSON: each absent or JSON-null key becomes a Kotlin null,
 * and nested outline and shadow objects go to their own parsers.
 */
package com.sellerex.id.model

import android.graphics.Color

import org.json.JSONObject

data class TextStyle(
    val fontUrl: String?,
    val textColor: Int?,
    val textSize: Float?,
    val lineHeight: Int?,
    val outline: OutlineStyle?,
    val shadow: ShadowStyle?
) {
    companion object {
        fun parse(jsonObject: JSONObject): TextStyle {
            // textSize takes Int, Long or Double (14 or 14.5), and any other type gives null;
            // lineHeight is kept only as Int, so 20.5 gives null.
            return TextStyle(
                fontUrl = jsonObject.opt("fontUrl")?.takeUnless { it == JSONObject.NULL } as? String,
                textColor = (jsonObject.opt("textColor")?.takeUnless { it == JSONObject.NULL } as? String)?.let {
                    // A color string that is present but unparseable throws.
                    Color.parseColor(it)
                },
                textSize = (jsonObject.opt("textSize")?.takeUnless { it == JSONObject.NULL })?.let { textSize ->
                    when (textSize) {
                        is Int -> textSize.toDouble()
                        is Long -> textSize.toDouble()
                        is Double -> textSize
                        else -> null
                    }
                }?.toFloat(),
                lineHeight = jsonObject.opt("lineHeight")?.takeUnless { it == JSONObject.NULL } as? Int,
                outline = jsonObject.optJSONObject("outline")?.let { OutlineStyle.parse(it) },
                shadow = jsonObject.optJSONObject("shadow")?.let { ShadowStyle.parse(it) }
            )
        }
    }
}
