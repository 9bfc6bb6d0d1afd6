/*
 * Pairs an account name with an IdApp and converts it to and from a colon-joined string, a JSON
 * object with keys app and appAccount, and a Parcel.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable

import com.sellerex.id.util.KParcelable

import org.json.JSONObject

data class IdAppAccount(val account: String, val app: IdApp) : KParcelable {

    /**
     * App comes first and account second, the layout parse(String) splits back apart.
     */
    val appAndAppAccount: String
        get() = "${app.app}:$account"


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeParcelable(app, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdAppAccount> {
            // Reads the account and then the app, matching writeToParcel; the !! makes a null read
            // throw NullPointerException.
            override fun createFromParcel(parcel: Parcel): IdAppAccount {
                return IdAppAccount(
                        parcel.readString()!!,
                        parcel.readParcelable(IdApp::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<IdAppAccount?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Splits on the first colon only, so "x:a:b" gives app "x" and account "a:b"; input with
         * no colon leaves one part, and parts[1] throws IndexOutOfBoundsException.
         */
        fun parse(appAndAppAccount: String): IdAppAccount {
            val parts = appAndAppAccount.split(":", limit = 2)
            return IdAppAccount(parts[1], IdApp.parse(parts[0]))
        }

        /**
         * getString throws JSONException when either key is missing.
         */
        fun parse(jsonObject: JSONObject): IdAppAccount {
            val account = jsonObject.getString("appAccount")
            val app = jsonObject.getString("app")
            return IdAppAccount(account, IdApp.parse(app))
        }
    }
}
