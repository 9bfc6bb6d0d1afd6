package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Class [IdDeactivateAccountProtectionDetails] describes the detailed data for protecting an
 * account before deactivation.
 */
data class IdDeactivateAccountProtectionDetails(
    /**
     * Email address of the current account.
     */
    val email: String,

    /**
     * Email state of the current account.
     */
    val emailState: String? = null,

    /**
     * Authentication token for the current account email.
     */
    val emailAuthenticationToken: String? = null
) : Parcelable {
    // Constructor
    /**
     * Creates object from [Parcel].
     *
     * @param parcel byte storage filled with [IdDeactivateAccountProtectionDetails] object.
     */
    constructor(parcel: Parcel) : this(
        email = parcel.readString() ?: throw IllegalStateException("Email cannot be null"),
        emailState = parcel.readString(),
        emailAuthenticationToken = parcel.readString()
    )

    /**
     * Creates object from JSON.
     * Throws [org.json.JSONException] when failed to parse JSON.
     *
     * @param jsonObject json storage filled with [IdDeactivateAccountProtectionDetails] object.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("email"),
        jsonObject.opt("emailState")?.takeIf { it != JSONObject.NULL } as? String,
        jsonObject.opt("emailAuthenticationToken")?.takeIf { it != JSONObject.NULL } as? String
    )

    // Conversion
    /**
     * Convenience method for creating JSON object using all properties of [IdDeactivateAccountProtectionDetails].
     *
     * @return structured JSON [JSONObject] object containing data of [IdDeactivateAccountProtectionDetails] object.
     */
    fun toJSONObject(): JSONObject {
        // Only email is always written. The JSON constructor reads this output back unchanged,
        // since a missing key and JSONObject.NULL both become null there.
        return JSONObject().apply {
            put("email", this@IdDeactivateAccountProtectionDetails.email)
            // put with a null value removes the key rather than storing JSONObject.NULL, so a null
            // emailState or token is left out of the resulting object.
            put("emailState", this@IdDeactivateAccountProtectionDetails.emailState)
            put("emailAuthenticationToken", this@IdDeactivateAccountProtectionDetails.emailAuthenticationToken)
        }
    }

    // Parceable
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order here must match the read order in the Parcel constructor. Swapping emailState
        // and emailAuthenticationToken would exchange their values on the reading side.
        parcel.apply {
            writeString(email)
            writeString(emailState)
            writeString(emailAuthenticationToken)
        }
    }

    /**
     * Only strings are written and no file descriptors, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Creator for [IdDeactivateAccountProtectionDetails].
     */
    companion object CREATOR : Parcelable.Creator<IdDeactivateAccountProtectionDetails> {
        /**
         * Creates object from created [parcel].
         *
         * @param parcel byte storage filled with [IdDeactivateAccountProtectionDetails] object.
         *
         * @return [IdDeactivateAccountProtectionDetails] object created from [parcel].
         */
        override fun createFromParcel(parcel: Parcel): IdDeactivateAccountProtectionDetails {
            // Throws IllegalStateException if email was written as null. The other two strings may
            // be null.
            return IdDeactivateAccountProtectionDetails(parcel)
        }

        /**
         * Creates array of length [size].
         *
         * @param size length of the array
         *
         * @return array of length [size]
         */
        override fun newArray(size: Int): Array<IdDeactivateAccountProtectionDetails?> {
            // Every element stays null until the caller fills it.
            return arrayOfNulls(size)
        }
    }
}
