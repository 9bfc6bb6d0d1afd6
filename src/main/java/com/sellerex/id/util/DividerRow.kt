/*
 * A list row with no data: two dividers match when their layouts match, and their contents always
 * compare equal.
 */
package com.sellerex.id.util

import com.sellerex.id.R

data class DividerRow(
    override val layoutResId: Int = R.layout.list_item_divider
) : Row {

    override fun isTheSame(other: Row): Boolean {
        return other.layoutResId == layoutResId
    }

    override fun areContentsTheSame(other: Row): Boolean {
        // No data, no need to compare
        return true
    }

}
