package zendesk.android

import android.net.Uri
import android.os.Build
import kotlinx.serialization.json.Json
import okio.ByteString.Companion.decodeBase64
import zendesk.android.internal.ChannelKeyFields
import zendesk.android.internal.ZendeskError
import zendesk.android.internal.di.ZendeskComponentConfig

/**
 * Derives the component config from the channel key on every read; it throws InvalidChannelKey
 * when the key can't be decoded.
 */
internal val ZendeskCredentials.zendeskComponentConfig: ZendeskComponentConfig
    get() {
        val channelKeyFields = toChannelKeyFields(Json { ignoreUnknownKeys = true })
            ?: throw ZendeskError.InvalidChannelKey

        // Keep only the scheme and authority of the settings URL
        val authorityUrl =
            Uri.parse(channelKeyFields.settingsUrl).run {
                Uri.Builder()
                    .scheme(scheme)
                    .encodedAuthority(encodedAuthority)
            }.build().toString()

        return ZendeskComponentConfig(
            this,
            authorityUrl,
            Build.VERSION.RELEASE ?: ""
        )
    }

/**
 * Any failure yields null, including invalid Base64, malformed JSON or a missing field; the inner
 * throw is caught by runCatching.
 */
internal fun ZendeskCredentials.toChannelKeyFields(
    json: Json
): ChannelKeyFields? =
    runCatching {
        channelKey
            .decodeBase64()
            ?.utf8()
            ?.let { json.decodeFromString(ChannelKeyFields.serializer(), it) }
            ?: throw ZendeskError.InvalidChannelKey
    }.getOrNull()
