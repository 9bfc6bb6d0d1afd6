/*
 * A section header row identified only by its title key; identity and content checks both compare
 * that key, so headers with equal keys count as unchanged.
 */
package com.sellerex.id.util

import com.sellerex.id.R

internal data class SectionHeaderRow internal constructor(val titleKey: String) : Row {
    override val layoutResId: Int = R.layout.list_item_section_header

    override fun isTheSame(other: Row): Boolean {
        if (other !is SectionHeaderRow) return false

        return other.titleKey == this.titleKey
    }

    override fun areContentsTheSame(other: Row): Boolean = isTheSame(other)
}
