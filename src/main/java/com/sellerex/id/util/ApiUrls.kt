/*
 * Builds the set of service URLs for one of two host sets, chosen once by productionScidEnabled in
 * the init block. Every literal passes through the companion's server helper, so setting the
 * "scid.server" system property before construction redirects all endpoints to one host while
 * their paths stay. Changing the property afterwards has no effect on an instance that already
 * exists.
 */
package com.sellerex.id.util

/**
 * As a data class, its equals, hashCode and copy use only productionScidEnabled, so two instances
 * built under different scid.server values still compare equal.
 */
data class ApiUrls(
    val productionScidEnabled: Boolean
) {

    val ingameAccountApiUrl: String
    /**
     * Holds the same URL as ingameAccountApiUrl in both host sets.
     */
    val ingameSettingsApiUrl: String
    val eventApiUrl: String
    val socialApiUrl: String
    val inventoryApiUrl: String
    val accountApiUrl: String
    val assetsUrl: String
    val webSsoApiUrl: String
    val webSocketUrl: String
    val securityApiUrl: String
    /**
     * Three further security endpoints, listed in the same regional order for both host sets.
     */
    val securityApiFallbackUrls: List<String>

    private companion object {
        /**
         * The system property "scid.server" (e.g. "http://127.0.0.1:8080") sends every request to
         * that server instead of the given hosts; the paths stay.
         */
        fun server(url: String): String =
            System.getProperty("scid.server")?.let { url.replaceFirst(Regex("^[a-z]+://[^/]+"), it) } ?: url
    }

    /**
     * Each branch assigns every val exactly once, as Kotlin requires for these uninitialized
     * properties, so a new endpoint must be added to both branches.
     */
    init {
        if (productionScidEnabled) {
            ingameAccountApiUrl = server("https://id.studio.example/api/ingame/account")
            ingameSettingsApiUrl = server("https://id.studio.example/api/ingame/account")
            eventApiUrl = server("https://id.studio.example/api/event")
            socialApiUrl = server("https://id.studio.example/api/social")
            inventoryApiUrl = server("https://id.studio.example/api/inventory")
            accountApiUrl = server("https://id.studio.example/api/account")
            assetsUrl = server("https://cdn.id.studio.example/assets")
            webSsoApiUrl = server("https://accounts.studio.example/api/sso/link")
            webSocketUrl = server("wss://id.studio.example/ws")
            securityApiUrl = server("https://security.id.studio.example/api/security")
            securityApiFallbackUrls = listOf(
                server("https://security-us.id.studio.example/api/security"),
                server("https://security-eu.id.studio.example/api/security"),
                server("https://security-apac.id.studio.example/api/security")
            )
        } else {
            ingameAccountApiUrl = server("https://staging.nonprod.id.studio.example/api/ingame/account")
            ingameSettingsApiUrl = server("https://staging.nonprod.id.studio.example/api/ingame/account")
            eventApiUrl = server("https://staging.nonprod.id.studio.example/api/event")
            socialApiUrl = server("https://staging.nonprod.id.studio.example/api/social")
            inventoryApiUrl = server("https://staging.nonprod.id.studio.example/api/inventory")
            accountApiUrl = server("https://staging.nonprod.id.studio.example/api/account")
            assetsUrl = server("https://cdn.staging.nonprod.id.studio.example/assets")
            webSsoApiUrl = server("https://accounts-staging.studio.example/api/sso/link")
            webSocketUrl = server("wss://staging.nonprod.id.studio.example/ws")
            securityApiUrl = server("https://security.staging.nonprod.id.studio.example/api/security")
            securityApiFallbackUrls = listOf(
                server("https://security-us.staging.nonprod.id.studio.example/api/security"),
                server("https://security-eu.staging.nonprod.id.studio.example/api/security"),
                server("https://security-apac.staging.nonprod.id.studio.example/api/security")
            )
        }
    }

}
