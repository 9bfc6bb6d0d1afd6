/*
 * Builds an OutlineStyle from a JSON color string and width, and throws if either field is missing
 * or the color cannot be parsed.
 */
package com.sellerex.id.model

import android.graphics.Color

import org.json.JSONObject

object OutlineStyleParser {
    fun parse(jsonObject: JSONObject): OutlineStyle {
        return OutlineStyle(
            Color.parseColor(jsonObject.getString("color")),
            jsonObject.getDouble("width").toFloat())
    }
}
