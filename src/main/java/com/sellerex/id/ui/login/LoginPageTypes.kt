package com.sellerex.id.ui.login

import com.sellerex.id.ui.FlowPageFragment
import com.sellerex.id.ui.tokenlogin.TokenLoginConfirmPageFragment
import com.sellerex.id.ui.tokenlogin.TokenLoginGameConnectedPageFragment

/** Page factories shared by the flows that show login pages. */
object LoginPageTypes {
    /** Token login: confirm loading (or connecting) the game account. */
    val TOKEN_LOGIN_FIRST_PAGE: () -> FlowPageFragment = { TokenLoginConfirmPageFragment() }

    /** Token login: the game account is connected. */
    val TOKEN_LOGIN_SECOND_PAGE: () -> FlowPageFragment = { TokenLoginGameConnectedPageFragment() }
}
