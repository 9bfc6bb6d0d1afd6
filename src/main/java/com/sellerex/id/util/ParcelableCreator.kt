package com.sellerex.id.util

import android.os.Parcel
import android.os.Parcelable

/** A Parcelable.Creator that reads an object with [create]. */
inline fun <reified T> parcelableCreator(crossinline create: (Parcel) -> T): Parcelable.Creator<T> =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = create(source)
        override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }
