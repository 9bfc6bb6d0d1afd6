package com.sellerex.id.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.sellerex.id.R
import ea.a_2
import oa.b0_2

/**
 * Only NavigationBaseFragment returns a value. Other BaseFragments animate and return null, and
 * any other fragment is ignored.
 */
fun Fragment.animateIn(enterTransition: BaseFragment.EnterTransition, animate: Boolean, transitionCoordinator: BaseFragment.TransitionCoordinator?, sharedElements: Set<Int> = setOf()): b0_2? {
    return if (this is NavigationBaseFragment) {
        animateInNavigation(enterTransition, animate, sharedElements, transitionCoordinator)
    } else {
        if (this is BaseFragment) {
            animateIn(enterTransition, animate, transitionCoordinator)
        }
        null
    }
}

fun Fragment.animateOut(exitTransition: BaseFragment.ExitTransition, animate: Boolean, transitionCoordinator: BaseFragment.TransitionCoordinator?, sharedElements: Set<Int> = setOf()): b0_2? {
    return if (this is NavigationBaseFragment) animateOutNavigation(exitTransition, animate, sharedElements, transitionCoordinator) else if (this is BaseFragment) {
        animateOut(exitTransition, animate, transitionCoordinator)
    }
    else null
}

fun <T : BackStack.Entry> BaseFragment.backStackEntry(): T? = arguments?.getParcelable("backStackEntry")

inline fun <reified T : BaseFragment> BaseFragment.bodyFragment(): T? {
    // Returns null when the fragment is detached or no fragment of type T sits in the body
    // container.
    return fragmentManager?.fragments?.filter { it.id == R.id.body }?.filterIsInstance<T>()?.firstOrNull()
}

inline fun <reified T : BaseFragment> BaseFragment.headFragment(): T? {
    return fragmentManager?.fragments?.filter { it.id == R.id.head }?.filterIsInstance<T>()?.firstOrNull()
}

fun Bundle.getBackStack(
        mainActivity: MainActivity,
        supportFragmentManager: FragmentManager,
        animateChangeCallback: a_2
): BackStack? {
    // Any failure while reading the entries gives null, the same as having no saved back stack.
    return try {
        getParcelableArrayList<BackStack.Entry>("backstack")
                ?.let { BackStack(mainActivity, supportFragmentManager, animateChangeCallback, *it.toTypedArray()) }
    } catch (e: Exception) {
        null
    }
}

// Reads the static "sharedElements" field declared on the fragment class, if there is one.
val Class<out BaseFragment>.sharedElements: Set<Int>
    get() =
        try {
            // get(null) only works on a static field. A value that is not a Set gives an empty
            // set.
            @Suppress("UNCHECKED_CAST")
            (getDeclaredField("sharedElements").get(null) as? Set<Int>)
                    ?: setOf()

        } catch (e: NoSuchFieldException) {
            setOf()
        }

fun Bundle.putBackStack(backStack: BackStack) {
    // The key must stay "backstack" to match getBackStack.
    putParcelableArrayList("backstack", backStack.getEntries())
}
