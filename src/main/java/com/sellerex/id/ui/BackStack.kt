/*
 * Keeps an ordered list of screen entries, each naming a navigation, head and body fragment, and
 * keeps the FragmentManager's three containers in step with the top entry. push, pop, replace and
 * resetTo swap the list and then share one routine that removes fragments of entries that left,
 * detaches those still lower in the stack, attaches or adds the top entry's three fragments,
 * commits, and drives enter and exit animations through a transition coordinator. The leaving
 * entry's fragments are detached or removed only after that coordinator reports the transition
 * finished. Fragment tags default to class names, so entries using the same fragment class share
 * one fragment. The stack is saved and restored as a parcelable list under "backstack" in a
 * Bundle.
 */
package com.sellerex.id.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.sellerex.id.R
import io.sentry.android.core.SentryLogcatAdapter
import com.sellerex.id.util.ArrayListsKt
import com.sellerex.id.util.FragmentUtilKt
import com.sellerex.id.util.all
import com.sellerex.id.util.always
import com.sellerex.id.util.dp
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.util.successUiWith
import com.sellerex.id.util.then
import kotlin.math.roundToInt
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Only a NavigationBaseFragment returns a deferred and receives shared elements; a plain
 * BaseFragment still animates but the caller gets null, and any other Fragment does nothing.
 */
fun Fragment.animateIn(enterTransition: BaseFragment.EnterTransition, animate: Boolean, transitionCoordinator: BaseFragment.TransitionCoordinator, sharedElements: Set<Int> = setOf()): Deferred<*>? {
    return if (this is NavigationBaseFragment) {
        animateInNavigation(enterTransition, animate, sharedElements, transitionCoordinator)
    } else {
        if (this is BaseFragment) {
            animateIn(enterTransition, animate, transitionCoordinator)
        }
        null
    }
}

/**
 * Unlike animateIn, the BaseFragment branch here returns the result of its three-argument call.
 */
fun Fragment.animateOut(exitTransition: BaseFragment.ExitTransition, animate: Boolean, transitionCoordinator: BaseFragment.TransitionCoordinator, sharedElements: Set<Int> = setOf()): Deferred<*>? {
    return if (this is NavigationBaseFragment) animateOutNavigation(exitTransition, animate, sharedElements, transitionCoordinator) else if (this is BaseFragment) {
        animateOut(exitTransition, animate, transitionCoordinator)
    }
    else null
}

/**
 * Reads the entry stored by createNavigationFragment, createHeadFragment or createBodyFragment
 * under the same key as Entry.BACK_STACK_ENTRY.
 */
fun <T : BackStack.Entry> BaseFragment.backStackEntry(): T? = arguments?.getParcelable("backStackEntry")

/**
 * Null when the fragment has no fragmentManager or no fragment of type T sits in the body
 * container.
 */
inline fun <reified T : BaseFragment> BaseFragment.bodyFragment(): T? {
    return fragmentManager?.fragments?.filter { it.id == R.id.body }?.filterIsInstance<T>()?.firstOrNull()
}

inline fun <reified T : BaseFragment> BaseFragment.headFragment(): T? {
    return fragmentManager?.fragments?.filter { it.id == R.id.head }?.filterIsInstance<T>()?.firstOrNull()
}

fun Bundle.getBackStack(
        mainActivity: MainActivity,
        supportFragmentManager: FragmentManager,
        animateChangeCallback: () -> Unit
): BackStack? {
    // Any exception while reading the list yields null, so a failed restore looks the same as no
    // saved stack.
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
            // The field is read with get(null), so it must be static; a value that is not a Set
            // gives an empty set, and only a missing field is caught.
            @Suppress("UNCHECKED_CAST")
            (getDeclaredField("sharedElements").get(null) as? Set<Int>)
                    ?: setOf()

        } catch (e: NoSuchFieldException) {
            setOf()
        }

fun Bundle.putBackStack(backStack: BackStack) {
    // Stores the live entries list under the key getBackStack reads.
    putParcelableArrayList("backstack", backStack.entries)
}

/**
 * The constructor only records the entries; initialize must run before any fragments exist.
 */
class BackStack(
        private val mainActivity: MainActivity,
        private val supportFragmentManager: FragmentManager,
        private val animateChangeCallback: () -> Unit,
        vararg entries: Entry) {

    /**
     * Describes one screen: subclasses supply the body and head fragment classes, the head height
     * and slideOnEnter. It is Parcelable so the stack can be saved and each fragment can carry its
     * entry in its arguments.
     */
    abstract class Entry : Parcelable {

        companion object {
            /**
             * Takes 45% of the width left after the insets, clamped to 180dp..(total − 300dp),
             * then adds the left inset. At a density of 1, width 1000 with no insets gives 450,
             * and width 500 gives 225 clamped to 200. The minimum is checked first, so with a
             * total of 300 the result is 180 even though the maximum is 0.
             */
            fun defaultHeadWidth(width: Int, left: Int, right: Int): Int {
                val totalWidth = (width - left - right).toFloat()
                var panelWidth = totalWidth * 0.45f
                val minWidth = 180.dp
                val maxWidth = totalWidth - 300.dp
                if (panelWidth < minWidth) {
                    panelWidth = minWidth
                } else if (panelWidth > maxWidth) {
                    panelWidth = maxWidth
                }
                return panelWidth.roundToInt() + left
            }

            const val BACK_STACK_ENTRY = "backStackEntry"
        }

        open val isFullWidthOnTablet: Boolean = false

        open val isShownOnMaintenanceMode: Boolean = false

        open val shouldDelayBodyAnimation: Boolean = false

        open fun newBodyFragment(mainActivity: MainActivity): BaseFragment {
            return Fragment.instantiate(mainActivity, bodyFragmentClass.name) as BaseFragment
        }

        open fun newHeadFragment(mainActivity: MainActivity): BaseFragment {
            return Fragment.instantiate(mainActivity, headFragmentClass(mainActivity).name) as BaseFragment
        }

        fun newNavigationFragment(mainActivity: MainActivity): NavigationBaseFragment {
            return Fragment.instantiate(mainActivity, navigationFragmentClass(mainActivity).name) as NavigationBaseFragment
        }

        /**
         * Tags are what handleBackStackStateChange, hidePreviousFragments and
         * cleanUpInvalidFragments use to find an entry's fragments.
         */
        open val bodyFragmentTag: String get() = bodyFragmentClass.name

        open fun headFragmentTag(mainActivity: MainActivity): String {
            return headFragmentClass(mainActivity).name
        }

        fun navigationFragmentTag(mainActivity: MainActivity): String {
            return navigationFragmentClass(mainActivity).name
        }

        open fun navigationFragmentClass(mainActivity: MainActivity): Class<out NavigationBaseFragment> {
            return NavigationFragment::class.java
        }

        @Suppress("UNUSED_PARAMETER")
        open fun headWidth(mainActivity: MainActivity, width: Int, left: Int, right: Int): Int {
            return defaultHeadWidth(width, left, right)
        }

        abstract fun headHeight(mainActivity: MainActivity, width: Int, top: Int, bottom: Int): Int

        abstract val bodyFragmentClass: Class<out BaseFragment>

        abstract fun headFragmentClass(mainActivity: MainActivity): Class<out BaseFragment>

        open fun shouldHeadShowBlueGradient(mainActivity: MainActivity): Boolean {
            return true
        }

        open fun shouldHeadShowIconRain(mainActivity: MainActivity): Boolean {
            return false
        }

        open fun headBackgroundImageSrcKey(mainActivity: MainActivity): String? {
            return null
        }

        @Suppress("UNUSED_PARAMETER")
        open fun panelLeftMargin(mainActivity: MainActivity, width: Int, left: Int, right: Int): Int {
            return 0
        }

        @Suppress("UNUSED_PARAMETER")
        open fun panelTopMargin(mainActivity: MainActivity, height: Int, top: Int, bottom: Int): Int {
            return 0
        }

        /**
         * On a forward change this picks a sliding body transition over a fade; on a backward
         * change the leaving entry's flag decides.
         */
        abstract val slideOnEnter: Boolean
    }

    /**
     * Lifecycle used by handleBackStackStateChange: onCreate receives the new fragments,
     * onAnimateInDone and onAnimateOutDone are each reported once, transitionDone follows them,
     * and cancel abandons the transition.
     */
    interface TransitionCoordinator: BaseFragment.TransitionCoordinator {
        fun onCreate(fragments: List<BaseFragment>)
        fun onAnimateInDone()
        fun onAnimateOutDone()
        val transitionDone: Deferred<Unit>
        fun cancel()
        val inProgress: Boolean
    }

    /**
     * Each operation keeps the previous list as oldEntries before assigning the new one, and the
     * diff in handleBackStackStateChange depends on the two holding different contents.
     */
    var entries = arrayListOf(*entries)
        private set
    /**
     * Set only for an animated change, so transitionInProgress is false after an unanimated one.
     */
    private var transitionCoordinator: TransitionCoordinator? = null

    val transitionInProgress: Boolean get() = transitionCoordinator?.inProgress ?: false

    /**
     * newEntries must be non-empty, since last() throws on an empty list.
     */
    private fun handleBackStackStateChange(
            oldEntries: List<Entry>,
            newEntries: List<Entry>,
            forward: Boolean,
            animate: Boolean,
            transitionCoordinator: TransitionCoordinator = DefaultTransitionCoordinator()
    ) {
        val lastEntry = oldEntries.lastOrNull()
        val currentEntry = newEntries.last()
        // Entry equality, not fragment tags, decides that nothing changed.
        if (currentEntry == lastEntry) {
            return
        }

        // Going back to the previous entry while the current start transition is still running
        val isTransitionAlreadyInProgress = !forward
                && oldEntries.takeLast(2).firstOrNull() == currentEntry
                && this.transitionCoordinator?.startTransition?.isActive == true

        // The previous transition is cancelled first, so only one coordinator is ever tracked.
        this.transitionCoordinator?.cancel()
        this.transitionCoordinator = null

        // Example: after pushing B onto A, pressing back before B's start transition has finished
        // switches instantly; oldEntry is null, so B's fragments are removed below instead of
        // being kept for an exit animation.
        val shouldAnimate = (animate && !isTransitionAlreadyInProgress)
        val oldEntry: Entry? = if (shouldAnimate) lastEntry else null

        val slideOnEnter = if (forward) {
            currentEntry.slideOnEnter
        } else {
            // Example: popping from [A, B] where B slides gives SLIDE_IN and SLIDE_OUT; popping
            // while only one entry was on the stack gives fades.
            oldEntry?.slideOnEnter == true && oldEntries.size > 1
        }

        // Navigation and head fade only when their tag changes; the same tag means the same
        // fragment is reused and gets PAGE_CHANGED. With no oldEntry the comparison is against
        // null and is true.
        val animateNavigation = (currentEntry.navigationFragmentTag(mainActivity)
                != oldEntry?.navigationFragmentTag(mainActivity))
        val navigationSharedElements = currentEntry.getNavigationSharedElements() +
                (oldEntry?.getNavigationSharedElements() ?: emptySet())
        val animateHead = (currentEntry.headFragmentTag(mainActivity)
                != oldEntry?.headFragmentTag(mainActivity))
        val headSharedElements = currentEntry.getHeadSharedElements() +
                (oldEntry?.getHeadSharedElements() ?: emptySet())

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Keeps these transactions out of the FragmentManager's own back stack, leaving this class
        // the only source of navigation state.
        fragmentTransaction.disallowAddToBackStack()

        // Fragments of entries that left the stack are removed, except the ones still animating
        oldEntries.subtract(newEntries).flatMap { getFragmentTags(it) }
                .subtract(getFragmentTags(currentEntry))
                .subtract(oldEntry?.let { getFragmentTags(it) } ?: emptySet()).forEach {
            // Fragments shared with the current or leaving entry were subtracted above, so they
            // survive; a lower entry that never built its fragments returns null here.
            supportFragmentManager.findFragmentByTag(it)?.let { fragment ->
                fragmentTransaction.remove(fragment)
            }
        }

        // Fragments of entries still on the stack are only detached
        newEntries.flatMap { getFragmentTags(it) }
                .subtract(getFragmentTags(currentEntry))
                .subtract(oldEntry?.let { getFragmentTags(it) } ?: emptySet()).forEach {
            // Detaching tears down the view but keeps the fragment in the manager, so a later pop
            // can reattach it.
            supportFragmentManager.findFragmentByTag(it)?.let { fragment ->
                if (!fragment.isDetached) {
                    fragmentTransaction.detach(fragment)
                }
            }
        }

        // Reuse the fragment under the entry's tag, reattaching it if detached, or else add a new
        // one carrying its entry; head and body below follow the same pattern.
        val navigationFragment: Fragment =
                supportFragmentManager.findFragmentByTag(currentEntry.navigationFragmentTag(mainActivity))
                        ?.also {
                            if (it.isDetached) {
                                fragmentTransaction.attach(it)
                            }
                        } ?: run {
                    val newNavigationFragment = createNavigationFragment(currentEntry)
                    fragmentTransaction.add(
                            R.id.navigation,
                            newNavigationFragment,
                            currentEntry.navigationFragmentTag(mainActivity)
                    )
                    newNavigationFragment
                }

        val headFragment: Fragment =
                supportFragmentManager.findFragmentByTag(currentEntry.headFragmentTag(mainActivity))
                        ?.also {
                            if (it.isDetached) {
                                fragmentTransaction.attach(it)
                            }
                        } ?: run {
                    val newHeadFragment = createHeadFragment(currentEntry)
                    fragmentTransaction.add(
                            R.id.head,
                            newHeadFragment,
                            currentEntry.headFragmentTag(mainActivity)
                    )
                    newHeadFragment
                }

        val bodyFragment: Fragment =
                supportFragmentManager.findFragmentByTag(currentEntry.bodyFragmentTag)?.also {
                    if (it.isDetached) {
                        fragmentTransaction.attach(it)
                    }
                } ?: run {
                    val newBodyFragment = createBodyFragment(currentEntry)
                    fragmentTransaction.add(
                            R.id.body,
                            newBodyFragment,
                            currentEntry.bodyFragmentTag
                    )
                    newBodyFragment
                }

        if (!shouldAnimate) {
            // Without animation, in-done is reported at once, and out-done follows at the else
            // branch further down because oldEntry is null.
            transitionCoordinator.onAnimateInDone()
        } else {
            // Animations are requested before commitNow, when the fragments exist but their views
            // do not; DefaultTransitionCoordinator holds the start until every view is laid out.
            listOf(navigationFragment, headFragment, bodyFragment).mapNotNull { fragment ->
                fragment as? BaseFragment
            }.let {
                transitionCoordinator.onCreate(it)
                this.transitionCoordinator = transitionCoordinator
                all(listOfNotNull(
                        navigationFragment.animateIn(
                                if (animateNavigation) {
                                    BaseFragment.EnterTransition.FADE_IN
                                } else {
                                    BaseFragment.EnterTransition.PAGE_CHANGED
                                },
                                forward,
                                transitionCoordinator,
                                navigationSharedElements
                        ),
                        headFragment.animateIn(
                                if (animateHead) {
                                    BaseFragment.EnterTransition.FADE_IN
                                } else {
                                    BaseFragment.EnterTransition.PAGE_CHANGED
                                },
                                forward,
                                transitionCoordinator,
                                headSharedElements
                        ),
                        bodyFragment.animateIn(
                                if (slideOnEnter) {
                                    BaseFragment.EnterTransition.SLIDE_IN
                                } else {
                                    BaseFragment.EnterTransition.FADE_IN
                                },
                                forward,
                                transitionCoordinator
                        )
                )).always {
                    transitionCoordinator.onAnimateInDone()
                }
            }
        }

        // commitNow runs synchronously, so the tag lookups below see the added and attached
        // fragments; it would throw after state is saved, which is why the public operations check
        // isStateSaved.
        fragmentTransaction.commitNow()

        // The leaving entry's fragments are still attached because both the remove pass and the
        // detach pass skipped them.
        if (oldEntry != null) {
            // An unchanged navigation or head fragment is not animated out because the same
            // instance is already animating in with PAGE_CHANGED.
            val oldNavigationFragment = if (animateNavigation) {
                supportFragmentManager.findFragmentByTag(oldEntry.navigationFragmentTag(mainActivity))
            } else {
                null
            }
            val navigationAnimation = oldNavigationFragment?.animateOut(
                    BaseFragment.ExitTransition.FADE_OUT,
                    forward,
                    transitionCoordinator,
                    navigationSharedElements
            )

            val oldHeadFragment = if (animateHead) {
                supportFragmentManager.findFragmentByTag(oldEntry.headFragmentTag(
                        mainActivity))
            } else {
                null
            }
            val headAnimation = oldHeadFragment?.animateOut(
                    BaseFragment.ExitTransition.FADE_OUT,
                    forward,
                    transitionCoordinator,
                    headSharedElements
            )

            val oldBodyFragment = supportFragmentManager.findFragmentByTag(oldEntry.bodyFragmentTag)
            val bodyAnimation = oldBodyFragment?.animateOut(
                    if (slideOnEnter) {
                        BaseFragment.ExitTransition.SLIDE_OUT
                    } else {
                        BaseFragment.ExitTransition.FADE_OUT
                    },
                    forward,
                    transitionCoordinator
            )

            all(listOfNotNull(navigationAnimation, headAnimation, bodyAnimation)).always {
                transitionCoordinator.onAnimateOutDone()
            }

            // Both the success and the failure callbacks clean up, so the leaving fragments are
            // detached or removed even when a later change cancels this transition. The new list
            // and the leaving entry are passed in that order.
            transitionCoordinator.transitionDone.subscribeUiWith(
                    this,
                    {
                        hidePreviousFragments(newEntries, oldEntry, animateNavigation, animateHead)
                    },
                    {
                        hidePreviousFragments(newEntries, oldEntry, animateNavigation, animateHead)
                    }
            )
        } else {
            transitionCoordinator.onAnimateOutDone()
        }

        // The callback runs at once when animation was requested but skipped, after the start
        // transition succeeds when animated, and never for an unanimated call such as initialize.
        if (animate && !shouldAnimate) {
            animateChangeCallback()
        } else if (animate) {
            transitionCoordinator.startTransition.successUiWith(this) {
                animateChangeCallback()
            }
        }
    }

    /**
     * When the leaving entry is still in the list, as after push, its fragments are detached so
     * they can be reattached; otherwise, as after pop or replace, they are removed. Navigation and
     * head are touched only if they differed from the new entry's. This may run after state is
     * saved, hence the state-loss commit.
     */
    private fun hidePreviousFragments(oldEntries: List<Entry>, newEntry: Entry, animateNavigation: Boolean, animateHead: Boolean) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.disallowAddToBackStack()

        if (oldEntries.contains(newEntry)) {
            if (animateNavigation) {
                supportFragmentManager.findFragmentByTag(newEntry.navigationFragmentTag(mainActivity))?.let {
                    if (!it.isDetached) {
                        fragmentTransaction.detach(it)
                    }
                }
            }

            if (animateHead) {
                supportFragmentManager.findFragmentByTag(newEntry.headFragmentTag(mainActivity))?.let {
                    if (!it.isDetached) {
                        fragmentTransaction.detach(it)
                    }
                }
            }

            supportFragmentManager.findFragmentByTag(newEntry.bodyFragmentTag)?.let {
                if (!it.isDetached) {
                    fragmentTransaction.detach(it)
                }
            }
        } else {
            if (animateNavigation) {
                supportFragmentManager.findFragmentByTag(newEntry.navigationFragmentTag(mainActivity))?.let {
                    fragmentTransaction.remove(it)
                }
            }

            if (animateHead) {
                supportFragmentManager.findFragmentByTag(newEntry.headFragmentTag(mainActivity))?.let {
                    fragmentTransaction.remove(it)
                }
            }

            supportFragmentManager.findFragmentByTag(newEntry.bodyFragmentTag)?.let {
                fragmentTransaction.remove(it)
            }
        }

        fragmentTransaction.commitNowAllowingStateLoss()
    }

    /**
     * Plays ENTER on the top entry's fragments that are BaseFragments, starting once all their
     * views are laid out.
     */
    fun animateEnter() {
        peek()?.let { lastEntry ->
            supportFragmentManager.let {
                listOf(
                        it.findFragmentByTag(lastEntry.navigationFragmentTag(mainActivity)),
                        it.findFragmentByTag(lastEntry.headFragmentTag(mainActivity)),
                        it.findFragmentByTag(lastEntry.bodyFragmentTag)
                ).mapNotNull { fragment ->
                    fragment as? BaseFragment
                }.let { fragments ->
                    val animateEnterAnimator = object : BaseFragment.TransitionCoordinator {
                        override val startTransition = all(fragments.map { fragment -> fragment.viewLaidOut })
                    }
                    fragments.forEach { fragment ->
                        fragment.animateIn(BaseFragment.EnterTransition.ENTER,
                                true,
                                animateEnterAnimator)
                    }
                }
            }
        }
    }

    fun animateExit() {
        peek()?.let { lastEntry ->
            supportFragmentManager.let {
                listOfNotNull(
                        it.findFragmentByTag(lastEntry.navigationFragmentTag(mainActivity)),
                        it.findFragmentByTag(lastEntry.headFragmentTag(mainActivity)),
                        it.findFragmentByTag(lastEntry.bodyFragmentTag)
                ).let {
                    val animateExitAnimator = object : BaseFragment.TransitionCoordinator {
                        // Already completed, so the exit animations start without waiting.
                        override val startTransition = CompletableDeferred(Unit)
                    }
                    it.forEach { fragment ->
                        fragment.animateOut(BaseFragment.ExitTransition.EXIT,
                                false,
                                animateExitAnimator)
                    }
                }
            }
        }
    }

    /**
     * A set, so duplicate tags within one entry collapse.
     */
    private fun getFragmentTags(entry: Entry): Set<String> {
        return setOf(entry.navigationFragmentTag(mainActivity),
                entry.headFragmentTag(mainActivity),
                entry.bodyFragmentTag)
    }

    /**
     * Each new fragment receives its entry as an argument, which backStackEntry() reads back.
     */
    private fun createNavigationFragment(entry: Entry): NavigationBaseFragment {
        return FragmentUtilKt.addArgument(entry.newNavigationFragment(mainActivity), Entry.BACK_STACK_ENTRY, entry)
    }

    private fun createHeadFragment(entry: Entry): BaseFragment {
        return FragmentUtilKt.addArgument(entry.newHeadFragment(mainActivity), Entry.BACK_STACK_ENTRY, entry)
    }

    private fun createBodyFragment(entry: Entry): BaseFragment {
        return FragmentUtilKt.addArgument(entry.newBodyFragment(mainActivity), Entry.BACK_STACK_ENTRY, entry)
    }

    /**
     * Shared element ids come from the static field on the fragment class.
     */
    private fun Entry.getNavigationSharedElements(): Set<Int> {
        return navigationFragmentClass(mainActivity).sharedElements
    }

    private fun Entry.getHeadSharedElements(): Set<Int> {
        return headFragmentClass(mainActivity).sharedElements
    }

    fun peek(): Entry? {
        return entries.lastOrNull()
    }

    /**
     * Call after construction or restore: stray fragments are removed, then the top entry is shown
     * without animation. The list must not be empty.
     */
    fun initialize() {
        cleanUpInvalidFragments(entries)
        handleBackStackStateChange(emptyList(), entries, true, false)
    }

    // Removes fragments in the stack containers that belong to no entry
    private fun cleanUpInvalidFragments(entries: List<Entry>) {
        // Only fragments in these three containers are checked; a fragment there whose tag matches
        // no entry, including a null tag, is removed.
        val allowedContainerIds = setOf(R.id.navigation,
                R.id.head,
                R.id.body)
        val expectedTags = entries.toList().map {
            listOf(
                    it.navigationFragmentTag(mainActivity),
                    it.headFragmentTag(mainActivity),
                    it.bodyFragmentTag
            )
        }.flatten().toSet()
        val invalidFragments = supportFragmentManager.fragments.filter {
            allowedContainerIds.contains(it.id) && !expectedTags.contains(it.tag)
        }

        if (!invalidFragments.isEmpty()) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.disallowAddToBackStack()
            invalidFragments.forEach {
                fragmentTransaction.remove(it)
            }
            fragmentTransaction.commitNow()
        }
    }

    fun push(entry: Entry, existingTransitionCoordinator: TransitionCoordinator? = null) {
        // A change after state is saved is dropped with a warning, since commitNow would throw.
        if (supportFragmentManager.isStateSaved) {
            SentryLogcatAdapter.w(BackStack::class.java.canonicalName, "Cannot push because state is already saved")
            return
        }

        val oldEntries = entries
        entries = ArrayListsKt.plus(oldEntries, entry)

        handleBackStackStateChange(oldEntries,
                entries,
                true,
                true,
                existingTransitionCoordinator ?: DefaultTransitionCoordinator())
    }

    /**
     * Returns false only when one or no entries remain, leaving the caller to handle back; a pop
     * blocked by saved state still returns true.
     */
    fun pop(): Boolean {
        if (entries.size > 1) {
            if (supportFragmentManager.isStateSaved) {
                SentryLogcatAdapter.w(BackStack::class.java.canonicalName, "Cannot pop because state is already saved")
                return true
            }

            val oldEntries = entries
            entries = ArrayListsKt.dropLast(oldEntries, 1)

            handleBackStackStateChange(oldEntries,
                    entries,
                    false,
                    true)

            return true
        } else {
            return false
        }
    }

    /**
     * Swaps the top entry and animates it as a forward change; returns false when state is saved
     * or the stack is empty.
     */
    fun replace(entry: Entry): Boolean {
        if (supportFragmentManager.isStateSaved) {
            SentryLogcatAdapter.w(BackStack::class.java.canonicalName, "Cannot replace because state is already saved")
            return false
        }

        if (entries.size > 0) {
            val oldEntries = entries
            entries = ArrayListsKt.plus(ArrayListsKt.dropLast(oldEntries, 1), entry)

            handleBackStackStateChange(oldEntries,
                    entries,
                    true,
                    true)
            return true
        } else {
            return false
        }
    }

    /**
     * Animated as a backward change; newEntries must be non-empty.
     */
    fun resetTo(vararg newEntries: Entry) {
        if (supportFragmentManager.isStateSaved) {
            SentryLogcatAdapter.w(BackStack::class.java.canonicalName, "Cannot reset because state is already saved")
            return
        }

        val oldEntries = entries
        entries = arrayListOf(*newEntries)

        handleBackStackStateChange(oldEntries,
                entries,
                false,
                true)
    }

    override fun toString(): String {
        return entries.joinToString(", ")
    }

    companion object {
        /**
         * Same key that putBackStack and getBackStack use.
         */
        const val KEY = "backstack"
    }

}

/**
 * The coordinator of a plain stack change: the transition starts once the new fragments have laid
 * out their views, and is done when both the in and the out animations are.
 */
private class DefaultTransitionCoordinator : BackStack.TransitionCoordinator {
    override val startTransition = CompletableDeferred<Unit>()
    private val animateInDone = CompletableDeferred<Unit>()
    private val animateOutDone = CompletableDeferred<Unit>()
    /**
     * Completes once both in-done and out-done have completed.
     */
    override val transitionDone: Deferred<Unit> = all(animateInDone, animateOutDone).then { }

    override fun onCreate(fragments: List<BaseFragment>) {
        // always starts the transition even if waiting for a view's layout fails.
        all(fragments.map { it.viewLaidOut }).always { startTransition.complete(Unit) }
    }

    override fun onAnimateInDone() {
        animateInDone.complete(Unit)
    }

    override fun onAnimateOutDone() {
        animateOutDone.complete(Unit)
    }

    /**
     * After cancel startTransition is no longer active, which is what handleBackStackStateChange
     * checks to tell that a start is no longer pending.
     */
    override fun cancel() {
        startTransition.cancel()
        animateInDone.cancel()
        animateOutDone.cancel()
    }

    /**
     * True until transitionDone finishes, whether it succeeds or not.
     */
    override val inProgress: Boolean get() = transitionDone.isActive
}
