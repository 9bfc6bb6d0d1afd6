/*
 * Describes the season row. Every SeasonRow is the same entry, and only the season value decides
 * whether its contents changed.
 */
package com.sellerex.id.ui.game

import com.sellerex.id.R
import com.sellerex.id.model.IdSeason
import com.sellerex.id.util.Row

data class SeasonRow(val season: IdSeason) : Row {

    override val layoutResId: Int
        get() = R.layout.fragment_game_list_season

    override fun areContentsTheSame(other: Row): Boolean {
        if (other is SeasonRow) {
            return other.season == this.season
        }
        return false
    }

    override fun isTheSame(other: Row): Boolean {
        return other is SeasonRow
    }
}
