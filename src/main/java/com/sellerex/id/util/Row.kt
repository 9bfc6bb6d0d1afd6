package com.sellerex.id.util

/** One row of a RowAdapter list: its layout, and how DiffUtil compares it with another row. */
interface Row {
    val layoutResId: Int
    fun isTheSame(other: Row): Boolean
    fun areContentsTheSame(other: Row): Boolean
}
