/*
 * Holds an outline's color, as a packed color int, and its width, built from JSON.
 */
package com.sellerex.id.model

import android.graphics.Color

import org.json.JSONObject

data class OutlineStyle(
    val color: Int,
    val width: Float
) {
    companion object {
        /**
         * Missing keys or an unparseable color string throw.
         */
        fun parse(jsonObject: JSONObject): OutlineStyle {
            return OutlineStyle(
                color = Color.parseColor(jsonObject.getString("color")),
                width = jsonObject.getDouble("width").toFloat()
            )
        }
    }
}
