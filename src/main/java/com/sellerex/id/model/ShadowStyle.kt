/*
 * Holds a shadow's blur radius, x and y offsets and color, all read from required JSON keys.
 */
package com.sellerex.id.model

import android.graphics.Color

import org.json.JSONObject

data class ShadowStyle(
    val radius: Float,
    val dx: Float,
    val dy: Float,
    val color: Int
){
    companion object {
        /**
         * Doubles are narrowed to Float; a missing key or bad color string throws rather than
         * defaulting.
         */
        fun parse(jsonObject: JSONObject): ShadowStyle {
            return ShadowStyle(
                radius = jsonObject.getDouble("radius").toFloat(),
                dx = jsonObject.getDouble("dx").toFloat(),
                dy = jsonObject.getDouble("dy").toFloat(),
                color = Color.parseColor(jsonObject.getString("color"))
            )
        }
    }
}
