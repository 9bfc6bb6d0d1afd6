/*
 * A list row for a message key: any two message rows count as the same row, and their contents
 * differ only when their keys differ.
 */
package com.sellerex.id.util

import com.sellerex.id.R

data class MessageRow(
    val messageKey: String
) : Row {

    override val layoutResId: Int = R.layout.list_item_message

    override fun isTheSame(other: Row): Boolean {
        return other is MessageRow
    }

    override fun areContentsTheSame(other: Row): Boolean {
        if (other !is MessageRow) return false
        return messageKey == other.messageKey
    }

}
