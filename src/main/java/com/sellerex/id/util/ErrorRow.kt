/*
 * A list row showing a NormalizedError: any two error rows count as the same row, and their
 * contents match only when the errors are equal.
 */
package com.sellerex.id.util

import com.sellerex.id.R

internal data class ErrorRow(
    val error: NormalizedError
) : Row {

    override val layoutResId: Int = R.layout.list_item_error

    override fun isTheSame(other: Row): Boolean {
        return other is ErrorRow
    }

    override fun areContentsTheSame(other: Row): Boolean {
        if (other !is ErrorRow) return false
        return error == other.error
    }

}
