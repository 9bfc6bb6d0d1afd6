/*
 * Holds a region's name, code and numeric country code, writes them to a Parcel in that order, and
 * derives a one-letter index from the name whose accent handling depends on the configured
 * language.
 */
package com.sellerex.id.util

import android.os.Parcel
import com.sellerex.id.SupercellId
import java.text.Normalizer

internal data class Region(val name: String, val code: String, val countryCode: Int) : KParcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readInt())

    // First character of the name; NFD decomposition leaves the base letter first
    val index: String get() {
        // The name must not be empty, or substring throws.
        var i = name.substring(0, 1)

        // For example, "Å" becomes "A" in most languages but stays its own index letter in fi, sv,
        // da and no.
        if (shouldDecompose()) {
            i = Normalizer.normalize(i, Normalizer.Form.NFD)
            i = i.substring(0, 1)
        }

        return i
    }

    private fun shouldDecompose(): Boolean {
        val languagesToDecompose = listOf("fi", "sv", "da", "no")
        val language = SupercellId.sharedServices.configuration.language

        return !languagesToDecompose.contains(language)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(code)
        dest.writeInt(countryCode)
    }

    companion object {
        @Suppress("unused")
        @JvmField val CREATOR = parcelableCreator(::Region)

        const val usCode = "us"
    }
}
