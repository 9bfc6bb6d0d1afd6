package com.sellerex.id.ui.game

import com.sellerex.id.util.Row

/** A row of the game screen's friends ranking: who, and their score in the game. */
interface RankingRow : Row {
    val name: String?
    val score: Int?
}
