package com.sellerex.id.ui.profileselector

import com.sellerex.id.R
import com.sellerex.id.util.Row

/**
 * A section header is identified only by its titleKey, so two headers are the same item with the
 * same contents exactly when their keys match.
 */
data class SectionHeaderRow(val titleKey: String): Row {
    override val layoutResId = R.layout.list_item_section_header

    override fun isTheSame(other: Row): Boolean {
        return other is SectionHeaderRow && other.titleKey == this.titleKey
    }

    override fun areContentsTheSame(other: Row): Boolean {
        if (other !is SectionHeaderRow) return false
        return titleKey == other.titleKey
    }
}
