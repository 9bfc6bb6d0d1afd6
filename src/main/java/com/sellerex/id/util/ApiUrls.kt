package com.sellerex.id.util

/**
 * Equality and hashCode use only productionScidEnabled, because the URLs are body properties; two
 * instances with the same flag compare equal.
 */
data class ApiUrls(
    val productionScidEnabled: Boolean
) {

    val ingameAccountApiUrl: String
    val ingameSettingsApiUrl: String
    val eventApiUrl: String
    val socialApiUrl: String
    val inventoryApiUrl: String
    val accountApiUrl: String
    val assetsUrl: String
    val webSsoApiUrl: String
    val webSocketUrl: String
    val securityApiUrl: String
    val securityApiFallbackUrls: List<String>

    /**
     * Every URL is fixed once from productionScidEnabled. Each branch must assign every property,
     * since each val is set exactly once and the compiler rejects a branch that skips one.
     */
    init {
        if (productionScidEnabled) {
            ingameAccountApiUrl = "https://id.studio.example/api/ingame/account"
            ingameSettingsApiUrl = "https://id.studio.example/api/ingame/account"
            eventApiUrl = "https://id.studio.example/api/event"
            socialApiUrl = "https://id.studio.example/api/social"
            inventoryApiUrl = "https://id.studio.example/api/inventory"
            accountApiUrl = "https://id.studio.example/api/account"
            assetsUrl = "https://cdn.id.studio.example/assets"
            webSsoApiUrl = "https://accounts.studio.example/api/sso/link"
            webSocketUrl = "wss://id.studio.example/ws"
            securityApiUrl = "https://security.id.studio.example/api/security"
            // Keep both fallback lists to the same regions in the same order, so switching
            // environments changes only the host.
            securityApiFallbackUrls = listOf(
                "https://security-us.id.studio.example/api/security",
                "https://security-eu.id.studio.example/api/security",
                "https://security-apac.id.studio.example/api/security"
            )
        } else {
            ingameAccountApiUrl = "https://staging.nonprod.id.studio.example/api/ingame/account"
            ingameSettingsApiUrl = "https://staging.nonprod.id.studio.example/api/ingame/account"
            eventApiUrl = "https://staging.nonprod.id.studio.example/api/event"
            socialApiUrl = "https://staging.nonprod.id.studio.example/api/social"
            inventoryApiUrl = "https://staging.nonprod.id.studio.example/api/inventory"
            accountApiUrl = "https://staging.nonprod.id.studio.example/api/account"
            assetsUrl = "https://cdn.staging.nonprod.id.studio.example/assets"
            webSsoApiUrl = "https://accounts-staging.studio.example/api/sso/link"
            webSocketUrl = "wss://staging.nonprod.id.studio.example/ws"
            securityApiUrl = "https://security.staging.nonprod.id.studio.example/api/security"
            securityApiFallbackUrls = listOf(
                "https://security-us.staging.nonprod.id.studio.example/api/security",
                "https://security-eu.staging.nonprod.id.studio.example/api/security",
                "https://security-apac.staging.nonprod.id.studio.example/api/security"
            )
        }
    }

}
