package com.sellerex.id.util

import com.sellerex.id.R

/** The first row of a list: space above the rows that follow it. */
object TopRow : Row {
    override val layoutResId: Int = R.layout.list_item_top
    override fun isTheSame(other: Row): Boolean = other === this
    override fun areContentsTheSame(other: Row): Boolean = other === this
}
