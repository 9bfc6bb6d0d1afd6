package com.sellerex.id.ui.profileselector

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sellerex.id.IdAccount
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.api.SharedProfile
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.ConfirmDialogFragment
import com.sellerex.id.ui.LogoutConfirmDialogFragment
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.backStackEntry
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.Row
import com.sellerex.id.util.TopRow
import com.sellerex.id.util.emptyStringsLast
import com.sellerex.id.util.initSingleTabButton
import com.sellerex.id.util.storage.ProfileStorage
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.util.successUiWith

import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.max

class ProfileSelectorFragment : BaseFragment() {
    /**
     * A null value means profiles are still loading: the progress bar is shown and the list is
     * hidden. The adapter receives null too.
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
            (view?.findViewById<RecyclerView>(R.id.profileList)?.adapter as? AccountsAdapter)?.update(value)
        }

    private var localAccounts: List<IdAccount> = emptyList()
    private var sharedAccounts: List<IdAccount> = emptyList()
    private var profileByScid: Map<AccountId, SharedProfile> = emptyMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SupercellId.sharedServices.analytics.setCurrentScreen(analyticsViewName)

        view.findViewById<View>(R.id.saved_logins).initSingleTabButton("switch_heading", "tab_icon_id.png", "tab_icon_gear.png")

        // Re-running the setter brings list and progress bar visibility in line with the current
        // rows. Before the view existed the setter had no view to update.
        rows = rows

        view.findViewById<RecyclerView>(R.id.profileList).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.profileList).layoutManager = LinearLayoutManagerWrapper(context)
        view.findViewById<RecyclerView>(R.id.profileList).adapter = AccountsAdapter(this, rows ?: emptyList())

        loadProfiles()
    }

    private fun loadProfiles() {
        // Without a context, nothing is loaded and rows stay null.
        val context = this.context ?: return
        val localAccounts = SupercellId.accounts
            .toMutableList()
        // A null maintenanceMode, for example when there is no main activity, also skips shared
        // accounts.
        val sharedAccounts: List<IdAccount> = if (mainActivity?.maintenanceMode == false) {
            SupercellId.sharedServices.sharedAccounts
        } else {
            emptyList()
        }

        val accounts = localAccounts + sharedAccounts

        // With no accounts at all, nothing is fetched and the screen hands off to registration or
        // login.
        if (accounts.isEmpty()) {
            checkIfNoSavedOrSharedAccounts()
            return
        }

        // Cached profiles and shared profiles both rebuild the rows from the same account lists.
        // Whichever result is handled last decides what is shown.
        ProfileStorage.getCachedProfiles(context, accounts.map { it.accountId }.toList())
            .successUiWith(this) { fragment, profiles ->
                fragment.updateRows(localAccounts, sharedAccounts, profiles)
            }

        if (mainActivity?.maintenanceMode == false) {
            // Empty tokens are dropped before the request.
            val validScids = localAccounts
                .map { it.scidToken }
                .filter { it.isNotEmpty() }

            // one token per shared supercell id, after the local ones
            ProfileStorage.getSharedProfiles(validScids.plus(sharedAccounts.groupBy { it.supercellId }
                .mapNotNull { it.value.find { account -> account.scidToken.isNotEmpty() }?.scidToken })
            ).subscribeUiWith(this, { fragment, profiles ->
                fragment.updateRows(localAccounts, sharedAccounts, profiles)
            }, onError = { _, _ -> })
        }
    }

    fun checkIfNoSavedOrSharedAccounts() {
        // True when rows are still null or hold no ProfileRow, so navigation can also happen
        // before any profiles have loaded.
        if (rows?.none { it is ProfileRow } != false) {
            val hasNotBoundProfiles = rows?.any { it is NotBoundProfileRow } == true
            // The flag is read now but navigation is posted to the main looper, so the fragment is
            // replaced only after the current call returns.
            Handler(Looper.getMainLooper()).post {
                // With the register button shown, the user stays here only if there are not-bound
                // profiles to connect. Without it, the login flow always replaces this screen.
                if (showRegisterButton && !hasNotBoundProfiles) {
                    mainActivity?.replace(AuthenticationFragment.BackStackEntry())
                } else if (!showRegisterButton) {
                    mainActivity?.let { it.replace(it.loginFlowBackStackEntry(forcedLogin = isForcedLogin)) }
                }
            }
        }
    }

    private val isForcedLogin: Boolean
        get() {
            return backStackEntry<BackStackEntry>()?.isForcedLogin ?: false
        }

    private val showRegisterButton: Boolean
        get() {
            val supercellId = SupercellId
            return supercellId.sharedServices.configuration.hasGameAccountToken &&
                !supercellId.sharedServices.isLoggedInWithRegisteredAccount &&
                !isForcedLogin
        }

    fun removeAccountRow(accountId: AccountId) {
        // The stored lists are filtered, so a later removal starts from the already reduced state.
        val updatedLocalAccounts: List<IdAccount> = localAccounts.filterNot { it.accountId == accountId }
        val updatedSharedAccounts: List<IdAccount> = sharedAccounts.filterNot { it.accountId == accountId }
        val updatedProfileByScid: Map<AccountId, SharedProfile> = profileByScid.filterNot { it.key == accountId }
        updateRows(updatedLocalAccounts, updatedSharedAccounts, updatedProfileByScid)
        checkIfNoSavedOrSharedAccounts()
    }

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
        // Maps each account to its connected system for the configured game, or to null if the
        // profile has none for it.
        val scidByAccountId: Map<AccountId, IdConnectedSystem?> = profileByScid.mapValues { (_, profile) ->
            profile.connectedSystems.firstOrNull { it.game == SupercellId.sharedServices.configuration.game }
        }

        val localAccountIds: List<AccountId> = localAccounts.map { it.accountId }

        val boundRemoteAccountIds: List<AccountId> = sharedAccountsByAccountId.keys
            .filter { scidByAccountId[it] != null }

        // filter other remote accounts
        val notBoundRemoteAccountIds: List<AccountId> = sharedAccountsByAccountId.keys
            .filter { scidByAccountId[it] == null
                && localProfileByAccountId[it] == null
                && profileByScid.containsKey(it) }
            .toList()

        val notBoundRemoteRows: List<NotBoundProfileRow> = notBoundRemoteAccountIds.mapNotNull {
            val accounts = sharedAccountsByAccountId[it] ?: return@mapNotNull null
            val sharedProfileForAccount = profileByScid[it] ?: return@mapNotNull null

            NotBoundProfileRow(
                accountId = it,
                accounts = accounts,
                profile = sharedProfileForAccount
            )
        }

        // TopRow is always first. The other-accounts rows and the optional RegisterRow always come
        // last.
        var updatedRows: List<Row> = listOf(TopRow)

        // The connect section and its tab title are used only when registering is possible and
        // there is something to connect.
        if (showRegisterButton && notBoundRemoteRows.isNotEmpty()) {
            updatedRows = updatedRows.plus(HeaderFirstItemRow("switch_heading_connect"))
            val collator = SupercellId.sharedServices.configuration.collator
            // sortedWith is stable, so the second sort keeps the collator order among rows it
            // ranks equal.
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
            val levels = scidByAccountId.mapNotNull { it.value?.score?.toInt()?.absoluteValue }
            // Digits of the largest absolute score, at least 1. A max of 99 gives ceil(log10(100))
            // = 2, 100 gives ceil(2.004) = 3, and 0 gives 1. With no scores it is 0.
            val maxLevelDigits = (levels.maxOrNull()?.let { max(1, ceil(log10(it.toDouble() + 1.0)).toInt()) } ?: 0)
            // When the connect section comes first, the switch list gets a section header instead
            // of a first-item header.
            updatedRows = updatedRows.plus( if (showRegisterButton && notBoundRemoteRows.isNotEmpty() ) {
                SectionHeaderRow("switch_switch_heading")
            } else {
                HeaderFirstItemRow("switch_heading_switch")
            })

            updatedRows = updatedRows.plus(localAccountIds.map {
                ProfileRow(
                    accountId = it,
                    localProfile = localProfileByAccountId[it],
                    remoteAccounts = sharedAccountsByAccountId[it] ?: emptyList(),
                    scid = scidByAccountId[it],
                    profile = profileByScid[it],
                    maxLevelDigits = maxLevelDigits,
                )
            }).plus(boundRemoteAccountIds.map {
                ProfileRow(
                    accountId = it,
                    localProfile = localProfileByAccountId[it],
                    remoteAccounts = sharedAccountsByAccountId[it] ?: emptyList(),
                    scid = scidByAccountId[it],
                    profile = profileByScid[it],
                    maxLevelDigits = maxLevelDigits,
                )
            }.sortedWith(compareBy(SupercellId.sharedServices.configuration.collator) { it.name })
                .sortedWith { a, b -> emptyStringsLast(a.name, b.name) })
            updatedRows = updatedRows.plus(BottomRow)
        }

        updatedRows = updatedRows.plus(SectionHeaderRow("switch_other_accounts_heading"))
        updatedRows = updatedRows.plus(OtherAccountsRow)

        if (showRegisterButton) {
            updatedRows = updatedRows
                .plus(RegisterRow)
        }
        rows = updatedRows
    }

    fun showForgetAccountDialogPopup(profileRow: ProfileRow) {
        mainActivity?.run {
            val confirmDialogFragment = ConfirmDialogFragment.Builder("switch_forget_confirm_heading", "switch_forget_confirm_btn_confirm", "switch_forget_confirm_btn_cancel")
                .textKey("switch_forget_confirm_description")
                .build()
            confirmDialogFragment.setOnConfirmListener {
                // forget accounts
                for (account in profileRow.remoteAccounts) {
                    SupercellId.forget(account)
                }
                // Once the rows are rebuilt, this may navigate away if no ProfileRow remains.
                removeAccountRow(profileRow.accountId)
            }

            showPopupDialog(confirmDialogFragment)
        }
    }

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
}
