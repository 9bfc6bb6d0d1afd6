/*
 * Carries a started registration's email and remember flag through a Parcel or a JSONObject. Both
 * forms hold the same two fields, and the parcel form works only because writeToParcel and the
 * Parcel constructor handle them in the same order; the companion CREATOR lets Android rebuild
 * instances.
 */
package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/** A registration that was started and waits for its confirmation code. */
data class IdPendingRegistration(
    val email: String?,
    val remember: Boolean
) : Parcelable {

    /**
     * Reads email then remember, the order writeToParcel writes them; any nonzero int reads as
     * true.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readInt() != 0)

    /** Missing or wrongly typed values become null or false. */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.opt("email") as? String,
        jsonObject.opt("remember") as? Boolean ?: false
    )

    /**
     * A null email leaves the key out of the object, and the JSON constructor then reads it back
     * as null.
     */
    fun toJSONObject(): JSONObject = JSONObject().put("email", email).put("remember", remember)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeInt(if (remember) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<IdPendingRegistration> {
        override fun createFromParcel(parcel: Parcel) = IdPendingRegistration(parcel)
        override fun newArray(size: Int): Array<IdPendingRegistration?> = arrayOfNulls(size)
    }
}
