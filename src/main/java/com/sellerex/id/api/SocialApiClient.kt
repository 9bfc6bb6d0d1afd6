/*
 * Wraps the social endpoints of a versioned API in calls that return Deferred results, on top of
 * BaseApiClient's post and response handling. Each call posts a path with string parameters,
 * passes the answer through handleResponseData or handleResponse, and turns the data into a model
 * object, or into Unit when only success matters. Calls that take many accounts split them into
 * chunks whose size comes from remote configuration, post one request per chunk and merge the
 * chunk results with all. The base URL, session token and game account token are set at
 * construction and can be replaced later through update.
 */
package com.sellerex.id.api

import android.graphics.Bitmap
import android.util.Base64
import com.sellerex.id.IdIngameFriend
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdChatMessages
import com.sellerex.id.model.IdFriendInfo
import com.sellerex.id.model.IdFriends
import com.sellerex.id.model.IdProfileImageStatus
import com.sellerex.id.model.IdProfileImageUpload
import com.sellerex.id.model.IdProfile
import com.sellerex.id.model.IdProfileInfo
import com.sellerex.id.model.IdPublicProfile
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.all
import com.sellerex.id.util.mapFail
import com.sellerex.id.util.MapsKt.mapOfValueNotNull
import com.sellerex.id.util.onCancel
import com.sellerex.id.util.then
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import org.json.JSONArray
import org.json.JSONObject

internal open class SocialApiClient(
        url: String,
        sessionToken: String?,
        gameAccountToken: String?): BaseApiClient(
        "$url/$API_VERSION",
        BearerProvider.sessionToken(sessionToken)) {

    /**
     * An empty token is kept as null, so later calls treat it as absent and never send an empty
     * string.
     */
    private var gameAccountToken: String? = if (gameAccountToken.isNullOrEmpty()) null else gameAccountToken

    /**
     * Re-points the client to a new base URL and session bearer, normalising the game account
     * token the same way the constructor does.
     */
    fun update(url: String, sessionToken: String?, gameAccountToken: String?) {
        updateInternal("$url/$API_VERSION", BearerProvider.sessionToken(sessionToken))
        this.gameAccountToken = if (gameAccountToken.isNullOrEmpty()) null else gameAccountToken
    }

    fun getProfileInfo(): Deferred<IdProfileInfo> {
        // With no game account token the parameter map is null, so session.init is posted without
        // applicationAccountToken.
        return post("session.init", gameAccountToken?.let { mapOf("applicationAccountToken" to it) })
                .then(::handleResponseData)
                .then(::IdProfileInfo)
    }

    fun setProfile(name: String? = null, avatarImage: String? = null, forcedOfflineStatus: Boolean? = null,
                   blockIncomingFriendRequests: Boolean? = null): Deferred<IdProfileInfo> {
        val params = mapOfValueNotNull<String, String>(
                "name" to name,
                "avatarImage" to avatarImage,
                "forcedOfflineStatus" to forcedOfflineStatus?.let {
                    // The parameters are strings, so booleans go out as "true" or "false"; a null
                    // argument is handed to mapOfValueNotNull as null rather than as a string.
                    if (it) "true" else "false"
                },
                "blockIncomingFriendRequests" to blockIncomingFriendRequests?.let {
                    if (it) "true" else "false"
                })
        return post("profile.set", params)
                .then(::handleResponseData)
                .then(::IdProfileInfo)
    }

    /**
     * The same profile.get path serves three calls. With no parameters the answer is parsed as the
     * signed-in user's IdProfile; the overloads below send an account or profile id and parse an
     * IdPublicProfile.
     */
    fun getProfile(): Deferred<IdProfile> {
        return post("profile.get")
                .then(::handleResponseData)
                .then(::IdProfile)
    }

    fun getProfile(account: IdSocialAccount): Deferred<IdPublicProfile> {
        // An account may carry a scid, an app account or both; each present part becomes its own
        // parameter.
        val params = mapOfValueNotNull<String, String>(
                "scid" to account.scid?.scid,
                "appAccount" to account.appAccount?.account,
                "app" to account.appAccount?.app?.app
        )
        return post("profile.get", params)
                .then(::handleResponseData)
                .then(::IdPublicProfile)
    }

    fun getProfileWithProfileId(profileId: String): Deferred<IdPublicProfile> {
        val params = mapOf("profileId" to profileId)
        return post("profile.get", params)
                .then(::handleResponseData)
                .then(::IdPublicProfile)
    }

    fun getProfiles(friends: List<IdFriendInfo>): Deferred<Map<IdSocialAccount, IdPublicProfile>> {
        // No friends means no request: the result is an already completed empty map.
        if (friends.isEmpty()) {
            return CompletableDeferred(emptyMap())
        }

        // Friends are looked up by scid only, and "FULL" is asked for as the profile format.
        val scids = friends.map { IdSocialAccount.Scid(it.account) }
        return getProfilesList(scids, "FULL") { lists ->
            lists.flatMap { it.profiles }.associateBy { it.account }
        }
    }

    fun getFriends(): Deferred<IdFriends> {
        return post("friends.list")
                .then(::handleResponseData)
                .then { IdFriends.parse(it.getJSONArray("friends")) }
    }

    fun getFriends(account: AccountId): Deferred<List<IdFriendInfo>> {
        val params = mapOfValueNotNull<String, String>(
                "scid" to account.scid
        )
        return post("friends.list", params)
                .then(::handleResponseData)
                .then { IdFriendInfo.parse(it.getJSONArray("friends")) }
    }

    fun getIngameFriends(ingameFriends: List<IdIngameFriend>): Deferred<Map<IdIngameFriend, IdPublicProfile?>> {
        if (ingameFriends.isEmpty()) {
            return CompletableDeferred(emptyMap())
        }

        // Unlike getProfiles, no format value is given here.
        val scids = ingameFriends.map { it.account }
        return getProfilesList(scids, null) { lists ->
            val profiles = lists.flatMap { it.profiles }.associateBy { it.account }
            // Every ingame friend stays a key of the result; one whose account got no profile back
            // maps to null.
            ingameFriends.associateWith { profiles[it.account] }
        }
    }

    private fun <T> getProfilesList(friends: List<IdSocialAccount>, format: String?,
                                    mapper: (List<AccountInfoList>) -> T): Deferred<T> {

        // The chunk size is the remote PROFILES_LIST_LIMIT, or 50 when it is unset, and never
        // below 1. For example, 120 accounts with no configured limit give chunks of 50, 50 and
        // 20, so three profiles.list requests.
        val maxListSize = max(1, SupercellId.getRemoteConfigurationLongOrNull(
                RemoteConfigurationKey.PROFILES_LIST_LIMIT
        )?.toInt() ?: 50)
        val chunks = friends.chunked(maxListSize)

        val promises = chunks.map { chunk ->
            val scids = chunk.mapNotNull { it.scid }
            val appAccounts = chunk.mapNotNull { it.appAccount }

            val params = mapOfValueNotNull<String, String>(
                    "scids" to if (scids.isEmpty()) null else JSONArray(scids.map { it.scid }).toString(),
                    "appAndAppAccounts" to if (appAccounts.isEmpty()) null else JSONArray(appAccounts.map { it.appAndAppAccount }).toString(),
                    "format" to format
            )

            post("profiles.list", params)
                    .then(::handleResponseData)
                    .then(::AccountInfoList)
        }

        // The chunk results are combined and the mapper runs once on the list of all chunk
        // answers.
        return all(promises).then(mapper)
    }

    /**
     * The handled response is discarded, so the caller gets Unit once handleResponse returns
     * without throwing.
     */
    private fun simplePostScid(account: AccountId, path: String): Deferred<Unit> {
        return post(path, mapOf("scid" to account.scid))
                .then { handleResponse(it) }
                .then { }
    }

    fun rejectFriendRequest(account: AccountId): Deferred<Unit> {
        return simplePostScid(account, "friends.rejectRequest")
    }

    fun rejectInviteToPlay(account: AccountId): Deferred<Unit> {
        return simplePostScid(account, "friends.rejectInviteToPlay")
    }

    fun removeFriend(account: AccountId): Deferred<Unit> {
        return simplePostScid(account, "friends.remove")
    }

    fun reportName(scid: AccountId, name: String): Deferred<Unit> {
        val params = mapOf(
                "scid" to scid.scid,
                "name" to name
        )
        return post("profile.report", params)
                .then { handleResponse(it) }
                .then { }
    }

    /**
     * Resolves to the same name it was given once the server answer passes handleResponse.
     */
    fun validateProfile(name: String): Deferred<String> {
        val params = mapOf(
                "name" to name)
        return post("profile.validate", params)
                .then { handleResponse(it) }
                .then {
                    name
                }
    }

    fun cancelFriendRequest(account: IdSocialAccount): Deferred<Unit> {
        val params = mapOfValueNotNull<String, String>(
                "scid" to account.scid?.scid,
                "appAccount" to account.appAccount?.account,
                "app" to account.appAccount?.app?.app)
        return post("friends.cancelRequest", params)
                .then { handleResponse(it) }
                .then { }
    }

    fun acceptFriendRequest(allAccounts: List<AccountId>): Deferred<AccountInfoList> {
        // The limit comes from FRIENDS_RESPOND_REQUEST_LIMIT, defaulting to 50 and at least 1;
        // createFriendRequest and inviteFriendsToPlay size their chunks the same way.
        val maxListSize = max(1, SupercellId.getRemoteConfigurationLongOrNull(
                RemoteConfigurationKey.FRIENDS_RESPOND_REQUEST_LIMIT
        )?.toInt() ?: 50)

        val promises = allAccounts.chunked(maxListSize).map { chunk ->
            val scids = chunk.mapNotNull { it.scid }
            val params = mapOfValueNotNull<String, String>(
                    "scids" to JSONArray(scids).toString())
            // Each chunk must pass checkErrors; a failure of the post, of handleResponseData or of
            // checkErrors is replaced by a FailedRequestsException naming the chunk's accounts.
            post("friends.acceptRequest", params)
                    .then(::handleResponseData)
                    .then { checkErrors(it) }
                    .mapFail { response ->
                        propagatePreviousFailureToOtherCalls(chunk, response)
                    }
        }

        // The profiles and failed accounts of all chunks are joined in chunk order into one
        // AccountInfoList.
        return all(promises).then { AccountInfoList(it.flatMap { list -> list.profiles }, it.flatMap { list -> list.failedRequests }) }
    }

    fun createFriendRequest(allAccounts: List<IdSocialAccount>, source: String?): Deferred<List<IdPublicProfile>> {
        val maxListSize = max(1, SupercellId.getRemoteConfigurationLongOrNull(
                RemoteConfigurationKey.FRIENDS_RESPOND_REQUEST_LIMIT
        )?.toInt() ?: 50)

        val promises = allAccounts.chunked(maxListSize).map { chunk ->
            val scids = chunk.mapNotNull { it.scid }.map { it.scid }
            // Only app accounts of the app this client is configured for are sent. An account with
            // no scid whose app account belongs to another app adds nothing to the request, and a
            // chunk made only of such accounts sends neither scids nor appAccounts.
            val appAccounts = chunk.mapNotNull { it.appAccount }
                    .filter { it.app == SupercellId.sharedServices.configuration.app }
                    .map { it.account }
            val params = mapOfValueNotNull<String, String>(
                    "scids" to if (scids.isEmpty()) null else JSONArray(scids).toString(),
                    "appAccounts" to if (appAccounts.isEmpty()) null else JSONArray(appAccounts).toString(),
                    "source" to source
            )
            post("friends.createRequest", params)
                    .then(::handleResponseData)
                    .then { checkErrors(it) }
                    .mapFail { response ->
                        propagatePreviousFailureToOtherCalls(chunk, response)
                    }
        }

        // Only the profiles of the chunk answers are returned.
        return all(promises).then { it.flatMap { list -> list.profiles } }
    }

    fun inviteFriendsToPlay(allAccounts: List<AccountId>, type: String, payload: String): Deferred<Unit> {
        val maxListSize = max(1, SupercellId.getRemoteConfigurationLongOrNull(
                RemoteConfigurationKey.FRIENDS_RESPOND_REQUEST_LIMIT
        )?.toInt() ?: 50)

        val promises = allAccounts.chunked(maxListSize).map { chunk ->
            val params = mapOfValueNotNull<String, String>(
                    "scids" to JSONArray(chunk.map { it.scid }).toString(),
                    "inviteType" to type,
                    "invitePayload" to payload
            )
            post("friends.sendInviteToPlay", params)
                    .then(::handleResponseData)
                    .then { checkErrors(it) }
                    .mapFail { response ->
                        propagatePreviousFailureToOtherCalls(chunk, response)
                    }
        }

        // Chunk failures are mapped as in acceptFriendRequest; on success only completion is
        // reported.
        return all(promises).then { }
    }

    fun getChatMessages(feedId: String): Deferred<IdChatMessages?> {
        val params = mapOf("feedId" to feedId)
        // Chat paths sit under the chat prefix of the versioned base URL.
        return post("chat/feed.messages", params)
                .then(::handleResponseData)
                .then(::IdChatMessages)
    }

    fun sendChatMessage(message: String, feedId: String): Deferred<Unit> {
        val params = mapOf("feedId" to feedId, "message" to message)
        return post("chat/feed.send", params)
                .then { handleResponse(it) }
                .then { }
    }

    fun reportImage(scid: AccountId, imageURL: String): Deferred<Unit> {
        val params = mapOf(
                "scid" to scid.scid,
                "imageURL" to imageURL
        )
        return post("profile-image.report", params)
                .then { handleResponse(it) }
                .then { }
    }

    fun uploadProfileImage(image: Bitmap): Deferred<IdProfileImageUpload?> {
        // The bitmap is JPEG-compressed at quality 80 into memory, then Base64-encoded with
        // NO_WRAP so the parameter holds a single line with no line breaks.
        val os = ByteArrayOutputStream()
        os.use {
            image.compress(Bitmap.CompressFormat.JPEG, 80, it)
        }
        val params = mapOf("image" to Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP))
        val promise = post("profile-image.upload", params, null)
        return promise
                .then(::handleResponseData)
                .then(::IdProfileImageUpload)
                .onCancel { promise.cancel() }
    }

    fun getProfileImageUploadStatus(imageId: String): Deferred<IdProfileImageStatus?> {
        val params = mapOf("imageId" to imageId)
        // Uses the same cancel wiring as the upload.
        val promise = post("profile-image.status", params, null)
        return promise
                .then(::handleResponseData)
                .then(::IdProfileImageStatus)
                .onCancel { promise.cancel() }
    }

    fun completeProfileImageUpload(imageId: String, accept: Boolean): Deferred<Unit> {
        val params = mapOf(
                "imageId" to imageId,
                "accept" to accept.toString()
        )
        val promise = post("profile-image.complete", params, null)
        return promise
                .then { handleResponse(it) }
                .then { }
                .onCancel { promise.cancel() }
    }

    /** The profiles a chunk's answer lists; an answer that names accounts in "errors" fails the chunk with the first error. */
    private fun checkErrors(data: JSONObject): AccountInfoList = AccountInfoList(data).also {
        // Only error entries with a non-empty scid count as failed requests, so an answer whose
        // errors lack scids does not fail the chunk; when the first error has no "error" field the
        // message is "generic".
        if (it.failedRequests.isNotEmpty()) throw ApiError(data.getJSONArray("errors").getJSONObject(0).optString("error", "generic"))
    }

    /** A chunk whose call failed fails as a whole: the error names every account of the chunk. */
    private fun propagatePreviousFailureToOtherCalls(chunk: List<*>, error: Exception): Exception =
            FailedRequestsException(chunk.mapNotNull { (it as? IdSocialAccount)?.scid ?: it as? AccountId }, error)

    companion object {
            // Appended to the base URL both in the constructor and in update.
            const val API_VERSION = "v3"
    }
}

/** The answer of profiles.list and of the friend requests: the profiles, and the accounts whose request failed. */
internal class AccountInfoList(val profiles: List<IdPublicProfile>, val failedRequests: List<AccountId>) {
    /**
     * A missing profiles array gives no profiles; error entries that are not objects or lack a
     * non-empty scid are skipped, and a missing errors array gives an empty list.
     */
    constructor(data: JSONObject) : this(
            IdPublicProfile.parse(data.optJSONArray("profiles") ?: JSONArray()),
            data.optJSONArray("errors")?.let { errors ->
                (0 until errors.length()).mapNotNull { errors.optJSONObject(it)?.optString("scid")?.takeIf(String::isNotEmpty)?.let(::AccountId) }
            } ?: emptyList())
}

/** A chunked call failed; [failedRequests] are the accounts it carried. */
internal class FailedRequestsException(val failedRequests: List<AccountId>, cause: Exception) : Exception(cause.message, cause)
