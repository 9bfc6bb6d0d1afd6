/*
 * Parcelables implementing this get describeContents returning 0: no special contents.
 */
package com.sellerex.id.util

import android.os.Parcelable

interface KParcelable : Parcelable {
    override fun describeContents(): Int = 0
}
