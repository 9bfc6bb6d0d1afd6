/*
 * Parses communications opt-in JSON into an email marketing flag and a list of marketing scopes,
 * each built by Scope.parse. Every key is required, so a missing key or a wrong type in any one
 * scope throws JSONException and fails the whole parse.
 */
package com.sellerex.id.model

import org.json.JSONObject

/**
 * Represents the communications opt-in settings.
 */
data class IdSubscriptions internal constructor(
    val hasEmailMarketingPermission: Boolean,
    val marketingScopeConsents: List<IdSubscriptions.Scope>
) {

    /**
     * Represents the marketing scope permissions.
     */
    data class Scope internal constructor(
        val id: String,
        val localizedName: String,
        val hasConsent: Boolean
    ) {

        companion object {
            /**
             * Reads scope_id, scope_localized_name and scope_consent, in that order, into the
             * matching constructor arguments.
             */
            fun parse(json: JSONObject): Scope {
                val scope_id = json.getString("scope_id")
                val scope_localized_name = json.getString("scope_localized_name")
                val scope_consent = json.getBoolean("scope_consent")

                return Scope(scope_id, scope_localized_name, scope_consent)
            }
        }
    }

    companion object {
        fun parse(json: JSONObject): IdSubscriptions {
            val marketing_scope_consents = json.getJSONArray("marketing_scope_consents")
            val email_marketing_permission = json.getBoolean("email_marketing_permission")

            // Walks indices 0 until length() in order, so list order matches the JSON array order.
            // An empty array gives an empty list. A non-object element throws JSONException.
            val list = (0 until marketing_scope_consents.length())
                .map { marketing_scope_consents.getJSONObject(it) }
                .map { Scope.parse(it) }

            // The permission flag goes first, matching the constructor's parameter order.
            return IdSubscriptions(
                email_marketing_permission,
                list
            )
        }
    }
}
