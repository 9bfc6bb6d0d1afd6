package com.sellerex.id.util.storage

import android.content.Context
import android.graphics.Bitmap
import cancellation.CancellationToken
import com.google.android.play.core.appupdate.b_2
import com.sellerex.id.ClearStorageTask
import com.sellerex.id.SupercellId
import com.sellerex.id.api.SharedProfile
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdProfile
import com.sellerex.id.model.IdProfileInfo
import com.sellerex.id.ui.ProfileListCallback
import com.sellerex.id.util.ProfileResultMappers
import com.sellerex.id.util.fail
import com.sellerex.id.util.onCancel
import com.sellerex.id.util.success
import com.sellerex.id.util.task
import com.sellerex.id.util.then
import com.sellerex.id.util.thenAsync
import defaults.EmptyAccountInfo
import java.util.concurrent.ConcurrentHashMap
import profiletasks.CancelHandler
import profiletasks.ImageStatusCallback
import profiletasks.LoadProfileTask
import profiletasks.ProfileCallback
import promises.Promise
import uploadtasks.FailureCallback

internal class ProfileStorage(val context: Context, val supercellId: String?) : Storage<ProfileData?>() {
    sealed class Action {
        /**
         * Builds a fresh server profile from the server info, but carries availableSystems,
         * connectedSystems, hasYoungPlayerAccountsConnected, email, accountProtection and conf
         * over from the current data. With no current data these fall back to EMPTY, false and
         * null.
         */
        data class UpdateFromServer(val profileInfo: IdProfileInfo) : b_2() {
            override fun invoke(data: ProfileData?): ProfileData {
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
                    profileInfo.universalLink,
                    profileInfo.forcedOfflineStatus,
                    profileInfo.blockIncomingFriendRequests,
                    data?.profile?.availableSystems ?: EmptyAccountInfo.EMPTY,
                    data?.profile?.connectedSystems ?: EmptyAccountInfo.EMPTY,
                    profileInfo.supportTier,
                    data?.profile?.hasYoungPlayerAccountsConnected ?: false,
                    data?.profile?.email,
                    data?.profile?.accountProtection,
                    data?.profile?.conf
                )
                // Always yields FromServer, so this replaces whatever local edits were pending.
                return ProfileData.FromServer(profile)
            }
        }

        data class UpdateLocal(
            val name: String? = null,
            val avatarImage: String? = null,
            val imageUrl: String? = null,
            val imageId: String? = null,
            val underReviewImageUrl: String? = null,
            val underReviewImageId: String? = null,
            val forcedOfflineStatus: Boolean? = null,
            val blockIncomingFriendRequests: Boolean? = null
        ) : b_2() {
            /**
             * A null field means "keep the current value", so this action can never clear a field
             * to null.
             */
            override fun invoke(data: ProfileData?): ProfileData? {
                // Edits made before any profile is loaded are dropped rather than creating data.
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

        object RollbackLocal : b_2() {
            override fun invoke(data: ProfileData?): ProfileData? {
                // Passing null to setLocal discards the local layer built by UpdateLocal and
                // RemoveUnderReviewImageUrlLocal.
                return data?.setLocal(null)
            }
        }

        object RemoveUnderReviewImageUrlLocal : b_2() {
            override fun invoke(data: ProfileData?): ProfileData? {
                return data?.setLocal(data.profile.copy(underReviewImageURL = null))
            }
        }

        data class ResetFromPersistentStorage(val profile: IdProfile) : b_2() {
            override fun invoke(data: ProfileData?): ProfileData {
                // Only fills an empty state, so a stored profile never overwrites one already in
                // memory, such as a server result that arrived before the disk load.
                return data ?: ProfileData.FromPersistentStorage(profile)
            }
        }

        data class ResetFromServer(val profile: IdProfile) : b_2() {
            override fun invoke(data: ProfileData?): ProfileData {
                // Unlike ResetFromPersistentStorage, this replaces existing data unconditionally.
                return ProfileData.FromServer(profile)
            }
        }
    }

    init {
        loadFromPersistentStorage()
    }

    private fun loadFromPersistentStorage() {
        // Without an id there is nothing to load, and the state stays null.
        if (supercellId.isNullOrEmpty()) return

        task(LoadProfileTask(this, 0))
    }

    private fun saveToPersistentStorage(profile: IdProfile) {
        // Mirrors loadFromPersistentStorage: with no id, nothing is written.
        if (supercellId.isNullOrEmpty()) return

        task(ProfileListCallback(10, this, profile))
    }

    private fun uploadProfileImage(profileImage: Bitmap): Promise<ProfileImageUploadInfo> {
        return SupercellId.sharedServices.socialApi.uploadProfileImage(profileImage)
    }

    fun getProfileImageUploadStatus(imageId: String?): Promise<String> {
        // The same token goes to the status callback and the cancel handler, so cancelling the
        // returned promise reaches the polling step.
        val token = CancellationToken()

        val promise = SupercellId.sharedServices.socialApi.getProfileImageUploadStatus(imageId)
        return promise
            .thenAsync(ImageStatusCallback(this, imageId, token, 1))
            .onCancel(CancelHandler(token, promise))
    }

    fun cancelProfileImageUpload(imageId: String): Promise<Unit> {
        // Applied before the server call, so the under-review image disappears from the UI at
        // once. This is a local-only change to the data.
        action(Action.RemoveUnderReviewImageUrlLocal)
        return SupercellId.sharedServices.socialApi.completeProfileImageUpload(imageId, false)
            .then(ProfileCallback(this, 0))
            .then(ProfileResultMappers.cancelUploadMapper)
            .fail(ProfileCallback(this, 1))
    }

    fun confirmProfileImageUpload(imageId: String, imageUrl: String, underReview: Boolean): Promise<Unit> {
        // underReview decides which pair of fields gets the new image: the under-review pair or
        // the live pair. The other pair keeps its value.
        if (underReview) action(Action.UpdateLocal(underReviewImageUrl = imageUrl, underReviewImageId = imageId)) else action(Action.UpdateLocal(imageUrl = imageUrl, imageId = imageId))
        return SupercellId.sharedServices.socialApi.completeProfileImageUpload(imageId, true)
            .then(ProfileCallback(this, 2))
            .then(ProfileResultMappers.confirmUploadMapper)
            .fail(ProfileCallback(this, 3))
    }

    fun getProfile(): Promise<IdProfile> {
        return SupercellId.sharedServices.socialApi.getProfile().success(ProfileCallback(this, 4))
    }

    fun setProfile(name: String? = null, avatarImage: String? = null, forcedOfflineStatus: Boolean? = null, blockIncomingFriendRequests: Boolean? = null): Promise<Unit> {
        // Optimistic local update. Null arguments leave those fields as they are locally.
        action(Action.UpdateLocal(name = name, avatarImage = avatarImage, forcedOfflineStatus = forcedOfflineStatus, blockIncomingFriendRequests = blockIncomingFriendRequests))
        return SupercellId.sharedServices.socialApi.setProfile(name, avatarImage, forcedOfflineStatus, blockIncomingFriendRequests)
            .success(ProfileCallback(this, 5))
            .fail(ProfileCallback(this, 6))
    }

    fun updateFromServer(profileInfo: IdProfileInfo) {
        // The badge is set before the action runs, so observers reacting to the new state already
        // see the onboarding flag.
        SupercellId.sharedServices.notificationBadge.setNeedsOnboardingTo(profileInfo.needsOnboarding)
        action(Action.UpdateFromServer(profileInfo))
    }

    fun uploadProfileImageAndWaitForStatusCompletion(profileImage: Bitmap): Promise<String> {
        val uploadProgressToken = uploadProfileImage(profileImage)
        val cancellationToken = CancellationToken()

        return uploadProgressToken
            .thenAsync(FailureCallback(27, this, cancellationToken))
            .then(ProfileResultMappers.uploadStatusMapper)
            .onCancel(CancelHandler(uploadProgressToken, cancellationToken))
    }

    // Persists the server profile whenever it changes.
    override fun onStateChanged(oldData: ProfileData?, newData: ProfileData?) {
        val oldProfile = oldData?.profileFromServer
        val newProfile = newData?.profileFromServer

        // Writes only when the server part changed and is non-null. Local-only edits and a cleared
        // state never reach disk.
        if (oldProfile != newProfile && newProfile != null) {
            saveToPersistentStorage(newProfile)
        }
    }

    companion object {
        const val ID_PROFILES_SHARED_PREF = "IdProfiles"

        /**
         * Shared by every instance. The concurrent map lets threads read and write it without
         * extra locking.
         */
        @JvmField
        val cachedProfiles = ConcurrentHashMap<AccountId, SharedProfile>()

        fun getCachedProfiles(context: Context, supercellIds: MutableList<AccountId>): Promise<SharedProfiles> {
            return task(ProfileListCallback(9, context, supercellIds))
        }

        fun getSharedProfiles(accountTokens: List<String>): Promise<SharedProfiles> {
            return SupercellId.sharedServices.accountApi.getSharedProfiles(accountTokens).success(ProfileResultMappers.sharedProfilesMapper)
        }

        fun clearPersistentStorage(context: Context) {
            task(ClearStorageTask(context, 4))
        }
    }
}
