package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Class [IdChangeEmailDetails] describes the detailed data for an account email change.
 */
data class IdChangeEmailDetails(
    /**
     * Email address of the current account.
     */
    val currentEmail: String,

    /**
     * Email state of the current account.
     */
    val currentEmailState: String,

    /**
     * Authentication token for the current account email.
     */
    val currentEmailAuthenticationToken: String? = null,

    /**
     * Email address that will replace the current account email.
     */
    val futureEmail: String? = null,

    /**
     * Email state that will replace the current account email state.
     */
    val futureEmailState: String? = null,

    /**
     * Authentication token for the future account email.
     */
    val futureEmailAuthenticationToken: String? = null
) : Parcelable {
    // Constructor
    /**
     * Creates object from [Parcel].
     *
     * @param parcel byte storage filled with [IdChangeEmailDetails] object.
     */
    constructor(parcel: Parcel) : this(
        currentEmail = parcel.readString() ?: throw IllegalStateException("Current email cannot be null"),
        currentEmailState = parcel.readString() ?: throw IllegalStateException("Current email state cannot be null"),
        currentEmailAuthenticationToken = parcel.readString(),
        futureEmail = parcel.readString(),
        futureEmailState = parcel.readString(),
        futureEmailAuthenticationToken = parcel.readString()
    )

    /**
     * Creates object from JSON.
     * Throws [org.json.JSONException] when failed to parse JSON
     *
     * @param jsonObject json storage filled with [IdChangeEmailDetails] object.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("currentEmail"),
        jsonObject.getString("currentEmailState"),
        jsonObject.opt("currentEmailAuthenticationToken")?.takeIf { it != JSONObject.NULL } as? String,
        jsonObject.opt("futureEmail")?.takeIf { it != JSONObject.NULL } as? String,
        jsonObject.opt("futureEmailState")?.takeIf { it != JSONObject.NULL } as? String,
        jsonObject.opt("futureEmailAuthenticationToken")?.takeIf { it != JSONObject.NULL } as? String
    )

    // Conversion
    /**
     * Convenience method for creating JSON object using all properties of [IdChangeEmailDetails].
     *
     * @return structured JSON [JSONObject] object containing data of [IdChangeEmailDetails] object.
     */
    fun toJSONObject(): JSONObject {
        // Only currentEmail and currentEmailState are always written. Output from this method
        // reads back through the JSON constructor unchanged, because a missing key and
        // JSONObject.NULL both become null there.
        return JSONObject().apply {
            put("currentEmail", this@IdChangeEmailDetails.currentEmail)
            put("currentEmailState", this@IdChangeEmailDetails.currentEmailState)
            // put with a null value removes the key instead of storing JSONObject.NULL, so every
            // null optional field is left out of the resulting object.
            put("currentEmailAuthenticationToken", this@IdChangeEmailDetails.currentEmailAuthenticationToken)
            put("futureEmail", this@IdChangeEmailDetails.futureEmail)
            put("futureEmailState", this@IdChangeEmailDetails.futureEmailState)
            put("futureEmailAuthenticationToken", this@IdChangeEmailDetails.futureEmailAuthenticationToken)
        }
    }

    // Parceable
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in the Parcel constructor exactly. Swapping
        // two lines would silently exchange values, for example futureEmail and futureEmailState,
        // on the reading side.
        parcel.apply {
            writeString(currentEmail)
            writeString(currentEmailState)
            writeString(currentEmailAuthenticationToken)
            writeString(futureEmail)
            writeString(futureEmailState)
            writeString(futureEmailAuthenticationToken)
        }
    }

    /**
     * Only strings are written and no file descriptors, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Creator for [IdChangeEmailDetails].
     */
    companion object CREATOR : Parcelable.Creator<IdChangeEmailDetails> {
        /**
         * Creates object from created [parcel].
         *
         * @param parcel byte storage filled with [IdChangeEmailDetails] object.
         *
         * @return [IdChangeEmailDetails] object created from [parcel].
         */
        override fun createFromParcel(parcel: Parcel): IdChangeEmailDetails {
            // Throws IllegalStateException if the current email or its state was written as null.
            // The four remaining strings may be null.
            return IdChangeEmailDetails(parcel)
        }

        /**
         * Creates array of length [size].
         *
         * @param size length of the array
         *
         * @return array of length [size]
         */
        override fun newArray(size: Int): Array<IdChangeEmailDetails?> {
            // Every element stays null until the caller fills it.
            return arrayOfNulls(size)
        }
    }
}
