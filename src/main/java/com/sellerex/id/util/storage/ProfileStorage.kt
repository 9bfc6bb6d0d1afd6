/*
 * Keeps one account's profile as state that Action functions change through the inherited action
 * call, and mirrors the server copy to private shared preferences under the constructor's id.
 * Public edits first apply a local change, then call the social API: a reply replaces the state
 * from the server, and a failure calls RollbackLocal. An image upload is polled for status until
 * processing ends, and confirming or cancelling it refetches the whole profile. onStateChanged
 * writes each new server profile back to disk. The companion serves other accounts' profiles from
 * an in-memory map or from the same preferences file.
 */
package com.sellerex.id.util.storage

import android.content.Context
import android.graphics.Bitmap
import com.sellerex.id.SupercellId
import com.sellerex.id.api.SharedProfile
import com.sellerex.id.api.SocialApiClient
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdProfile
import com.sellerex.id.model.IdProfileImageStatus
import com.sellerex.id.model.IdProfileImageUpload
import com.sellerex.id.model.IdProfileInfo
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.Promise
import com.sellerex.id.util.all
import com.sellerex.id.util.fail
import com.sellerex.id.util.ofDelay
import com.sellerex.id.util.onCancel
import com.sellerex.id.util.success
import com.sellerex.id.util.task
import com.sellerex.id.util.then
import com.sellerex.id.util.thenAsync
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

/** Profiles of several accounts, by account. */
internal typealias SharedProfiles = Map<AccountId, SharedProfile>

/**
 * The disk read starts from init during construction, so the state can still be null until that
 * task or a server reply arrives.
 */
internal class ProfileStorage(val context: Context, val supercellId: String?) : Storage<ProfileData?>() {
    // Each Action maps the current data, which may be null, to the next data, so it can be handed
    // to action as a plain function value.
    sealed class Action : (ProfileData?) -> ProfileData? {
        data class UpdateFromServer(val profileInfo: IdProfileInfo) : Action() {
            override fun invoke(data: ProfileData?): ProfileData {
                // Server info supplies most fields. Systems, the young-player flag, email,
                // protection and conf are carried over from the previous profile, or become empty,
                // false or null when there is none. universalLink falls back to the old link and
                // then to an empty string.
                val profile = IdProfile(
                    profileInfo.account,
                    profileInfo.name,
                    profileInfo.nameChangeAllowed,
                    profileInfo.avatarImage,
                    profileInfo.imageURL,
                    profileInfo.imageId,
                    profileInfo.imageChangeAllowed,
                    profileInfo.underReviewImageURL,
                    profileInfo.underReviewImageId,
                    profileInfo.qrCodeURL,
                    profileInfo.universalLink ?: data?.profile?.universalLink.orEmpty(),
                    profileInfo.forcedOfflineStatus,
                    profileInfo.blockIncomingFriendRequests,
                    data?.profile?.availableSystems ?: emptyList(),
                    data?.profile?.connectedSystems ?: emptyList(),
                    profileInfo.supportTier,
                    data?.profile?.hasYoungPlayerAccountsConnected ?: false,
                    data?.profile?.email,
                    data?.profile?.accountProtection,
                    data?.profile?.conf
                )
                // The result is tagged FromServer whatever kind of data came before.
                return ProfileData.FromServer(profile)
            }
        }

        /**
         * A null argument means keep the current value, so this action can never clear a field to
         * null.
         */
        data class UpdateLocal(
            val name: String? = null,
            val avatarImage: String? = null,
            val imageUrl: String? = null,
            val imageId: String? = null,
            val underReviewImageUrl: String? = null,
            val underReviewImageId: String? = null,
            val forcedOfflineStatus: Boolean? = null,
            val blockIncomingFriendRequests: Boolean? = null
        ) : Action() {
            override fun invoke(data: ProfileData?): ProfileData? {
                // With no profile there is nothing to edit locally, so the state stays null.
                if (data == null) return null
                val profile = data.profile

                val newName = name ?: profile.name
                val newAvatarImage = avatarImage ?: profile.avatarImage
                val newImageUrl = imageUrl ?: profile.imageURL
                val newIs = imageId ?: profile.imageId
                val newUnderReviewImageUrl = underReviewImageUrl ?: profile.underReviewImageURL
                val newUnderReviewImageId = underReviewImageId ?: profile.underReviewImageId
                val newForcedOfflineStatus = forcedOfflineStatus ?: profile.forcedOfflineStatus
                val newBlockIncomingFriendRequests = blockIncomingFriendRequests ?: profile.blockIncomingFriendRequests

                // The edit goes through setLocal, the same slot that RollbackLocal resets with
                // null.
                return data.setLocal(profile.copy(
                    name = newName,
                    avatarImage = newAvatarImage,
                    imageURL = newImageUrl,
                    imageId = newIs,
                    underReviewImageURL = newUnderReviewImageUrl,
                    underReviewImageId = newUnderReviewImageId,
                    forcedOfflineStatus = newForcedOfflineStatus,
                    blockIncomingFriendRequests = newBlockIncomingFriendRequests
                ))
            }
        }

        object RollbackLocal : Action() {
            override fun invoke(data: ProfileData?): ProfileData? {
                // Null data stays null; otherwise the local slot is emptied.
                return data?.setLocal(null)
            }
        }

        object RemoveUnderReviewImageUrlLocal : Action() {
            override fun invoke(data: ProfileData?): ProfileData? {
                // Only the pending image URL is cleared; underReviewImageId is kept.
                return data?.setLocal(data.profile.copy(underReviewImageURL = null))
            }
        }

        data class ResetFromPersistentStorage(val profile: IdProfile) : Action() {
            override fun invoke(data: ProfileData?): ProfileData {
                // Existing state wins. If a server reply landed before the disk read finished, the
                // disk copy is ignored.
                return data ?: ProfileData.FromPersistentStorage(profile)
            }
        }

        data class ResetFromServer(val profile: IdProfile) : Action() {
            override fun invoke(data: ProfileData?): ProfileData {
                // Replaces the whole state, dropping local edits and the fields that
                // UpdateFromServer would carry over.
                return ProfileData.FromServer(profile)
            }
        }
    }

    init {
        loadFromPersistentStorage()
    }

    private fun loadFromPersistentStorage() {
        // Without an id there is no preference key, so loading is skipped, and saving is skipped
        // the same way.
        if (supercellId.isNullOrEmpty()) return

        // The stored JSON is applied through ResetFromPersistentStorage, so a late read cannot
        // overwrite newer state.
        task {
            preferences(context).getString(supercellId, null)
                ?.let { action(Action.ResetFromPersistentStorage(IdProfile(JSONObject(it)))) }
        }
    }

    private fun saveToPersistentStorage(profile: IdProfile) {
        if (supercellId.isNullOrEmpty()) return

        // commit writes synchronously, inside task.
        task { preferences(context).edit().putString(supercellId, profile.toJSONObject().toString()).commit() }
    }

    private fun uploadProfileImage(profileImage: Bitmap): Promise<IdProfileImageUpload?> {
        return SupercellId.sharedServices.socialApi.uploadProfileImage(profileImage)
    }

    /** Asks again every second while the image is still being processed. */
    fun getProfileImageUploadStatus(imageId: String): Promise<IdProfileImageStatus?> {
        // Cancelling the returned promise cancels the pending request too, which stops the polling.
        val promise = SupercellId.sharedServices.socialApi.getProfileImageUploadStatus(imageId)
        // Example: the replies processing, processing, done make three requests with two
        // one-second delays between them, and the promise resolves with the third status.
        return promise
            .thenAsync { status ->
                if (status?.processingStatus == PROCESSING) ofDelay(1000).thenAsync { getProfileImageUploadStatus(imageId) }
                else CompletableDeferred(status)
            }
            .onCancel { promise.cancel() }
    }

    fun cancelProfileImageUpload(imageId: String): Promise<Unit> {
        // Hides the pending image before the server call, so the view changes at once.
        action(Action.RemoveUnderReviewImageUrlLocal)
        // On success the profile is refetched and reset from the server, and the value is dropped
        // to Unit. A failure at any step calls RollbackLocal.
        return SupercellId.sharedServices.socialApi.completeProfileImageUpload(imageId, false)
            .thenAsync { getProfile() }
            .then { }
            .fail { action(Action.RollbackLocal) }
    }

    fun confirmProfileImageUpload(imageId: String, imageUrl: String, underReview: Boolean): Promise<Unit> {
        // An image under review goes into the pending URL and id; otherwise it replaces the live
        // image URL and id.
        if (underReview) action(Action.UpdateLocal(underReviewImageUrl = imageUrl, underReviewImageId = imageId)) else action(Action.UpdateLocal(imageUrl = imageUrl, imageId = imageId))
        return SupercellId.sharedServices.socialApi.completeProfileImageUpload(imageId, true)
            .thenAsync { getProfile() }
            .then { }
            .fail { action(Action.RollbackLocal) }
    }

    fun getProfile(): Promise<IdProfile> {
        // Each successful fetch replaces the state through ResetFromServer.
        return SupercellId.sharedServices.socialApi.getProfile().success { action(Action.ResetFromServer(it)) }
    }

    fun setProfile(name: String? = null, avatarImage: String? = null, forcedOfflineStatus: Boolean? = null, blockIncomingFriendRequests: Boolean? = null): Promise<Unit> {
        // Only the non-null arguments change the local profile.
        action(Action.UpdateLocal(name = name, avatarImage = avatarImage, forcedOfflineStatus = forcedOfflineStatus, blockIncomingFriendRequests = blockIncomingFriendRequests))
        // The server's returned info is applied through updateFromServer before the result is
        // dropped to Unit.
        return SupercellId.sharedServices.socialApi.setProfile(name, avatarImage, forcedOfflineStatus, blockIncomingFriendRequests)
            .success { updateFromServer(it) }
            .fail { action(Action.RollbackLocal) }
            .then { }
    }

    fun updateFromServer(profileInfo: IdProfileInfo) {
        // The onboarding flag goes to the badge before the profile state changes.
        SupercellId.sharedServices.notificationBadge.setNeedsOnboardingTo(profileInfo.needsOnboarding)
        action(Action.UpdateFromServer(profileInfo))
    }

    fun uploadProfileImageAndWaitForStatusCompletion(profileImage: Bitmap): Promise<ProfileImageUploadResponse> {
        val uploadProgressToken = uploadProfileImage(profileImage)

        return uploadProgressToken
            .thenAsync { getProfileImageUploadStatus(it!!.imageId) }
            .then { status ->
                when (status?.actionStatus) {
                    null, REJECTED -> ProfileImageUploadResponse.Rejected
                    UNDER_REVIEW -> ProfileImageUploadResponse.UnderReview(status.imageId, status.url.orEmpty())
                    else -> ProfileImageUploadResponse.Ok(status.imageId, status.url.orEmpty())
                }
            }
            .onCancel { uploadProgressToken.cancel() }
    }

    // Persists the server profile whenever it changes.
    override fun onStateChanged(oldData: ProfileData?, newData: ProfileData?) {
        // Only the server profiles are compared, so a local edit alone never triggers a write.
        val oldProfile = oldData?.profileFromServer
        val newProfile = newData?.profileFromServer

        // Going to null data leaves the stored entry in place.
        if (oldProfile != newProfile && newProfile != null) {
            saveToPersistentStorage(newProfile)
        }
    }

    companion object {
        /**
         * One preferences file holds every account's profile JSON, keyed by account id.
         */
        const val ID_PROFILES_SHARED_PREF = "IdProfiles"
        private const val PROCESSING = "processing"
        private const val REJECTED = "rejected"
        private const val UNDER_REVIEW = "underReview"

        /**
         * MODE_PRIVATE keeps the file to this app.
         */
        private fun preferences(context: Context) = context.getSharedPreferences(ID_PROFILES_SHARED_PREF, Context.MODE_PRIVATE)

        /**
         * Builds the smaller SharedProfile from a full profile, with the image built from the
         * avatar and the image URL.
         */
        private fun IdProfile.toSharedProfile(scid: AccountId) =
            SharedProfile(scid, name, email, ProfileImage.create(avatarImage, imageURL), connectedSystems)

        @JvmField
        val cachedProfiles = ConcurrentHashMap<AccountId, SharedProfile>()

        /** The profiles fetched before, else those kept on disk; accounts with neither are left out. */
        fun getCachedProfiles(context: Context, supercellIds: List<AccountId>): Promise<SharedProfiles> = task {
            // Memory is checked before disk, and disk is keyed by scid.scid. Profiles read from
            // disk are not added to cachedProfiles.
            supercellIds.mapNotNull { scid ->
                (cachedProfiles[scid] ?: preferences(context).getString(scid.scid, null)
                    ?.let { IdProfile(JSONObject(it)).toSharedProfile(scid) })?.let { scid to it }
            }.toMap()
        }

        /** Each shared account's profile, read from its own service with its service token. */
        fun getSharedProfiles(accountTokens: List<String>): Promise<SharedProfiles> {
            // Two stages: the account API returns each account's service URL and token, then a
            // separate client posts profile.get to each service.
            return SupercellId.sharedServices.accountApi.getSharedProfiles(accountTokens).thenAsync { accounts ->
                all(accounts.map { account ->
                    SocialApiClient(account.serviceUrl, null, null).let { api ->
                        api.post("profile.get", null, account.serviceToken).then { IdProfile(api.handleResponseData(it)) }
                    }
                })
            }.then { profiles ->
                profiles.mapNotNull { profile -> profile.account.scid?.let { it to profile.toSharedProfile(it) } }.toMap()
                    .also { cachedProfiles.putAll(it) }
            }
        }

        fun clearPersistentStorage(context: Context) {
            // Clears every account's stored profile in the file, not just one account's.
            task { preferences(context).edit().clear().commit() }
        }
    }
}
