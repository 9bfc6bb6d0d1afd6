/*
 * Models one connected system entry for an app, built from a JSON object, written back to JSON and
 * carried through Android parcels. The JSON constructor reads username, progress and score at the
 * top level first and falls back to a nested "account" object. toJSONObject writes only non-null
 * fields, so absent values stay absent. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them: app, username, progress, score, season-pass flag.
 */
package com.sellerex.id.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import org.json.JSONArray
import org.json.JSONObject

data class IdConnectedSystem(
    val application: IdApp,
    val username: String?,
    val progress: List<String>?,
    val score: Int?,
    val seasonPassActive: Boolean?
) : KParcelable {

    val game: String
        get() = this.application.game

    /**
     * getString throws JSONException when "application" is missing; every other field becomes null
     * when it is absent or of another type.
     */
    constructor(jsonObject: JSONObject) : this(
        IdApp.parse(jsonObject.getString("application")),
        jsonObject.opt("username") as? String ?: kotlin.run {
            jsonObject.optJSONObject("account")?.opt("name") as? String
        },
        (jsonObject.optJSONArray("progress")
            ?: jsonObject.optJSONObject("account")?.optJSONArray("progress"))?.let { proggyArray ->
            (0 until proggyArray.length()).map { idx ->
                proggyArray.opt(idx) as? String ?: ""
            }
        },
        jsonObject.opt("score") as? Int ?: kotlin.run {
            jsonObject.optJSONObject("account")?.opt("score") as? Int
        },
        jsonObject.opt("seasonPassActive") as? Boolean
    )

    fun toJSONObject(): JSONObject {
        return JSONObject().apply {
            put("application", this@IdConnectedSystem.application.app)
            this@IdConnectedSystem.username?.let {
                put("username", it)
            }
            this@IdConnectedSystem.progress?.let { strings ->
                put("progress", JSONArray().apply {
                    strings.forEach {
                        this@apply.put(it)
                    }
                })
            }
            this@IdConnectedSystem.score?.let {
                put("score", it)
            }
            this@IdConnectedSystem.seasonPassActive?.let {
                put("seasonPassActive", it)
            }
        }
    }

    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<IdApp>(IdApp::class.java.classLoader)!!,
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readValue(null) as? Int,
        parcel.readValue(null) as? Boolean
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this@IdConnectedSystem.application, flags)
        dest.writeString(this@IdConnectedSystem.username)
        dest.writeStringList(this@IdConnectedSystem.progress)
        // writeValue records a type tag, so a null score or flag survives the round trip instead
        // of becoming 0 or false.
        dest.writeValue(this@IdConnectedSystem.score)
        dest.writeValue(this@IdConnectedSystem.seasonPassActive)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdConnectedSystem> = object : Parcelable.Creator<IdConnectedSystem> {
            override fun createFromParcel(source: Parcel): IdConnectedSystem {
                return IdConnectedSystem(source)
            }

            override fun newArray(size: Int): Array<IdConnectedSystem?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Entries that are not JSON objects are skipped, but a malformed object still throws from
         * the constructor.
         */
        fun parse(jArray: JSONArray): List<IdConnectedSystem> {
            return (0 until jArray.length()).mapNotNull {
                jArray.optJSONObject(it)?.let(::IdConnectedSystem)
            }
        }
    }
}
