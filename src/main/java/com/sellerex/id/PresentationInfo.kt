package com.sellerex.id

import android.os.Parcel
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.parcelableCreator

/**
 * Gives the possibility to override the view of the SDK.
 *
 * Specifying another view may require more information, like a profile ID,
 * therefore we use a sealed class to encapsulate the data.
 */
sealed class PresentationInfo : KParcelable {

    /**
     * Login View.
     */
    object Login : PresentationInfo() {
        val forcedView: String = "login"

        /**
         * Android finds CREATOR through a static field by reflection, which is why it looks unused
         * and needs JvmField.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR = parcelableCreator { Login }

        /**
         * Nothing is written because CREATOR returns this same singleton, which keeps reference
         * checks on the object true after a parcel round trip.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) { }
    }

    /**
     * Profile Connect View.
     */
    object Connect : PresentationInfo() {
        @Suppress("unused")
        @JvmField
        val CREATOR = parcelableCreator { Connect }

        override fun writeToParcel(dest: Parcel, flags: Int) { }
    }

    /**
     * Profile Selector View.
     */
    object ProfileSelector : PresentationInfo() {
        val forcedView: String = "profile-selector"

        @Suppress("unused")
        @JvmField
        val CREATOR = parcelableCreator { ProfileSelector }

        override fun writeToParcel(dest: Parcel, flags: Int) { }
    }

    /**
     * Add Friends View.
     */
    object AddFriends : PresentationInfo() {
        val forcedView: String = "add-friends"

        @Suppress("unused")
        @JvmField
        val CREATOR = parcelableCreator { AddFriends }

        override fun writeToParcel(dest: Parcel, flags: Int) { }
    }

    /**
     * @property profileId ID of profile to show. Can be null.
     * @property account an optional social account.
     * @property name an optional name.
     * @property image the image to show, ProfileImage.Empty if there is none.
     * @property sourceUrl an optional source URL.
     */
    class PublicProfile(val profileId: String?,
                        val account: IdSocialAccount?,
                        val name: String?,
                        val image: ProfileImage,
                        val sourceUrl: String?
    ): PresentationInfo() {

        /**
         * Fields are written in the same order CREATOR reads them back; reordering either side
         * shifts every later field.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(profileId)
            dest.writeParcelable(account, flags)
            dest.writeString(name)
            dest.writeParcelable(image, flags)
            dest.writeString(sourceUrl)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field of PublicProfile, where Android looks for
             * it.
             */
            @JvmField
            val CREATOR = parcelableCreator {
                // A null image read back becomes ProfileImage.Empty, so image is never null after
                // unparcelling.
                PublicProfile(
                        it.readString(),
                        it.readParcelable(IdSocialAccount::class.java.classLoader),
                        it.readString(),
                        it.readParcelable(ProfileImage::class.java.classLoader) ?: ProfileImage.Empty,
                        it.readString()
                )
            }
        }

    }

    /**
     * Ingame Friends View
     */
    object IngameFriends : PresentationInfo() {
        @Suppress("unused")
        @JvmField
        val CREATOR = parcelableCreator { IngameFriends }

        override fun writeToParcel(dest: Parcel, flags: Int) { }
    }

    /**
     * Friend requests View.
     */
    object FriendRequests : PresentationInfo() {
        val forcedView: String = "friend-requests"

        @Suppress("unused")
        @JvmField
        val CREATOR = parcelableCreator { FriendRequests }

        override fun writeToParcel(dest: Parcel, flags: Int) { }
    }

    /**
     * Messages view.
     */
    object Messages : PresentationInfo() {
        @Suppress("unused")
        @JvmField
        val CREATOR = parcelableCreator { Messages }

        override fun writeToParcel(dest: Parcel, flags: Int) { }
    }

    /**
     * Account protection view.
     */
    object AccountProtection : PresentationInfo() {
        @Suppress("unused")
        @JvmField
        val CREATOR = parcelableCreator { AccountProtection }

        override fun writeToParcel(dest: Parcel, flags: Int) { }
    }

    /**
     * @property feedId ID of the chat feed.
     */
    data class Chat(val feedId: String): PresentationInfo() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(feedId)
        }

        companion object {
            @JvmField
            val CREATOR = parcelableCreator {
                // The non-null assertion holds because feedId is non-null when written; a parcel
                // from elsewhere with a null string throws here.
                Chat(it.readString()!!)
            }
        }
    }

    /**
     * @property type invite type
     * @property payload invite payload
     */
    class InviteToPlay(val type: String, val payload: String): PresentationInfo() {
        /**
         * Type is written before payload, matching the read order in CREATOR.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type)
            dest.writeString(payload)
        }

        companion object {
            @JvmField
            val CREATOR = parcelableCreator {
                // Both strings were written non-null, so the assertions only fail on a parcel not
                // produced by writeToParcel.
                InviteToPlay(it.readString()!!, it.readString()!!)
            }
        }
    }
}
