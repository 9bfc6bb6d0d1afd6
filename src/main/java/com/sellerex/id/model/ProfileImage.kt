/*
 * Models a profile picture as one of three shapes, none, an avatar string or an image URL, and
 * converts it to and from the network IdImage message, MyProfileImage and Android parcels. Writing
 * a parcel puts the subtype's simple class name first and then its single string payload, and
 * CREATOR reads that name back to pick the subtype, so the two sides must stay in step. The create
 * overloads give a URL priority over an avatar string, and createRandom derives the same avatar
 * every time for the same seed string.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.ParcelFormatException
import android.os.Parcelable
import com.sellerex.id.SupercellId
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.websocket.proxy.protocol.common.IdImage

sealed class ProfileImage : KParcelable {
    object Empty : ProfileImage()
    data class Avatar(val avatarImage: String) : ProfileImage()
    data class Image(val url: String) : ProfileImage() {
        /**
         * Computed once at construction from the URL path.
         */
        val isReportable: Boolean = url.contains("/social/profile-image")
    }

    /**
     * Empty yields an empty string, the same result as an Avatar holding an empty string.
     */
    fun getAvatarStringOrUrl(): String {
        return when (this) {
            is Empty -> ""
            is Avatar -> avatarImage
            is Image -> url
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The simple class name is the type tag matched in createFromParcel, so renaming a subtype
        // changes the tag.
        parcel.writeString(this::class.java.simpleName)
        if (this !is Empty) {
            if (this is Avatar) {
                parcel.writeString(this.avatarImage)
            } else if (this is Image) {
                parcel.writeString(this.url)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        fun create(avatarImage: String?, url: String?): ProfileImage {
            var image: ProfileImage
            // A non-null url always wins, even when avatarImage is also set; only both null gives
            // Empty.
            if(url == null) {
                if(avatarImage == null) {
                    image = ProfileImage.Empty
                } else {
                    image = ProfileImage.Avatar(avatarImage)
                }
            } else {
                image = ProfileImage.Image(url)
            }
            return image
        }
        /**
         * Hashes the seed as sum * 31 + char with Int wraparound; e.g. "ab" gives 97, then 97 * 31
         * + 98 = 3105, which picks names[0] from a list of three.
         */
        fun createRandom(string: String): ProfileImage.Avatar {
            val names = SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigurationKey.NAMES)
                    .ifEmpty { listOf("archer") }
            val gradients =
                    SupercellId.getRemoteConfigurationListOfListOfStrings(RemoteConfigurationKey.GRADIENTS)
                            .ifEmpty { listOf(listOf("#E9E9E9", "#E9E9E9")) }
            var sum = 0
            for (c in string) {
                sum = sum * 31 + c.toInt()
            }
            val index = Math.abs(sum)

            val name = names[index % names.size]
            // Each gradient entry contributes its first two strings; an entry with fewer than two
            // throws from the destructuring.
            val (from, to) = gradients[index % gradients.size]

            // Comma-joined avatar string: a leading 0, then the name and the two colours.
            return ProfileImage.Avatar("0,$name,$from,$to")
        }

        @JvmField val CREATOR: Parcelable.Creator<ProfileImage> = object : Parcelable.Creator<ProfileImage> {
            override fun createFromParcel(parcel: Parcel): ProfileImage {
                // A null or unknown tag reaches the else branch and throws.
                return when (val typeStr = parcel.readString()) {
                    Empty::class.java.simpleName -> Empty
                    Avatar::class.java.simpleName -> Avatar(parcel.readString()!!)
                    Image::class.java.simpleName -> Image(parcel.readString()!!)
                    else -> {
                        throw ParcelFormatException("Could not create IdImage from type $typeStr")
                    }
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<ProfileImage>(size)
        }

        fun create(message: IdImage): ProfileImage {
            // Empty strings count as absent, so imageUrl "" with avatarImage "x" gives
            // Avatar("x").
            val imageStr = message.imageUrl.takeIf { it.isNotEmpty() }
            val avatarStr = message.avatarImage.takeIf { it.isNotEmpty() }
            return create(avatarStr, imageStr)
        }

        fun create(myImage: MyProfileImage): ProfileImage {
            return when(myImage) {
                is MyProfileImage.Empty -> ProfileImage.Empty
                is MyProfileImage.Avatar -> ProfileImage.Avatar(myImage.avatarImage)
                is MyProfileImage.Image -> ProfileImage.Image(myImage.url)
                is MyProfileImage.UnderReviewImage -> ProfileImage.Image(myImage.url)
            }
        }
    }
}
