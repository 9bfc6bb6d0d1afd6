package com.sellerex.id

import com.sellerex.id.model.IdApp
import java.text.Collator
import java.util.Locale

/** What the game tells the SDK about itself and its player (delegate's getConfig). */
data class IdConfiguration(
    val app: IdApp,
    val locale: Locale,
    val language: String,
    val gameAccountToken: String = "",
    val gameAccountPid: String? = null,
    val gameAccountPt: String? = null,
    val gameAccountNickname: String = "",
    val productionScidEnabled: Boolean = true,
    val useSessionToken: Boolean = false,
    val sfxEnabled: Boolean = true,
    val webSocketNotificationsEnabled: Boolean = false,
    val remoteConfiguration: RemoteConfiguration = RemoteConfiguration(),
    val isYoungPlayer: Boolean = false,
    val versionSuffix: String = "",
    val gameHelpLink: String? = null
) {
    /** Sorts player names in the player's locale. */
    val collator: Collator get() = Collator.getInstance(locale)
    val game: String get() = app.game
    val environment: String get() = app.environment
    /** Localization key of the game's name ("game_name_<game>", the key the game lists use). */
    val gameLocalizedNameKey: String get() = "game_name_$game"
    val hasGameAccountToken: Boolean get() = gameAccountToken.isNotEmpty()

    /** Settings that the game gives in place of the remote configuration. */
    data class RemoteConfiguration(val playerIdAutoClaimDelayMs: Long? = null)

    /** The game's localized name ("game_name_<game>"), handed to the callback once the text is loaded. */
    fun gameLocalizedName(callback: (String) -> Unit) =
        SupercellId.sharedServices.localAssets.getString("game_name_$game", callback)

    /** The game's localized name as far as it is loaded now ("" before). */
    val instantGameLocalizedName: String
        get() = SupercellId.sharedServices.localAssets.instantString("game_name_$game") ?: ""
}
