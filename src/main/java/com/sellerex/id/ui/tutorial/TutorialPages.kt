/*
 * Page 1 is a cover with its own key, while pages 2 to 5 and images 1 to 5 come from two helpers
 * that turn a number into asset and text key names. Each getter returns a new lambda, and each
 * call of it builds a new fragment.
 */
package com.sellerex.id.ui.tutorial

import androidx.fragment.app.Fragment
import com.sellerex.id.ui.login.LoginPageTypes

// The tutorial's pages among the login page types: the text pager and the image pager beside it,
// paired by index.
internal val LoginPageTypes.tutorialPage1: () -> Fragment get() = { TutorialCoverPageFragment.newInstance("tutorial_1") }
internal val LoginPageTypes.tutorialPage2 get() = tutorialContentPage(2)
internal val LoginPageTypes.tutorialPage3 get() = tutorialContentPage(3)
internal val LoginPageTypes.tutorialPage4 get() = tutorialContentPage(4)
internal val LoginPageTypes.tutorialPage5 get() = tutorialContentPage(5)
internal val LoginPageTypes.tutorialImage1 get() = tutorialImagePage(1)
internal val LoginPageTypes.tutorialImage2 get() = tutorialImagePage(2)
internal val LoginPageTypes.tutorialImage3 get() = tutorialImagePage(3)
internal val LoginPageTypes.tutorialImage4 get() = tutorialImagePage(4)
internal val LoginPageTypes.tutorialImage5 get() = tutorialImagePage(5)

/**
 * For n = 3: image tutorial_3.png, keys tutorial_3_heading and tutorial_3_description, button key
 * tutorial_btn_continue, last argument tutorial_3.
 */
private fun tutorialContentPage(n: Int): () -> Fragment = {
    TutorialContentPageFragment.newInstance("tutorial_$n.png", "tutorial_${n}_heading", "tutorial_${n}_description", "tutorial_btn_continue", "tutorial_$n")
}

/**
 * Uses the same file name pattern as tutorialContentPage, so image n and content page n name the
 * same image.
 */
private fun tutorialImagePage(n: Int): () -> Fragment = { TutorialImagePageFragment.newInstance("tutorial_$n.png") }
