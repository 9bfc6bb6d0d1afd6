/*
 * Turns exceptions and in-game error keys into localization keys for an error dialog's heading,
 * text and button, plus an optional text substitution and the key reported back to the game. The
 * class is Parcelable, so writeToParcel and the private Parcel constructor must keep the same
 * field order. Whenever the local assets have no heading for a given error, the factory methods
 * fall back to the generic keys.
 */
package com.sellerex.id.util

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.SupercellId
import com.sellerex.id.api.ApiError
import com.sellerex.id.api.ApiServerException

internal data class NormalizedError(
        val titleKey: String,
        val textKey: String,
        val buttonKey: String,
        val textReplacement: Pair<String, String>?,
        val ingameKey: String) : KParcelable {

    /**
     * Fields are read in the order writeToParcel wrote them. The replacement pair is rebuilt from
     * two consecutive strings, key first, and becomes null if either string is null. This mirrors
     * how a null pair is written as two nulls.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString().let { key ->
                parcel.readString().let { value ->
                    if (key != null && value != null) key to value else null
                }
            },
            parcel.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(titleKey)
        dest.writeString(textKey)
        dest.writeString(buttonKey)
        dest.writeString(textReplacement?.first)
        dest.writeString(textReplacement?.second)
        dest.writeString(ingameKey)
    }

    companion object {
        /**
         * Matches keys such as server_503 and captures the numeric code.
         */
        private val serverErrorIngameRegex = Regex("^server_([0-9]+)$")

        @JvmField
        val CREATOR: Parcelable.Creator<NormalizedError> = object : Parcelable.Creator<NormalizedError> {
            override fun createFromParcel(source: Parcel): NormalizedError {
                return NormalizedError(source)
            }

            override fun newArray(size: Int): Array<NormalizedError?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A server exception with response code 500 gives the replacement error_code to 500 and
         * the in-game key server_500, which fromIngameKey maps back to the same keys. API errors
         * go through parse with their error string, and any other exception uses the generic keys.
         */
        fun from(exception: Exception): NormalizedError {
            return when (exception) {
                is ApiServerException -> NormalizedError(
                        "api_error_server_heading",
                        "api_error_server_description",
                        "api_error_server_btn",
                        "error_code" to exception.responseCode.toString(),
                        "server_${exception.responseCode}")
                is ApiError -> parse(exception.error)
                else -> parse("generic")
            }
        }

        fun fromIngameKey(ingameKey: String): NormalizedError {
            return if (serverErrorIngameRegex.matches(ingameKey)) {
                // Replacing the whole match with the first group leaves only the digits, so
                // server_503 becomes 503.
                val errorCode = serverErrorIngameRegex.replace(ingameKey, "\$1")

                NormalizedError(
                        "api_error_server_heading",
                        "api_error_server_description",
                        "api_error_server_btn",
                        "error_code" to errorCode,
                        ingameKey)
            } else {
                // Other keys keep their own name only if the local asset lookup finds a heading
                // for them. Either way, the in-game key stays as passed.
                val key = if (SupercellId.sharedServices.localAssets.instantString("api_error_${ingameKey}_heading") == null) {
                    "generic"
                } else {
                    ingameKey
                }

                NormalizedError(
                        "api_error_${key}_heading",
                        "api_error_${key}_description",
                        "api_error_${key}_btn",
                        null,
                        ingameKey)
            }
        }

        fun parse(error: String): NormalizedError {
            // A blank error string becomes generic before the lookup. For an error foo with no
            // api_error_foo_heading asset, the keys become the generic ones while the in-game key
            // stays foo.
            val key = if (error.isBlank()) "generic" else error
            val key2 = if (SupercellId.sharedServices.localAssets.instantString("api_error_${key}_heading") == null) {
                "generic"
            } else {
                key
            }

            return NormalizedError(
                    "api_error_${key2}_heading",
                    "api_error_${key2}_description",
                    "api_error_${key2}_btn",
                    null,
                    key)
        }
    }
}
