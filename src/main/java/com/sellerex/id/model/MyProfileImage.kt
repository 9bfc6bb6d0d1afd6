/*
 * Represents the profile image state as one of four cases: no image, an avatar reference, an
 * image, or an image under review. Parcel data begins with the subclass simple name as a tag.
 * CREATOR switches on that tag, and then reads each case's strings in the same order writeToParcel
 * wrote them.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.ParcelFormatException
import android.os.Parcelable
import com.sellerex.id.util.KParcelable

sealed class MyProfileImage : KParcelable {

    object Empty : MyProfileImage()

    data class Avatar(val avatarImage: String) : MyProfileImage()

    data class Image(val url: String, val id: String) : MyProfileImage()

    data class UnderReviewImage(val url: String, val id: String) : MyProfileImage()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        /**
         * The tag is the class simple name, so renaming a subclass changes the tag that CREATOR
         * compares against.
         */
        parcel.writeString(this::class.java.simpleName)
        when (this) {
            is Empty -> return
            is Avatar -> parcel.writeString(avatarImage)
            is Image -> {
                parcel.writeString(url)
                parcel.writeString(id)
            }
            is UnderReviewImage -> {
                parcel.writeString(url)
                parcel.writeString(id)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyProfileImage> = object : Parcelable.Creator<MyProfileImage> {
            override fun createFromParcel(parcel: Parcel): MyProfileImage =
                when (val type = parcel.readString()) {
                    Empty::class.java.simpleName -> Empty
                    Avatar::class.java.simpleName -> Avatar(parcel.readString()!!)
                    Image::class.java.simpleName -> Image(parcel.readString()!!, parcel.readString()!!)
                    UnderReviewImage::class.java.simpleName -> UnderReviewImage(parcel.readString()!!, parcel.readString()!!)
                    else -> throw ParcelFormatException("Could not create IdMyImage from type $type")
                }

            override fun newArray(size: Int): Array<MyProfileImage?> = arrayOfNulls(size)
        }
    }
}
