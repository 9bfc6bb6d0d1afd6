package com.sellerex.id.model

import android.graphics.Color

import com.sellerex.id.model.IdNotification.VisibleNotification

import org.json.JSONObject

object OutlineStyleParser {
    /**
     * Throws if color or width is missing, or the color string can't be parsed.
     */
    fun parse(jsonObject: JSONObject): VisibleNotification.Promotion.OutlineStyle {
        return VisibleNotification.Promotion.OutlineStyle(
            Color.parseColor(jsonObject.getString("color")),
            jsonObject.getDouble("width").toFloat())
    }
}
