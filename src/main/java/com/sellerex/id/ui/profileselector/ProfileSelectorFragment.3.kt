/*
 * Shows the accounts a player can switch to, log in with or forget, as one scrolling list.
 * onViewCreated sets up the list and starts loadProfiles. loadProfiles collects local accounts
 * and, outside maintenance mode, shared ones, then requests cached profiles and fresh shared
 * profiles; each result goes through updateRows, which saves its inputs, builds the ordered rows
 * and assigns `rows`. The `rows` setter swaps the progress bar for the list and hands the rows to
 * AccountsAdapter, which binds each row kind and sends taps to login, token login, register,
 * logout or forget flows. When no profile rows remain, checkIfNoSavedOrSharedAccounts posts a move
 * to authentication or login.
 */
package com.sellerex.id.ui.profileselector

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.MarginLayoutParamsCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.IdAccount
import com.sellerex.id.IdPendingLogin
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.api.SharedProfile
import com.sellerex.id.drawable.PathDrawable
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BackNavigationFragment
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.ConfirmDialogFragment
import com.sellerex.id.ui.LogoutConfirmDialogFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.backStackEntry
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.ui.tokenlogin.TokenLoginFlowFragment
import com.sellerex.id.util.FragmentRowAdapter
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.Row
import com.sellerex.id.util.dp
import com.sellerex.id.util.RowAdapter.RowViewHolder
import com.sellerex.id.util.TopRow
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.util.emptyStringsLast
import com.sellerex.id.util.initSingleTabButton
import com.sellerex.id.util.parcelableCreator
import com.sellerex.id.util.springEntry
import com.sellerex.id.util.storage.ProfileStorage
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.util.successUiWith
import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.max

class ProfileSelectorFragment : BaseFragment() {
    /**
     * Null means the profiles are still loading, and the setter then shows the progress bar
     * instead of the list. The setter reaches the view through null-safe lookups, so an assignment
     * made before the view exists only stores the value.
     */
    private var rows: List<Row>? = null
        set(value) {
            field = value
            if (value == null) {
                view?.findViewById<RecyclerView>(R.id.profileList)?.visibility = View.INVISIBLE
                view?.findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<RecyclerView>(R.id.profileList)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
            }
            (view?.findViewById<RecyclerView>(R.id.profileList)?.adapter as? AccountsAdapter)?.update(value ?: emptyList())
        }

    /**
     * These three fields hold the last inputs given to updateRows, so removeAccountRow can rebuild
     * the list without loading anything again.
     */
    private var localAccounts: List<IdAccount> = emptyList()
    private var sharedAccounts: List<IdAccount> = emptyList()
    private var profileByScid: Map<AccountId, SharedProfile> = emptyMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SupercellId.sharedServices.analytics.trackView(analyticsViewName)

        initSingleTabButton(view.findViewById(R.id.saved_logins), "switch_heading", "tab_icon_id.png", "tab_icon_gear.png")

        // Assigning the field to itself runs the setter again now that the view exists. On first
        // creation rows is null, so this shows the progress bar and hides the list.
        rows = rows

        view.findViewById<RecyclerView>(R.id.profileList)!!.setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.profileList)!!.layoutManager = LinearLayoutManagerWrapper(context)
        // The adapter starts with the current rows, or an empty list while loading; later changes
        // arrive through the setter's update call.
        view.findViewById<RecyclerView>(R.id.profileList)!!.adapter = AccountsAdapter(this, rows ?: emptyList())

        loadProfiles()
    }

    private fun loadProfiles() {
        // If the fragment has no context yet, nothing is loaded and the progress bar stays up.
        val context = this.context ?: return
        val localAccounts = SupercellId.accounts
            .toMutableList()
        // A null activity makes the comparison false, so shared accounts are left out both in
        // maintenance mode and when no activity is attached.
        val sharedAccounts: List<IdAccount> = if (mainActivity?.maintenanceMode == false) {
            SupercellId.sharedServices.sharedAccounts
        } else {
            emptyList()
        }

        val accounts = localAccounts + sharedAccounts

        // At this point rows is still null on first load, so checkIfNoSavedOrSharedAccounts treats
        // the list as empty and moves on to authentication or login.
        if (accounts.isEmpty()) {
            checkIfNoSavedOrSharedAccounts()
            return
        }

        // The cached profiles let the list fill in quickly. Both this result and the
        // shared-profile result call updateRows with the same account lists, so whichever arrives
        // later replaces the rows built from the other.
        ProfileStorage.getCachedProfiles(context, accounts.map { it.accountId }.toList())
            .successUiWith(this) { profiles ->
                updateRows(localAccounts, sharedAccounts, profiles)
            }

        if (mainActivity?.maintenanceMode == false) {
            // Local tokens are kept in account order with empty ones dropped. Then each shared
            // supercellId group adds the first non-empty token it has. For example, shared
            // accounts (X, ""), (X, "t1") and (Y, "") add only "t1", because group Y has no token.
            val validScids = localAccounts
                .map { it.scidToken }
                .filter { it.isNotEmpty() }

            // one token per shared supercell id, after the local ones
            ProfileStorage.getSharedProfiles(validScids.plus(sharedAccounts.groupBy { it.supercellId }
                .mapNotNull { it.value.find { account -> account.scidToken.isNotEmpty() }?.scidToken })
            ).subscribeUiWith(this, { profiles ->
                updateRows(localAccounts, sharedAccounts, profiles)
            }, fail = { })
        }
    }

    /**
     * The check passes when rows is null or holds no ProfileRow. hasNotBoundProfiles is read
     * before posting, so the posted block uses that snapshot. Posting to the main looper runs the
     * navigation after the current work, such as view setup or a dialog callback, has finished.
     * With the register button shown and no not-bound rows, it goes to authentication. Without the
     * register button, it goes to the login flow. With both the register button and not-bound
     * rows, it stays here.
     */
    fun checkIfNoSavedOrSharedAccounts() {
        if (rows?.none { it is ProfileRow } != false) {
            val hasNotBoundProfiles = rows?.any { it is NotBoundProfileRow } == true
            Handler(Looper.getMainLooper()).post {
                if (showRegisterButton && !hasNotBoundProfiles) {
                    mainActivity?.replace(AuthenticationFragment.BackStackEntry())
                } else if (!showRegisterButton) {
                    mainActivity?.let { it.replace(it.loginFlowBackStackEntry(forcedLogin = isForcedLogin)) }
                }
            }
        }
    }

    /**
     * This is false when there is no BackStackEntry of this type for the fragment.
     */
    internal val isForcedLogin: Boolean
        get() {
            return backStackEntry<BackStackEntry>()?.isForcedLogin ?: false
        }

    /**
     * The register option needs all three: a game account token in the configuration, no login
     * with a registered account, and no forced login.
     */
    private val showRegisterButton: Boolean
        get() {
            val supercellId = SupercellId
            return supercellId.sharedServices.configuration.hasGameAccountToken &&
                !supercellId.sharedServices.isLoggedInWithRegisteredAccount &&
                !isForcedLogin
        }

    /**
     * Removal filters on accountId, and profileByScid is keyed by the same AccountId. Rows are
     * rebuilt synchronously first, so the following check sees the list without the removed
     * account.
     */
    fun removeAccountRow(accountId: AccountId) {
        val updatedLocalAccounts: List<IdAccount> = localAccounts.filterNot { it.accountId == accountId }
        val updatedSharedAccounts: List<IdAccount> = sharedAccounts.filterNot { it.accountId == accountId }
        val updatedProfileByScid: Map<AccountId, SharedProfile> = profileByScid.filterNot { it.key == accountId }
        updateRows(updatedLocalAccounts, updatedSharedAccounts, updatedProfileByScid)
        checkIfNoSavedOrSharedAccounts()
    }

    /**
     * Sorts accounts into three groups. Local accounts keep their given order. Bound remote
     * accounts are shared accounts with no local account whose profile has a connected system for
     * the current game. Not-bound accounts are shared accounts with no local account whose profile
     * exists but has no such system. A shared account whose profile has not arrived yet fits
     * neither group and is hidden. Final order: TopRow, an optional connect section, an optional
     * switch section, the other-accounts header and button, and RegisterRow when registering is
     * offered.
     */
    fun updateRows(
        localAccounts: List<IdAccount>,
        sharedAccounts: List<IdAccount>,
        profileByScid: Map<AccountId, SharedProfile>
    ) {
        this.localAccounts = localAccounts
        this.sharedAccounts = sharedAccounts
        this.profileByScid = profileByScid

        val localProfileByAccountId: Map<AccountId, IdAccount> = localAccounts.associateBy { it.accountId }
        val sharedAccountsByAccountId: Map<AccountId, List<IdAccount>> = sharedAccounts.groupBy { it.accountId }
        // For each profile this keeps the connected system of the current game, or null. That null
        // is what separates bound from not-bound accounts below.
        val scidByAccountId: Map<AccountId, IdConnectedSystem?> = profileByScid.mapValues { (_, profile) ->
            profile.connectedSystems.firstOrNull { it.game == SupercellId.sharedServices.configuration.game }
        }

        val localAccountIds: List<AccountId> = localAccounts.map { it.accountId }

        val boundRemoteAccountIds: List<AccountId> = sharedAccountsByAccountId.keys
            .filter { scidByAccountId[it] != null && localProfileByAccountId[it] == null }

        // filter other remote accounts
        val notBoundRemoteAccountIds: List<AccountId> = sharedAccountsByAccountId.keys
            .filter { scidByAccountId[it] == null
                && localProfileByAccountId[it] == null
                && profileByScid.containsKey(it) }
            .toList()

        val notBoundRemoteRows: List<NotBoundProfileRow> = notBoundRemoteAccountIds.mapNotNull {
            val accounts = sharedAccountsByAccountId[it] ?: return@mapNotNull null
            val sharedProfileForAccount = profileByScid[it] ?: return@mapNotNull null

            NotBoundProfileRow(it, accounts, sharedProfileForAccount)
        }

        var updatedRows: List<Row> = listOf(TopRow)

        // The connect section appears only when registering is offered. The tab title follows the
        // same condition, so it reads "connect" exactly when this section is shown.
        if (showRegisterButton && notBoundRemoteRows.isNotEmpty()) {
            updatedRows = updatedRows.plus(HeaderFirstItemRow("switch_heading_connect"))
            val collator = SupercellId.sharedServices.configuration.collator
            // The rows are sorted by name with the configured collator, then sorted again with
            // emptyStringsLast. Kotlin's sortedWith is stable, so rows the second comparator ranks
            // equal keep their collator order.
            updatedRows = updatedRows
                .plus(notBoundRemoteRows.sortedWith(compareBy(collator) { it.name })
                    .sortedWith { a, b -> emptyStringsLast(a.name, b.name) })
                .plus(BottomRow)

            view?.findViewById<View>(R.id.saved_logins)?.findViewById<TextView>(R.id.tab_title)?.setTextKey("switch_heading_connect")
        } else {
            view?.findViewById<View>(R.id.saved_logins)?.findViewById<TextView>(R.id.tab_title)?.setTextKey("switch_heading_switch")
        }

        // has local or remote accounts
        if (localAccountIds.isNotEmpty() || boundRemoteAccountIds.isNotEmpty()) {
            // Levels come from every loaded profile's current-game score, including profiles not
            // shown. maxLevelDigits counts the digits of the largest one. For 0: log10(1)=0, and
            // max(1, 0) gives 1. For 99: log10(100)=2, giving 2. For 100: log10(101)≈2.004, which
            // rounds up to 3. With no scores it is 0. Every ProfileRow gets the same value, so
            // score columns line up.
            val levels = scidByAccountId.mapNotNull { it.value?.score?.toInt()?.absoluteValue }
            val maxLevelDigits = (levels.maxOrNull()?.let { max(1, ceil(log10(it.toDouble() + 1.0)).toInt()) } ?: 0)
            // The connect section above already opened the list, so this section gets a plain
            // section header; otherwise it gets the first-item header style.
            updatedRows = updatedRows.plus( if (showRegisterButton && notBoundRemoteRows.isNotEmpty() ) {
                SectionHeaderRow("switch_switch_heading")
            } else {
                HeaderFirstItemRow("switch_heading_switch")
            })

            // Local accounts come first in their stored order. Only bound remote accounts are
            // sorted, with the same collator and then emptyStringsLast pass as above.
            updatedRows = updatedRows.plus(localAccountIds.map {
                ProfileRow(
                    it,
                    localProfileByAccountId[it],
                    sharedAccountsByAccountId[it] ?: emptyList(),
                    scidByAccountId[it],
                    profileByScid[it],
                    maxLevelDigits,
                )
            }).plus(boundRemoteAccountIds.map {
                ProfileRow(
                    it,
                    localProfileByAccountId[it],
                    sharedAccountsByAccountId[it] ?: emptyList(),
                    scidByAccountId[it],
                    profileByScid[it],
                    maxLevelDigits,
                )
            }.sortedWith(compareBy(SupercellId.sharedServices.configuration.collator) { it.name })
                .sortedWith { a, b -> emptyStringsLast(a.name, b.name) })
            updatedRows = updatedRows.plus(BottomRow)
        }

        // The other-accounts header and login button are added on every build, even when there are
        // no accounts.
        updatedRows = updatedRows.plus(SectionHeaderRow("switch_other_accounts_heading"))
        updatedRows = updatedRows.plus(OtherAccountsRow)

        if (showRegisterButton) {
            updatedRows = updatedRows
                .plus(RegisterRow)
        }
        rows = updatedRows
    }

    /**
     * If there is no activity, nothing happens. On confirm, the account is removed under the row's
     * scid and the list is rebuilt from the stored fields. The rebuild may also trigger navigation
     * away when no profile rows are left.
     */
    fun showForgetAccountDialogPopup(profileRow: ProfileRow) {
        mainActivity?.run {
            val confirmDialogFragment = ConfirmDialogFragment.Builder("switch_forget_confirm_heading", "switch_forget_confirm_btn_confirm", "switch_forget_confirm_btn_cancel")
                .textKey("switch_forget_confirm_description")
                .build()
            confirmDialogFragment.setOnConfirmListener {
                // forget the account: the one stored here and the ones shared by other games
                SupercellId.removeAccount(profileRow.scid)
                removeAccountRow(profileRow.scid)
            }

            showPopupDialog(confirmDialogFragment)
        }
    }

    /**
     * Confirming only removes the account; this method does not rebuild the list.
     */
    fun showLogoutDialogPopup(account: IdAccount) {
        mainActivity?.run {
            val confirmDialogFragment = LogoutConfirmDialogFragment.newInstance(
                "account_confirm_heading",
                "account_confirm_description",
                "account_confirm_btn_confirm",
                "account_confirm_btn_cancel",
            )
            confirmDialogFragment.setOnConfirmListener {
                SupercellId.removeAccount(account.accountId)
            }
            showPopupDialog(confirmDialogFragment)
        }
    }

    companion object {
        const val analyticsViewName: String = "profile_selector"
    }


    /**
     * Describes how the activity shows this screen. isForcedLogin is read back through
     * backStackEntry and passed on to the login flows.
     */
    data class BackStackEntry(
        val isForcedLogin: Boolean = false,
        override val slideOnEnter: Boolean = false
    ) : BackStack.Entry(), KParcelable {
        override val bodyFragmentClass: Class<out BaseFragment> =
            ProfileSelectorFragment::class.java
        /**
         * This entry stays available in maintenance mode. For that case loadProfiles leaves shared
         * accounts out.
         */
        override val isShownOnMaintenanceMode: Boolean = true

        // Only isForcedLogin is parcelled; slideOnEnter falls back to false when restored.
        private constructor(parcel: Parcel) : this(parcel.readInt() != 0)

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isForcedLogin) 1 else 0)
        }

        override fun headFragmentClass(mainActivity: MainActivity) = HeadFragment::class.java

        override fun shouldHeadShowIconRain(mainActivity: MainActivity): Boolean = true

        /**
         * The activity's resources decide between the landscape and the regular navigation
         * fragment.
         */
        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out NavigationBaseFragment> =
            with(mainActivity.resources) {
                when {
                    isMobileLandscape -> LandscapeNavigationFragment::class.java
                    else -> NavigationFragment::class.java
                }
            }

        /**
         * The head is a third of the width, with integer division. For example, 1080 gives 360 and
         * 1000 gives 333.
         */
        override fun headHeight(mainActivity: MainActivity, width: Int, height: Int, statusBarHeight: Int): Int {
            return width * 1 / 3
        }

        companion object {
            /**
             * Android looks up this static CREATOR by name. It rebuilds entries through the
             * private Parcel constructor.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = parcelableCreator(::BackStackEntry)
        }
    }

    /**
     * Finds the ProfileSelectorFragment in the body container and forwards the back action to its
     * activity. If no such fragment exists, back does nothing.
     */
    class NavigationFragment : BackNavigationFragment() {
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

    /**
     * Back and close buttons for mobile landscape. The close button springs in after layout and is
     * hidden when there is more than one back-stack entry.
     */
    class LandscapeNavigationFragment : NavigationBaseFragment() {
        private val profileSelectorFragment: ProfileSelectorFragment?
            get() = fragmentManager?.fragments
                ?.filter { it.id == R.id.body }
                ?.filterIsInstance<ProfileSelectorFragment>()
                ?.firstOrNull()

        override fun getBackButton(): ImageButton? = view!!.findViewById(R.id.navigation_back_button)

        override fun getCloseButton(): ImageButton? = view!!.findViewById(R.id.navigation_close_button)

        override fun animateEntry(view: View) {
            // The spring-in delay is 500 ms when the resources report mobile landscape and 300 ms
            // otherwise.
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
            // The back button is the transition view. The entry animation waits for layout so the
            // button has its final size and position.
            setTransitionViews(listOf(backButton))

            view.afterLaidOut {
                animateEntry(view)
            }

            // The close button is hidden when there is more than one entry to go back to.
            closeButton?.apply {
                val mainActivity = this@LandscapeNavigationFragment.mainActivity
                // With no activity, the back stack size counts as 0, so the close button is shown.
                visibility = when {
                    (mainActivity?.backStackSize ?: 0) > 1 -> View.INVISIBLE
                    else -> View.VISIBLE
                }
            }

            // The superclass setup runs last, after the transition views and the close button's
            // visibility are set.
            super.onViewCreated(view, savedInstanceState)
        }
    }

    class HeadFragment : BaseFragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {

            return inflater.inflate(R.layout.fragment_profile_selector_head, container, false)
        }
    }

    /**
     * Both identity and contents are compared by titleKey alone, so a header with the same key
     * counts as unchanged.
     */
    internal data class HeaderFirstItemRow(val titleKey: String) : Row {
        override val layoutResId: Int = R.layout.fragment_profile_selector_list_header

        override fun areContentsTheSame(other: Row): Boolean =
            other is HeaderFirstItemRow && titleKey == other.titleKey

        override fun isTheSame(other: Row): Boolean =
            other is HeaderFirstItemRow && other.titleKey == titleKey
    }

    /**
     * An account that has a shared profile but no connected system for the current game. Tapping
     * it starts a token login or a login flow.
     */
    internal data class NotBoundProfileRow(
        val accounts: List<IdAccount>,
        val scid: AccountId,
        val name: String?,
        val image: ProfileImage,
        val connectedGames: List<String>
    ) : Row {
        /**
         * The secondary constructor takes scid first and builds the row from the profile.
         * Duplicate game names are dropped and the first occurrence of each is kept.
         */
        constructor(scid: AccountId, accounts: List<IdAccount>, profile: SharedProfile) : this(
            accounts,
            scid,
            profile.name,
            profile.profileImage,
            profile.connectedSystems.map { it.game }.distinct()
        )

        override val layoutResId: Int = R.layout.fragment_profile_selector_not_bound_profile_row_view

        /**
         * This is the first non-null email among the grouped shared accounts, or null if none has
         * one.
         */
        val email: String? = accounts.mapNotNull { it.email }.firstOrNull()

        // First non-empty scid token among the accounts.
        val sharedScidToken: String? =
            accounts.mapNotNull { account -> account.scidToken.takeIf { it.isNotEmpty() } }.firstOrNull()

        val tag: String
            get() = scid.tag

        /**
         * The token is compared along with the shown fields because the tap handler reads it. A
         * row whose token changed is therefore rebound.
         */
        override fun areContentsTheSame(other: Row): Boolean {
            if (other !is NotBoundProfileRow) return false

            return name == other.name
                    && image == other.image
                    && connectedGames == other.connectedGames
                    && sharedScidToken == other.sharedScidToken
        }

        override fun isTheSame(other: Row): Boolean = other is NotBoundProfileRow && scid == other.scid
    }

    /** The rows after the accounts: log in with another account, and register a new one. */
    internal object OtherAccountsRow : Row {
        override val layoutResId: Int = R.layout.fragment_profile_selector_button_row_view
        /**
         * Each of these rows is a single object, so identity serves as both sameness and content
         * equality.
         */
        override fun isTheSame(other: Row): Boolean = other === this
        override fun areContentsTheSame(other: Row): Boolean = other === this
    }

    /**
     * Added only when registering is offered. It uses the same layout as OtherAccountsRow; the
     * adapter sets the icon, label and click action to tell them apart.
     */
    internal object RegisterRow : Row {
        override val layoutResId: Int = R.layout.fragment_profile_selector_button_row_view
        override fun isTheSame(other: Row): Boolean = other === this
        override fun areContentsTheSame(other: Row): Boolean = other === this
    }

    /** Closes a section of the list. */
    internal object BottomRow : Row {
        /**
         * Added after the connect section and after the switch section.
         */
        override val layoutResId: Int = R.layout.fragment_profile_selector_bottom_row_view
        override fun isTheSame(other: Row): Boolean = other === this
        override fun areContentsTheSame(other: Row): Boolean = other === this
    }

    /**
     * Binds every row kind the fragment builds. It reads the fragment for activity access and for
     * the forced-login flag.
     */
    internal class AccountsAdapter(
        fragment: ProfileSelectorFragment,
        data: List<Row>
    ) : FragmentRowAdapter<ProfileSelectorFragment>(fragment, data) {

        // Digit count and the width measured for it
        private var cachedScoreWidth: Pair<Int, Int> = Pair(0, 0)

        /**
         * A one-entry cache keyed by digit count. Every ProfileRow in a build shares one
         * scoreDigits value, so the width is usually measured once. It measures a string of zeros,
         * for example "000" for 3 digits, and rounds up. The starting pair makes 0 digits return
         * width 0 without measuring. The cache is not keyed by text view, so it reuses the first
         * view's paint.
         */
        private fun getScoreMinWidth(textView: TextView, digits: Int): Int {
            val isCached = cachedScoreWidth.first == digits
            if (isCached) return cachedScoreWidth.second

            val digitsMax = CharArray(digits) { '0' }
            val maxText = String(digitsMax)
            val paint = textView.paint
            val textWidth = ceil(paint.measureText(maxText)).toInt()
            cachedScoreWidth = Pair(digits, textWidth)
            return textWidth
        }

        /**
         * Views are recycled, so each branch sets every visibility, text and listener it uses in
         * both directions, rather than relying on layout defaults.
         */
        override fun onBindViewHolder(holder: RowViewHolder, position: Int, item: Row) {
            val itemView = holder.containerView
            when (item) {
                is HeaderFirstItemRow -> {
                    // The header text is set only when the layout's root is itself a TextView.
                    val title = (itemView as? TextView)
                    if (title != null) {
                        title.setTextKey(item.titleKey)
                    }
                }
                is SectionHeaderRow -> {
                    val title = itemView.findViewById<TextView>(R.id.title)!!
                    title.setTextKey(item.titleKey)
                }
                is OtherAccountsRow -> {
                    val normalImageKey = "account_switcher_icon_login.png"
                    itemView.findViewById<ImageView>(R.id.iconView)!!.apply {
                        setSrcKey(normalImageKey)
                    }
                    itemView.findViewById<TextView>(R.id.labelView)!!.apply {
                        setTextKey("switch_other_accounts_login")
                    }
                    itemView.findViewById<ConstraintLayout>(R.id.buttonView)!!.apply {
                        // The login flow starts with no pending login and carries the fragment's
                        // forced-login flag. Without an activity, the tap is only tracked.
                        setOnClickListener {
                            SupercellId.sharedServices.analytics.trackClick("profile_selector", "login")
                            val activity = fragment.mainActivity ?: return@setOnClickListener
                            activity.push(
                                activity.loginFlowBackStackEntry(
                                    null,
                                    fragment.isForcedLogin
                                )
                            )
                        }
                    }
                    val tag = Unit
                    itemView.findViewById<ConstraintLayout>(R.id.buttonView)!!
                        .setTag(R.id.loginButton, tag)
                }
                is RegisterRow -> {
                    val normalImageKey = "account_switcher_icon_register.png"
                    itemView.findViewById<ImageView>(R.id.iconView)!!.apply {
                        setSrcKey(normalImageKey)
                    }
                    itemView.findViewById<TextView>(R.id.labelView)!!.apply {
                        setTextKey("switch_other_accounts_register")
                    }
                    itemView.findViewById<ConstraintLayout>(R.id.buttonView)!!.apply {
                        setOnClickListener {
                            SupercellId.sharedServices.analytics.trackClick("profile_selector", "register")
                            val activity = fragment.mainActivity ?: return@setOnClickListener
                            // The register flow starts with no pending login.
                            activity.push(activity.registerFlowBackStackEntry(null))
                        }
                    }
                    val tag = Unit
                    itemView.findViewById<ConstraintLayout>(R.id.buttonView)!!
                        .setTag(R.id.register, tag)
                }
                is NotBoundProfileRow -> {
                    itemView.findViewById<ShapeableImageView>(R.id.sharedAvatarImageView)!!
                        .setProfileImage(item.image)
                    // When there is no name, the tag is shown in gray instead of black.
                    itemView.findViewById<TextView>(R.id.sharedProfileName)!!.text =
                        item.name ?: item.tag
                    itemView.findViewById<TextView>(R.id.sharedProfileName)!!.setTextColor(
                        ContextCompat.getColor(itemView.context, if (item.name == null) R.color.gray40 else R.color.black)
                    )

                    val iconSize = itemView.context.resources
                        .getDimensionPixelSize(R.dimen.ingame_friend_list_game_icon_size)
                    val gameIcons = itemView.findViewById<LinearLayout>(R.id.gameIcons)!!
                    // Existing ImageView children are reused as icons. Extra games get new views
                    // sized iconSize with a 4dp end margin, and spare children are removed. With 2
                    // children and 3 games, both are reused and 1 is added. With 3 children and 1
                    // game, 1 is reused and 2 are removed.
                    val placeholderImageViewList = (0 until gameIcons.childCount)
                        .mapNotNull { gameIcons.getChildAt(it) }
                        .mapNotNull { it as? ImageView }

                    item.connectedGames.forEachIndexed { index, game ->
                        val imageView = placeholderImageViewList.getOrNull(index) ?: ImageView(
                            itemView.context
                        ).also {
                            val marginParams =
                                ViewGroup.MarginLayoutParams(iconSize, iconSize).also { lp ->
                                    MarginLayoutParamsCompat.setMarginEnd(lp, 4.dp.toInt())
                                }
                            it.layoutParams = marginParams
                            itemView.findViewById<LinearLayout>(R.id.gameIcons)!!.addView(it)
                        }

                        imageView.setSrcKey("AppIcon_$game.png")
                    }
                    // Remove placeholder icons left over beyond the connected games
                    placeholderImageViewList.drop(item.connectedGames.size).forEach { view ->
                        itemView.findViewById<LinearLayout>(R.id.gameIcons)!!.removeView(view)
                    }

                    itemView.findViewById<ConstraintLayout>(R.id.sharedProfileAccountView)!!
                        .setOnClickListener {
                            val id = SupercellId
                            id.sharedServices.analytics.trackClick("profile_selector", "load_shared_profile")
                            val activity = fragment.mainActivity ?: return@setOnClickListener

                            // Detect is local not bound shared account can logged in by share scid token
                            val canLoginByToken = item.sharedScidToken != null &&
                                !id.sharedServices.configuration.isYoungPlayer

                            activity.push(
                                when {
                                    canLoginByToken -> TokenLoginFlowFragment.BackStackEntry(
                                        item.email,
                                        item.sharedScidToken!!,
                                        false
                                    )
                                    else -> activity.loginFlowBackStackEntry(
                                        IdPendingLogin(item.email, true, false)
                                    )
                                }
                            )
                        }
                }
                is ProfileRow -> {
                    // A profile row for a local account or a bound shared account. It binds
                    // avatar, name, nickname, level text, score and two taps: load or log in, and
                    // remove.
                    val id = SupercellId
                    val conf = id.sharedServices.configuration
                    val game = conf.game
                    val currentGameNormalKey = "AppIcon_$game.png"

                    itemView.findViewById<ShapeableImageView>(R.id.avatarImageView)!!
                        .setProfileImage(item.image)
                    itemView.findViewById<TextView>(R.id.profileName)!!.text = item.name ?: item.tag
                    itemView.findViewById<TextView>(R.id.profileName)!!.setTextColor(
                        ContextCompat.getColor(itemView.context, if (item.name == null) R.color.gray40 else R.color.black)
                    )

                    // The username is preferred, then the app account. The nickname row is shown
                    // only when the result is not null or blank.
                    val nickName = item.username ?: item.appAccount
                    itemView.findViewById<LinearLayout>(R.id.systemNicknameContainer)!!.run {
                        visibility = when {
                            nickName.isNullOrBlank().not() -> View.VISIBLE
                            else -> View.GONE
                        }
                    }
                    itemView.findViewById<ImageView>(R.id.gameIconView)!!.apply {
                        setSrcKey(currentGameNormalKey)
                    }
                    itemView.findViewById<TextView>(R.id.systemNicknameLabel)!!.apply {
                        text = nickName
                    }

                    itemView.findViewById<ConstraintLayout>(R.id.profileAccountView)!!
                        .setOnClickListener {
                            val id = SupercellId
                            id.sharedServices.analytics.trackClick("profile_selector", "load_profile")

                            // Three cases. A local account with no error and a non-empty token is
                            // loaded directly, and the screen is dismissed. A local account with
                            // an error or an empty token shows "login_expired", then starts a
                            // token login or a login flow that keeps the account's rememberMe.
                            // With no local account but some shared accounts, the same choice is
                            // made with rememberMe true. Otherwise the tap does nothing.
                            val account = item.localAccount
                            if (account != null) {
                                if (account.error.isNullOrEmpty() && account.scidToken.length > 0) {
                                    id.loadAccount(item.email, account.scidToken, true)
                                    id.dismiss()
                                } else {
                                    fragment.mainActivity?.showErrorMessagePopup("login_expired")

                                    fragment.mainActivity?.let { activity ->
                                        activity.push(
                                            when {
                                                item.sharedScidToken != null && !id.sharedServices.configuration.isYoungPlayer -> {
                                                    TokenLoginFlowFragment.BackStackEntry(
                                                        item.email,
                                                        item.sharedScidToken,
                                                        true
                                                    )
                                                }
                                                else -> activity.loginFlowBackStackEntry(
                                                    IdPendingLogin(item.email, account.rememberMe, false)
                                                )
                                            }
                                        )
                                    }
                                }
                            } else if (item.sharedAccounts.isNotEmpty()) {
                                fragment.mainActivity?.let { activity ->
                                    activity.push(
                                        when {
                                            item.sharedScidToken != null && !id.sharedServices.configuration.isYoungPlayer -> {
                                                TokenLoginFlowFragment.BackStackEntry(
                                                    item.email,
                                                    item.sharedScidToken,
                                                    true
                                                )
                                            }
                                            else -> activity.loginFlowBackStackEntry(
                                                IdPendingLogin(item.email, true, false)
                                            )
                                        }
                                    )
                                }
                            }
                        }

                    itemView.findViewById<ImageView>(R.id.deleteAccountCross)!!.apply {
                        setImageDrawable(PathDrawable.Companion.newDeleteRowButton(itemView.context))
                    }
                    itemView.findViewById<ImageView>(R.id.deleteAccountButton)!!
                        .setOnClickListener {
                            val id = SupercellId
                            id.sharedServices.analytics.trackClick("profile_selector", "remove_profile")

                            val account = item.localAccount
                            val currentAccount = id.sharedServices.currentAccount

                            // The logout dialog appears when the row's local account matches the
                            // current account according to ProfileSelectorFragmentKt.isTheSame.
                            // Any other row, including one with no local account, gets the forget
                            // dialog.
                            when {
                                account != null && currentAccount != null && ProfileSelectorFragmentKt.isTheSame(
                                    currentAccount, account
                                ) -> {
                                    fragment.showLogoutDialogPopup(account)
                                }
                                else -> {
                                    fragment.showForgetAccountDialogPopup(item)
                                }
                            }
                        }

                    // Progress values are keyed "1", "2" and so on by position. For example, [5,
                    // 12] becomes {"1"→5, "2"→12}, for the game-specific text key.
                    val correctedProgress = item.progress?.mapIndexed { index, value ->
                        Pair((index + 1).toString(), value)
                    }?.toMap()

                    when {
                        correctedProgress != null -> {
                            itemView.findViewById<TextView>(R.id.systemProgressLabel)!!.apply {
                                // The label starts hidden and is only made visible by the callback
                                // handed to setTextKey.
                                visibility = View.GONE
                                setTextKey(
                                    "switch_player_level_info_$game",
                                    correctedProgress,
                                    replacementsCallback = { visibility = View.VISIBLE }
                                )
                            }
                        }
                        else -> {
                            itemView.findViewById<TextView>(R.id.systemProgressLabel)!!.apply {
                                visibility = View.GONE
                            }
                        }
                    }

                    // The score sits in a column at least as wide as maxLevelDigits zeros, so
                    // shorter scores line up with the longest. When there is no score, the whole
                    // container is hidden.
                    item.score?.let { score ->
                        itemView.findViewById<TextView>(R.id.scoreTextView)!!.apply {
                            text = score.toString()
                            val minWidth =
                                getScoreMinWidth(this, item.scoreDigits)
                            minimumWidth = minWidth
                        }

                        itemView.findViewById<ImageView>(R.id.scoreIconView)!!.apply {
                            setSrcKey(
                                "score_icon_$game.png"
                            )
                        }
                        itemView.findViewById<LinearLayout>(R.id.scoreContainer)!!.apply {
                            visibility = View.VISIBLE
                        }
                    } ?: run {
                        itemView.findViewById<LinearLayout>(R.id.scoreContainer)!!.apply {
                            visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
