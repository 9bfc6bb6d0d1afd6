/*
 * Holds an account's remaining code count and an optional recovery identifier, built from a JSON
 * object or a Parcel and written back to both forms. Parcel fields go in one fixed order: count,
 * then type, then value.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable

import com.sellerex.id.util.KParcelable

import org.json.JSONObject

data class IdAccountProtection(val remainingCodes: Int, val recoveryIdentifierType: String?, val recoveryIdentifierValue: String?) : KParcelable {
    /**
     * Absent or JSON-null fields fall back to 0 or null, and the as? casts also reject other
     * types, so a remainingCodes of "5" yields 0.
     */
    constructor(data: JSONObject) : this(
            data.opt("remainingCodes").takeIf { !JSONObject.NULL.equals(it) } as? Int ?: 0,
            data.optJSONObject("recoveryIdentifier")?.opt("type").takeIf { !JSONObject.NULL.equals(it) } as? String,
            data.optJSONObject("recoveryIdentifier")?.opt("value").takeIf { !JSONObject.NULL.equals(it) } as? String)

    /**
     * Reads in the order writeToParcel writes, so the int comes first, then type, then value;
     * changing one side alone would swap or misread the fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString() ) {
    }

    val recoveryPhoneNumber: String?
        get() {
            // Type "PHONE" with a non-null value returns that value; any other type, including
            // null, gives null.
            return if (recoveryIdentifierValue != null && recoveryIdentifierType == "PHONE") {
                recoveryIdentifierValue
            } else {
                null
            }
        }


    fun toJSONObject(): JSONObject {
        val json = JSONObject()
        json.put("remainingCodes", remainingCodes)
        val identifier = JSONObject()
        // putOpt leaves out null values, so recoveryIdentifier is always written but may be an
        // empty object, which the JSON constructor reads back as two nulls.
        identifier.putOpt("type", recoveryIdentifierType)
        identifier.putOpt("value", recoveryIdentifierValue)
        json.put("recoveryIdentifier", identifier)

        return json
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(remainingCodes)
        parcel.writeString(recoveryIdentifierType)
        parcel.writeString(recoveryIdentifierValue)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdAccountProtection> {
            override fun createFromParcel(parcel: Parcel): IdAccountProtection {
                return IdAccountProtection(parcel)
            }

            override fun newArray(size: Int): Array<IdAccountProtection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
