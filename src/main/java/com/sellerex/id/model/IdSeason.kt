/*
 * Represents a season as a start and end Date, converting to and from JSON as epoch milliseconds
 * and to and from a Parcel.
 */
package com.sellerex.id.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

data class IdSeason(
    val start: Date,
    val end: Date
) : KParcelable {
    /**
     * getLong throws JSONException if either time is missing or not a number, so a season is never
     * built with a default date.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this(
        start = Date(jsonObject.getLong("startTime")),
        end = Date(jsonObject.getLong("endTime"))
    )

    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        return JSONObject().apply {
            put("startTime", start.time)
            put("endTime", end.time)
        }
    }

    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this(
        start = Date(parcel.readLong()),
        end = Date(parcel.readLong())
    )

    /**
     * Writes start and then end, and the Parcel constructor reads them in that same order, so the
     * two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(start.time)
        dest.writeLong(end.time)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdSeason> = object : Parcelable.Creator<IdSeason> {
            override fun createFromParcel(source: Parcel): IdSeason = IdSeason(source)

            override fun newArray(size: Int): Array<IdSeason?> = arrayOfNulls(size)
        }
    }
}
