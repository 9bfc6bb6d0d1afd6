/*
 * Holds a shop product's game, localised title and description maps, and three image URLs, built
 * either from JSON through getString and a localisation helper or from a protobuf message. The
 * protobuf path throws NullPointerException via !! when the application or any URL is empty. The
 * JSON path throws JSONException when a key is missing.
 */
package com.sellerex.id.model

import org.json.JSONObject
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopProduct as SCIDShopProduct

/**
 * Represents the metadata associated with a shop product.
 */
data class IdShopProduct(
    val game: String,
    val title: Map<String, String>,
    val description: Map<String, String>,
    val imageURL: String,
    val backgroundImageURL: String,
    val logoImageURL: String
) {

    /**
     * Instantiates [IdShopProduct] from JSON representation.
     */
    internal constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("application"),
        IdShopProductKt.getLocalisationsMap(jsonObject, "title"),
        IdShopProductKt.getLocalisationsMap(jsonObject, "description"),
        jsonObject.getString("imageURL"),
        jsonObject.getString("backgroundImageURL"),
        jsonObject.getString("logoImageURL")
    )

    /**
     * Instantiates [IdShopProduct] from protobuf representation; empty strings are rejected.
     */
    internal constructor(message: SCIDShopProduct) : this(
        message.application.takeIf { it.isNotEmpty() }!!,
        message.titleMap,
        message.descriptionMap,
        message.imageUrl.takeIf { it.isNotEmpty() }!!,
        message.backgroundImageUrl.takeIf { it.isNotEmpty() }!!,
        message.logoImageUrl.takeIf { it.isNotEmpty() }!!
    )

    override fun toString(): String {
        // Prefers the "en" entry and otherwise falls back to the map's first value. For example, a
        // title of {"fr":"Jeu"} prints "Jeu". An empty map makes values.first() throw
        // NoSuchElementException.
        return "IdShopProduct(game=${game} title=${title["en"] ?: title.values.first()}, " +
                "description=${description["en"] ?: description.values.first()})"
    }
}
