package com.sellerex.id.ui.profileselector

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.sellerex.id.IdAccount
import com.sellerex.id.R
import com.sellerex.id.api.SharedProfile
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BackNavigationFragment
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.Row
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.util.parcelableCreator
import com.sellerex.id.util.springEntry

internal class ProfileSelectorFragment : BaseFragment() {
    companion object

    data class BackStackEntry(
        val isForcedLogin: Boolean = false,
        override val slideOnEnter: Boolean = false
    ) : BackStack.Entry(), KParcelable {
        override val bodyFragmentClass: Class<out BaseFragment> =
            ProfileSelectorFragment::class.java
        override val isShownOnMaintenanceMode: Boolean = true

        // Only isForcedLogin is parcelled; slideOnEnter falls back to false when restored.
        private constructor(parcel: Parcel) : this(parcel.readInt() != 0)

        /**
         * The field order must match the private Parcel constructor, which reads back this single
         * int.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isForcedLogin) 1 else 0)
        }

        override fun headFragmentClass(mainActivity: MainActivity) = HeadFragment::class.java

        override fun shouldHeadShowIconRain(mainActivity: MainActivity): Boolean = true

        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out NavigationBaseFragment> =
            with(mainActivity.resources) {
                when {
                    isMobileLandscape -> LandscapeNavigationFragment::class.java
                    else -> NavigationFragment::class.java
                }
            }

        override fun headHeight(mainActivity: MainActivity, width: Int, height: Int, statusBarHeight: Int): Int {
            // Integer division truncates, so a width of 1000 gives a head height of 333. Height
            // and status bar height do not affect the result.
            return width * 1 / 3
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = parcelableCreator(::BackStackEntry)
        }
    }

    class NavigationFragment : BackNavigationFragment() {
        /**
         * Finds the body fragment in the same fragment manager. When there is none, the back
         * action does nothing.
         */
        private val profileSelectorFragment: ProfileSelectorFragment?
            get() = fragmentManager?.fragments
                ?.filter { it.id == R.id.body }
                ?.filterIsInstance<ProfileSelectorFragment>()
                ?.firstOrNull()

        override fun handleBackAction(view: View) {
            profileSelectorFragment?.mainActivity?.backAction()
        }

        companion object {
            @JvmField
            val sharedElements: Set<Int> = setOf(
                R.id.navigation_back_button,
                R.id.navigation_close_button
            )
        }
    }

    class LandscapeNavigationFragment : NavigationBaseFragment() {
        private val profileSelectorFragment: ProfileSelectorFragment?
            get() = fragmentManager?.fragments
                ?.filter { it.id == R.id.body }
                ?.filterIsInstance<ProfileSelectorFragment>()
                ?.firstOrNull()

        /**
         * view!! throws if this is read before onCreateView or after the view is destroyed.
         */
        override val backButton: ImageButton?
            get() = view!!.findViewById(R.id.navigation_back_button)

        override val closeButton: ImageButton?
            get() = view!!.findViewById(R.id.navigation_close_button)

        override fun animateEntry(view: View) {
            closeButton?.springEntry(if (resources.isMobileLandscape) 500L else 300L)
        }

        override fun handleBackAction(view: View) {
            profileSelectorFragment?.mainActivity?.backAction()
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? = inflater.inflate(
            R.layout.fragment_navigation_landscape_back_or_close,
            container, false
        )

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            setTransitionViews(listOf(backButton))

            // The entry animation waits until the view has been laid out.
            view.afterLaidOut {
                animateEntry(view)
            }

            // The close button is hidden when there is more than one entry to go back to.
            closeButton?.apply {
                val mainActivity = this@LandscapeNavigationFragment.mainActivity
                // When mainActivity is null, the size counts as 0, so the close button stays
                // visible.
                visibility = when {
                    (mainActivity?.backStackSize ?: 0) > 1 -> View.INVISIBLE
                    else -> View.VISIBLE
                }
            }

            // super runs last, after the transition views and button visibility are set.
            super.onViewCreated(view, savedInstanceState)
        }
    }

    internal class HeadFragment : BaseFragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {

            return inflater.inflate(R.layout.fragment_profile_selector_head, container, false)
        }
    }

    internal data class HeaderFirstItemRow(val titleKey: String) : Row {
        override val layoutResId: Int = R.layout.fragment_profile_selector_list_header

        /**
         * Both checks compare only titleKey, so identity and contents always agree for this row.
         */
        override fun areContentsTheSame(other: Row): Boolean =
            other is HeaderFirstItemRow && titleKey == other.titleKey

        override fun isTheSame(other: Row): Boolean =
            other is HeaderFirstItemRow && other.titleKey == titleKey
    }

    internal data class NotBoundProfileRow(
        val accounts: List<IdAccount>,
        val scid: AccountId,
        val name: String?,
        val image: ProfileImage,
        val connectedGames: List<String>
    ) : Row {
        constructor(scid: AccountId, accounts: List<IdAccount>, profile: SharedProfile) : this(
            accounts,
            scid,
            profile.name,
            profile.profileImage,
            profile.connectedSystems.map { it.game }.distinct()
        )

        override val layoutResId: Int = R.layout.fragment_profile_selector_not_bound_profile_row_view

        /**
         * This is the first non-null email in account order, or null when no account has one or
         * the list is empty.
         */
        val email: String? = accounts.mapNotNull { it.email }.firstOrNull()

        // First non-empty scid token among the accounts.
        val sharedScidToken: String? =
            accounts.mapNotNull { account -> account.scidToken.takeIf { it.isNotEmpty() } }.firstOrNull()

        val tag: String
            get() = scid.tag

        /**
         * Only displayed fields are compared. scid identifies the row in isTheSame, and email is
         * not compared, so a change of email alone does not count as a content change.
         */
        override fun areContentsTheSame(other: Row): Boolean {
            if (other !is NotBoundProfileRow) return false

            return name == other.name
                    && image == other.image
                    && connectedGames == other.connectedGames
                    && sharedScidToken == other.sharedScidToken
        }

        /**
         * Rows with the same scid are treated as the same item, even if their accounts differ.
         */
        override fun isTheSame(other: Row): Boolean = other is NotBoundProfileRow && scid == other.scid
    }
}
