package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * SC ID account protection details for successfully enabled account protection.
 */
data class IdEnableAccountProtectionDetails(
    /**
     * The email user decided to enable protection.
     */
    val email: String,

    /**
     * The state of the email when account protection was enabled, may be null.
     */
    val emailState: String? = null,

    /**
     * The email authentication token, may be null.
     */
    val emailAuthenticationToken: String? = null,

    /**
     * The list of recovery codes, may be null.
     */
    val recoveryCodes: List<String>? = null,

    /**
     * The recovery codes token, may be null.
     */
    val recoveryCodesToken: String? = null,

    /**
     * The phone user decided to enable protection.
     */
    val phone: String? = null,

    /**
     * The state of the phone when account protection was enabled, may be null.
     */
    val phoneState: String? = null,

    /**
     * The phone authentication token, may be null.
     */
    val phoneAuthenticationToken: String? = null,
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null email means the parcel
     * was not written by this class, so it throws instead of building an object without one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: throw IllegalStateException("Email cannot be null"),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * email and emailState are required, and getString throws JSONException when either key is
     * absent. Other fields become null when missing or not a string. Non-string entries in
     * recoveryCodes are dropped.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("email"),
        jsonObject.getString("emailState"),
        jsonObject.opt("emailAuthenticationToken") as? String,
        jsonObject.optJSONArray("recoveryCodes")?.let { array ->
            (0 until array.length()).mapNotNull { array.opt(it) as? String }
        },
        jsonObject.opt("recoveryCodesToken") as? String,
        jsonObject.opt("phone") as? String,
        jsonObject.opt("phoneState") as? String,
        jsonObject.opt("phoneAuthenticationToken") as? String,
    )

    /**
     * org.json drops a key whose value is put as null, so null fields are absent from the result
     * rather than written as JSON null.
     */
    fun toJSONObject() = JSONObject().apply {
        put("email", email)
        put("emailState", emailState)
        put("emailAuthenticationToken", emailAuthenticationToken)
        put("recoveryCodes", recoveryCodes?.let { JSONArray(it) })
        put("recoveryCodesToken", recoveryCodesToken)
        put("phone", phone)
        put("phoneState", phoneState)
        put("phoneAuthenticationToken", phoneAuthenticationToken)
    }

    override fun toString(): String {
        return "IdEnableAccountProtectionDetails(" +
                "email=$email, " +
                "emailState=$emailState, " +
                "emailAuthenticationToken=$emailAuthenticationToken, " +
                "recoveryCodes=$recoveryCodes, " +
                "recoveryCodesToken=$recoveryCodesToken, " +
                "phone=$phone, " +
                "phoneState=$phoneState, " +
                "phoneAuthenticationToken=$phoneAuthenticationToken" +
                ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must stay in step with the Parcel constructor. Adding, removing or reordering a field here
     * without the same change there shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(emailState)
        parcel.writeString(emailAuthenticationToken)
        // A null list is written so that createStringArrayList reads it back as null, not as an
        // empty list.
        parcel.writeStringList(recoveryCodes)
        parcel.writeString(recoveryCodesToken)
        parcel.writeString(phone)
        parcel.writeString(phoneState)
        parcel.writeString(phoneAuthenticationToken)
    }

    /**
     * Android looks up a static field named CREATOR to unparcel this type. Naming the companion
     * CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<IdEnableAccountProtectionDetails> {

        override fun createFromParcel(parcel: Parcel): IdEnableAccountProtectionDetails {
            return IdEnableAccountProtectionDetails(parcel)
        }

        override fun newArray(size: Int): Array<IdEnableAccountProtectionDetails?> {
            return arrayOfNulls(size)
        }
    }
}
