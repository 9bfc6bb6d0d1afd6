/*
 * Orders Region objects by name using the supplied string comparator; any non-Region argument
 * throws ClassCastException.
 */
package com.sellerex.id.ui

import com.sellerex.id.util.Region

internal class RegionNameComparator(private val comparator: Comparator<String>) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return comparator.compare((o1 as Region).name, (o2 as Region).name)
    }
}
