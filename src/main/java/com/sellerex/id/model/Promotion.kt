package com.sellerex.id.model

import org.json.JSONObject

class Promotion(
    val dataJsonUrl: String,
    val token: String,
    args: Args,
    val data: Data? = null
) : VisibleNotification(args) {

    /**
     * Promotions are never muteable, and the setter is private.
     */
    override var muteable: Boolean = false
        private set

    val iconUrl: String?
        get() = data?.iconUrl

    val backgroundIconUrl: String?
        get() = data?.backgroundIconUrl

    val backgroundUrl: String?
        get() = data?.backgroundUrl

    val messageStyle: TextStyle?
        get() = data?.messageStyle

    val openButtonBackgroundUrl: String?
        get() = data?.openButtonBackgroundUrl

    val localization: Localization?
        get() = data?.localization

    val link: String?
        get() = data?.link

    val openButtonStyle: TextStyle?
        get() = data?.openButtonStyle

    val dismissButtonStyle: TextStyle?
        get() = data?.dismissButtonStyle

    val dismissButtonBackgroundUrl: String?
        get() = data?.dismissButtonBackgroundUrl

    /**
     * Identity is dataJsonUrl and token only, so a copy made by withData equals the original that
     * has no data.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Promotion

        if (dataJsonUrl != other.dataJsonUrl) return false
        if (token != other.token) return false

        return true
    }

    /**
     * This must use the same fields as equals.
     */
    override fun hashCode(): Int {
        var result = dataJsonUrl.hashCode()
        result = 31 * result + token.hashCode()
        return result
    }

    // Returns null when "v2", "link", "iconUrl" or a parsable "localizations" is missing.
    fun withData(data: JSONObject): Promotion? {
        // The copy keeps this promotion's dataJsonUrl, token and args, and only data comes from
        // the JSON.
        return data.optJSONObject("v2")?.run {
            // A value that is not a string counts as missing.
            val link = opt("link")?.takeIf { it != JSONObject.NULL } as? String ?: return null
            val iconUrl = opt("iconUrl")?.takeIf { it != JSONObject.NULL } as? String ?: return null
            val backgroundIconUrl = opt("backgroundIconUrl")?.takeIf { it != JSONObject.NULL } as? String
            val localization = optJSONObject("localizations")?.let { LocalizationParser.parse(it) } ?: return null
            val backgroundUrl = opt("backgroundUrl")?.takeIf { it != JSONObject.NULL } as? String
            val openButtonBackgroundUrl = opt("openButtonBackgroundUrl")?.takeIf { it != JSONObject.NULL } as? String
            val dismissButtonBackgroundUrl = opt("dismissButtonBackgroundUrl")?.takeIf { it != JSONObject.NULL } as? String
            // Style objects are optional, but one that is present with a bad color or an
            // incomplete outline or shadow throws instead of returning null.
            val messageStyle = optJSONObject("messageStyle")?.let { TextStyle.parse(it) }
            val openButtonStyle = optJSONObject("openButtonStyle")?.let { TextStyle.parse(it) }
            val dismissButtonStyle = optJSONObject("dismissButtonStyle")?.let { TextStyle.parse(it) }
            Promotion(
                dataJsonUrl = dataJsonUrl,
                token = token,
                args = Args(
                    pid = pid,
                    pt = pt,
                    issuedAt = issuedAt,
                    expiration = expiration,
                    notBefore = notBefore
                ),
                data = Data(
                    link = link,
                    iconUrl = iconUrl,
                    backgroundIconUrl = backgroundIconUrl,
                    localization = localization,
                    backgroundUrl = backgroundUrl,
                    openButtonBackgroundUrl = openButtonBackgroundUrl,
                    dismissButtonBackgroundUrl = dismissButtonBackgroundUrl,
                    messageStyle = messageStyle,
                    openButtonStyle = openButtonStyle,
                    dismissButtonStyle = dismissButtonStyle
                )
            )
        }
    }
}
