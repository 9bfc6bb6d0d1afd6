package com.sellerex.id.ui.ingame.invite

import com.sellerex.id.R
import com.sellerex.id.util.Row

/** The "invite all" row closing the invite-to-play list; it has no data of its own. */
object AddAllRow : Row {
    override val layoutResId: Int = R.layout.fragment_ingame_invite_to_play_list_item_add_all

    override fun isTheSame(other: Row): Boolean = other === this

    override fun areContentsTheSame(other: Row): Boolean = other === this
}
