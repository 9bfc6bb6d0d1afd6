package com.sellerex.id.ui.login

import com.sellerex.id.ui.FlowPageFragment
import com.sellerex.id.ui.tokenlogin.TokenLoginConfirmPageFragment
import com.sellerex.id.ui.tokenlogin.TokenLoginGameConnectedPageFragment
import com.sellerex.id.ui.tutorial.TutorialContentPageFragment
import com.sellerex.id.ui.tutorial.TutorialCoverPageFragment
import com.sellerex.id.ui.tutorial.TutorialImagePageFragment

/** Page factories shared by the flows that show login pages. */
object LoginPageTypes {
    /** Token login: confirm loading (or connecting) the game account. */
    val TOKEN_LOGIN_FIRST_PAGE: () -> FlowPageFragment = { TokenLoginConfirmPageFragment() }

    /** Token login: the game account is connected. */
    val TOKEN_LOGIN_SECOND_PAGE: () -> FlowPageFragment = { TokenLoginGameConnectedPageFragment() }

    // --- s8b: the tutorial's pages (text pager and the image pager beside it, paired by index) ---
    val tutorialPage1: () -> androidx.fragment.app.Fragment = { TutorialCoverPageFragment.newInstance("tutorial_1") }
    val tutorialPage2 = tutorialContentPage(2)
    val tutorialPage3 = tutorialContentPage(3)
    val tutorialPage4 = tutorialContentPage(4)
    val tutorialPage5 = tutorialContentPage(5)
    val tutorialImage1 = tutorialImagePage(1)
    val tutorialImage2 = tutorialImagePage(2)
    val tutorialImage3 = tutorialImagePage(3)
    val tutorialImage4 = tutorialImagePage(4)
    val tutorialImage5 = tutorialImagePage(5)

    private fun tutorialContentPage(n: Int): () -> androidx.fragment.app.Fragment = {
        TutorialContentPageFragment.newInstance("tutorial_$n.png", "tutorial_${n}_heading", "tutorial_${n}_description", "tutorial_btn_continue", "tutorial_$n")
    }

    private fun tutorialImagePage(n: Int): () -> androidx.fragment.app.Fragment = { TutorialImagePageFragment.newInstance("tutorial_$n.png") }
}
