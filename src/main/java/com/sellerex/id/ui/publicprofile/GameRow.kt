/*
 * A list row for one connected game: rows are the same item when their game matches, and have the
 * same contents when the whole connection record is equal.
 */
package com.sellerex.id.ui.publicprofile

import com.sellerex.id.R
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.util.Row

internal data class GameRow(val connected: IdConnectedSystem) : Row {

    override val layoutResId = R.layout.fragment_public_profile_games_item

    override fun areContentsTheSame(other: Row): Boolean {
        if (other !is GameRow) {
            return false
        }
        return other.connected == connected
    }

    override fun isTheSame(other: Row): Boolean {
        return other is GameRow && other.connected.game == connected.game
    }
}
