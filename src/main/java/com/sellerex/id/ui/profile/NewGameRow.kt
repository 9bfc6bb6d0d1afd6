/*
 * Row for a new game, treated as the same row only when it wraps an equal game, and compared only
 * by type for contents.
 */
package com.sellerex.id.ui.profile

import com.sellerex.id.R
import com.sellerex.id.model.IdGame
import com.sellerex.id.util.Row

data class NewGameRow(
        val game: IdGame
) : Row {
    override val layoutResId: Int get() = R.layout.fragment_profile_list_item_new_game

    override fun isTheSame(other: Row) = other is NewGameRow && other.game == game

    override fun areContentsTheSame(other: Row) = other is NewGameRow
}
