package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.SupercellId
import com.sellerex.id.util.KParcelable

/** A game in one environment; written as "<game>-<environment>", e.g. "magic-prod". */
data class IdApp(val appId: String, val environment: String) : KParcelable {
    val game: String get() = appId
    val app: String get() = "$appId-$environment"

    /** The game's English name for analytics (like IdSystem.analyticsName), else the game id. */
    val analyticsName: String
        get() = SupercellId.sharedServices.localAssets.instantDefaultEnglishString("game_name_$game") ?: game

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appId)
        parcel.writeString(environment)
    }

    companion object {
        /** Throws IllegalArgumentException for a string without both parts. */
        fun parse(app: String): IdApp {
            val separator = app.lastIndexOf('-')
            require(separator > 0 && separator < app.length - 1) { "Invalid app: $app" }
            return IdApp(app.substring(0, separator), app.substring(separator + 1))
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<IdApp> {
            override fun createFromParcel(parcel: Parcel) = IdApp(parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int): Array<IdApp?> = arrayOfNulls(size)
        }
    }
}
