/*
 * Picks one language block from a JSON object by the configured language and builds a Localization
 * from its three string fields. If no block matches, it falls back to "en".
 */
package com.sellerex.id.model

import com.sellerex.id.SupercellId

import org.json.JSONObject

import java.util.Locale

object LocalizationParser {
    fun parse(jsonObject: JSONObject): Localization? {
        // Locale.US keeps the lowercasing the same on every device locale, so "ZH-TW" always
        // becomes "zh-tw".
        val language = SupercellId.sharedServices.configuration.language.lowercase(Locale.US)
        // First a key matching one of the language's equivalents, then the language itself, then English
        val dataJson = Localization.LANGUAGE_EQUIVALENTS[language]?.let { equivalents ->
            jsonObject.keys().asSequence()
                .find { k -> equivalents.contains(k.lowercase(Locale.US)) }
                ?.let { jsonObject.optJSONObject(it) }
        } ?: jsonObject.optJSONObject(language) ?: jsonObject.optJSONObject("en") ?: return null

        // A missing or non-string field makes the whole result null. The key values are stored as
        // they are and are not looked up.
        val messageKey = dataJson.opt("messageKey") as? String ?: return null
        val openKey = dataJson.opt("openKey") as? String ?: return null
        val dismissKey = dataJson.opt("dismissKey") as? String ?: return null

        return Localization(messageKey, openKey, dismissKey)
    }
}
