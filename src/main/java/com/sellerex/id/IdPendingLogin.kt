/*
 * Holds the state of a login that has been started, so it can be passed between Android components
 * as a Parcelable or saved and restored as JSON. Both forms carry the same three fields, and each
 * reader expects them in the order its writer used. The factory fills in the fields for a login
 * whose request is about to be sent.
 */
package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class IdPendingLogin(
    val email: String?,
    val remember: Boolean,
    val loginRequestSent: Boolean
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes: the string, then two ints where any non-zero
     * value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    /**
     * Missing or non-Boolean flags become false, and a non-string email becomes null; org.json
     * drops a key put with a null value, so a null email is restored as null.
     */
    constructor(jsonObject: JSONObject) : this (
        jsonObject.opt("email") as? String,
        jsonObject.opt("remember") as? Boolean ?: false,
        jsonObject.opt("loginRequestSent") as? Boolean ?: false
    )

    companion object CREATOR : Parcelable.Creator<IdPendingLogin> {
        /**
         * Creates login details for a login that is about to begin.
         */
        @JvmStatic
        fun newPendingLoginWithEmail(email: String, remember: Boolean): IdPendingLogin {
            // loginRequestSent is fixed at true because this factory is for a login that is about
            // to begin.
            return IdPendingLogin(email, remember, true)
        }

        override fun createFromParcel(parcel: Parcel): IdPendingLogin {
            return IdPendingLogin(parcel)
        }

        override fun newArray(size: Int): Array<IdPendingLogin?> {
            return arrayOfNulls(size)
        }
    }

    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("email", email)
        jsonObject.put("remember", remember)
        jsonObject.put("loginRequestSent", loginRequestSent)
        return jsonObject
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        // Booleans are stored as 1 or 0 to match the readInt() != 0 checks in the Parcel
        // constructor.
        parcel.writeInt(if (remember) 1 else 0)
        parcel.writeInt(if (loginRequestSent) 1 else 0)
    }
}
