/*
 * Sorts NotBoundProfileRow items by name with the supplied string comparator, and a null name
 * compares as an empty string.
 */
package com.sellerex.id.ui.profileselector

import com.sellerex.id.ui.profileselector.ProfileSelectorFragment.NotBoundProfileRow

class NotBoundProfileRowNameComparator<T>(private val comparator: Comparator<String?>): Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        // Any element that is not a NotBoundProfileRow throws ClassCastException here.
        val o1Name = (o1 as NotBoundProfileRow).name ?: ""
        val o2Name = (o2 as NotBoundProfileRow).name ?: ""

        return comparator.compare(o1Name, o2Name)
    }
}
