/*
 * Wraps one account id string so it can go through kotlinx serialization and through a Parcel. The
 * parcel carries only that string.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import kotlinx.serialization.Serializable

/** An account of the account service, by its id. */
@Serializable
data class AccountId(val scid: String) : KParcelable {
    /**
     * The tag is the id string itself.
     */
    val tag: String get() = scid

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scid)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountId> {
            // Reads back the single string that writeToParcel wrote. A null there throws through
            // !!.
            override fun createFromParcel(parcel: Parcel) = AccountId(parcel.readString()!!)
            override fun newArray(size: Int): Array<AccountId?> = arrayOfNulls(size)
        }
    }
}
