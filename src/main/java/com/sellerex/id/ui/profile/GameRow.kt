/*
 * A list row for one game, identified by its game and unchanged while that game's connection flag
 * stays the same.
 */
package com.sellerex.id.ui.profile

import com.sellerex.id.R
import com.sellerex.id.model.IdGame
import com.sellerex.id.util.Row

data class GameRow(val game: IdGame) : Row {
    override val layoutResId: Int = R.layout.fragment_profile_list_item_game

    override fun isTheSame(row: Row): Boolean = row is GameRow && row.game == game

    override fun areContentsTheSame(row: Row): Boolean = row is GameRow && row.game.isConnected == game.isConnected
}
