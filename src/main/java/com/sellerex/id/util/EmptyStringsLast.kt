package com.sellerex.id.util

/** Comparator step for names: null or empty names after the others, the rest left in order. */
fun emptyStringsLast(a: String?, b: String?): Int = when {
    a.isNullOrEmpty() == b.isNullOrEmpty() -> 0
    a.isNullOrEmpty() -> 1
    else -> -1
}
