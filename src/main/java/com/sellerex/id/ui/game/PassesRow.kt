/*
 * Describes the row of passes for one tier. Row identity and content are split, so the list has a
 * single passes slot whose contents change when tier or passes differ.
 */
package com.sellerex.id.ui.game

import com.sellerex.id.R
import com.sellerex.id.model.IdShopItem
import com.sellerex.id.util.Row

data class PassesRow(val tier: String, val passes: List<IdShopItem>) : Row {

    override val layoutResId: Int
        get() = R.layout.fragment_game_list_passes

    override fun areContentsTheSame(other: Row): Boolean {
        if (other is PassesRow) {
            return other.tier == this.tier && other.passes == this.passes
        }
        return false
    }

    override fun isTheSame(other: Row): Boolean {
        // Any PassesRow matches any other, whatever its tier.
        return other is PassesRow
    }
}
