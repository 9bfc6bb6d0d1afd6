/*
 * Holds one signed-in account and converts it to and from JSON, a flat string map and an Android
 * Parcel. The JSON constructor and toJsonObject share the same keys, and parse builds a list from
 * a JSON array through that constructor. jsonMap and fromMap are a smaller pair that carries only
 * the id, email and token. The Parcel constructor reads fields in the order writeToParcel writes
 * them, so the two must change together.
 */
package com.sellerex.id

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.model.AccountId
import com.sellerex.id.scid_plugin.getBooleanOrNull
import com.sellerex.id.scid_plugin.getStringOrNull
import io.sentry.android.core.SentryLogcatAdapter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class IdAccount(
    val supercellId: String,
    val email: String?,
    val appAccount : String?,
    val scidToken: String,
    val error: String? = null,
    val rememberMe: Boolean = false) : Parcelable {

    /**
     * scid is required, and getString throws JSONException when it is missing. appAccount falls
     * back to the playerId key, a missing or non-string scidToken becomes an empty string, and
     * rememberMe defaults to false.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("scid"),
        jsonObject.getStringOrNull("email"),
        jsonObject.getStringOrNull("appAccount") ?: jsonObject.getStringOrNull("playerId"),
        jsonObject.getStringOrNull("scidToken") ?: "",
        jsonObject.getStringOrNull("error"),
        jsonObject.getBooleanOrNull("rememberMe") ?: false
    )

    /**
     * The two !! reads rely on supercellId and scidToken always being written non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0
    )

    internal val accountId: AccountId
        get() = AccountId(supercellId)

    companion object {
        // Entries that are not objects are skipped silently, and objects without scid are skipped
        // with a warning; for example [{"scid":"a"}, 5, {"email":"b"}] gives one account.
        fun parse(data: JSONArray) : List<IdAccount> {
            val result = mutableListOf<IdAccount>()
            for (i in 0 until data.length()) {
                val accountObject = try {
                    data.optJSONObject(i)?.let(::IdAccount)
                } catch (e: JSONException) { SentryLogcatAdapter.w("IdAccount", "JSON Parse error ${e.localizedMessage}") ; null }
                if (accountObject != null) {
                    result.add(accountObject)
                }
            }
            return result
        }

        // Inverse of jsonMap. accountId is required and throws when absent, a missing token
        // becomes an empty string, appAccount is null and rememberMe is set to true.
        fun fromMap(map: Map<String, String>) : IdAccount {
            return IdAccount(
                map["accountId"]!!,
                map["email"],
                null,
                map["scidToken"] ?: "",
                rememberMe = true
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<IdAccount> {
            override fun createFromParcel(parcel: Parcel): IdAccount {
                return IdAccount(parcel)
            }

            override fun newArray(size: Int): Array<IdAccount?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Empty values are dropped, so a null email or an empty token leaves its key out; error,
     * appAccount and rememberMe are not carried.
     */
    fun jsonMap(): Map<String, String> = mapOf(
        "accountId" to supercellId,
        "email" to (email ?: ""),
        "scidToken" to scidToken
    ).filterValues { it.isNotEmpty() }

    fun toJsonObject() : JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("scid", supercellId)
        email?.let { jsonObject.put("email", it) }
        appAccount?.let { jsonObject.put("appAccount", it) }
        jsonObject.put("scidToken", scidToken)
        error?.let { jsonObject.put("error", it) }
        jsonObject.put("rememberMe", rememberMe)
        return jsonObject
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(supercellId)
        parcel.writeString(email)
        parcel.writeString(appAccount)
        parcel.writeString(scidToken)
        parcel.writeString(error)
        val value = if (rememberMe) 1 else 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(value != 0)
        } else {
            parcel.writeInt(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
