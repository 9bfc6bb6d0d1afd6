/*
 * Models one system entry, with a name, a "new" flag, optional store and deep links and an
 * optional season. It moves between three forms: JSON read through parse or the JSONObject
 * constructor, JSON written by toJSONObject, and a Parcel written by writeToParcel and read back
 * through CREATOR. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them. The two name getters look up a "game_name_" key in the shared local assets on each
 * access rather than storing a value.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.SupercellId
import com.sellerex.id.util.KParcelable
import org.json.JSONArray
import org.json.JSONObject

data class IdSystem(
    val name: String,
    val isNew: Boolean,
    val appStoreLink: String?,
    val deepLink: String?,
    val seasonPassDeepLink: String?,
    val season: IdSeason?
) : KParcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdSystem> = object : Parcelable.Creator<IdSystem> {
            override fun createFromParcel(source: Parcel): IdSystem = IdSystem(source)

            override fun newArray(size: Int): Array<IdSystem?> = arrayOfNulls(size)
        }

        /**
         * Array entries that are not JSON objects are dropped, so [{"system":"a"}, 5] gives one
         * IdSystem. An object without "system" makes getString throw, and that aborts the whole
         * parse.
         */
        fun parse(array: JSONArray): List<IdSystem> =
            (0 until array.length())
                .mapNotNull { array.optJSONObject(it)?.let { data -> IdSystem(data) } }
    }

    /**
     * A null name here fails the !! check. The boolean travels as an int, where any non-zero value
     * means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable<IdSeason>(IdSeason::class.java.classLoader)
    )

    constructor(data: JSONObject): this(
        name = data.getString("system"),
        isNew = (data.opt("new") as? Boolean) ?: false,
        appStoreLink = data.optJSONObject("appStoreLinks")?.let { it.opt("android") as? String },
        deepLink = data.opt("deeplink") as? String,
        seasonPassDeepLink = data.opt("seasonPassDeeplink") as? String,
        season = (data.optJSONObject("season")?.let(::IdSeason))
    )

    fun toJSONObject(): JSONObject = JSONObject().apply {
        put("system", name)
        put("new", isNew)
        // The nested appStoreLinks object is written only when a link exists, which mirrors how
        // the constructor reads "android".
        appStoreLink?.let { put("appStoreLinks", JSONObject().apply {
            put("android", it)
        }) }
        // putOpt skips null values, so missing links and season leave their keys out instead of
        // writing nulls.
        putOpt("deeplink", deepLink)
        putOpt("seasonPassDeeplink", seasonPassDeepLink)
        putOpt("season", season?.toJSONObject())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(if (isNew) 1 else 0)
        parcel.writeString(appStoreLink)
        parcel.writeString(deepLink)
        parcel.writeString(seasonPassDeepLink)
        parcel.writeParcelable(season, flags)
    }

    /**
     * Name of this system for analytics (English)
     */
    val analyticsName: String
        get() = SupercellId.sharedServices.localAssets.instantDefaultEnglishString("game_name_${name}") ?: name

    /**
     * Name of this system for comparison purposes
     */
    val comparableName: String
        get() = SupercellId.sharedServices.localAssets.instantString("game_name_${name}") ?: ""
}
