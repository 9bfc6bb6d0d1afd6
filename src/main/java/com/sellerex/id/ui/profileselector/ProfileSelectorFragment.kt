/*
 * Shows an account chooser: a list of saved profiles, profiles seen through account sharing, and
 * login and register buttons. The view model supplies `Row` items. Each time it emits, `onStart`
 * swaps them into `AccountsAdapter` and redraws the whole list. `onBindViewHolder` picks a
 * layout-specific binding by row type and attaches click handlers. The handlers load a saved
 * session, push a login, token-login or register flow onto the main activity, or open the remove
 * or logout dialogs that this fragment owns. The adapter is created once per fragment and lives
 * longer than any single view, so it is attached again in `onViewCreated` and detached in
 * `onDestroyView`.
 */
package com.sellerex.id.ui.profileselector

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.IdAccount
import com.sellerex.id.IdLoginDetails
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.analytics.Analytics
import com.sellerex.id.drawable.PathDrawable
import com.sellerex.id.ui.getMainActivity
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.ui.tokenlogin.TokenLoginFlowFragment
import com.sellerex.id.util.FragmentRowAdapter
import com.sellerex.id.util.Row
import com.sellerex.id.util.RowAdapter.RowViewHolder
import com.sellerex.id.util.getDp
import j0.n_2
import kotlin.math.ceil
import y.h_2

internal class ProfileSelectorFragment : BaseFragment() {

    /**
     * A back-stack entry that holds nothing but the fragment class, so writing and restoring it
     * through a `Parcel` keeps no extra state.
     */
    class BackStackEntry() : SimpleBackStackEntry(ProfileSelectorFragment::class.java) {
        /**
         * Reads nothing from the parcel; it only exists so `CREATOR` can rebuild an entry with the
         * same shape as the no-argument one.
         */
        private constructor(parcel: Parcel) : this()

        companion object {
            // Android looks up a static field named `CREATOR` when unparcelling, which is why
            // `@JvmField` exposes it as a plain field instead of a companion getter.
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Read fresh from the configuration on every access, so the back handler and the login button
     * always see the current value rather than one captured at creation.
     */
    val isForcedLogin get() = configuration().isForcedLogin()

    private val viewModel by viewModels { vmFactory }

    /**
     * Starts empty and gets its rows only from the view model observer in `onStart`; it is kept
     * across view recreation because it is a fragment field.
     */
    private val adapter = AccountsAdapter(this, emptyList())

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The profile button starts hidden; the observer below may hide it again, but nothing in
        // this file shows it.
        topView.setButtonProfileVisible(false, false)
        topView.setButtonSupportVisible(true, false)

        binding?.recyclerView?.adapter = adapter
        // Needed because the adapter survives view destruction and may already hold rows from an
        // earlier view, which the new `RecyclerView` must draw at once.
        adapter.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()

        // Every emission replaces the whole row list and redraws everything, so the adapter never
        // diffs and items are never updated in place.
        observe(viewModel.viewModelLiveData) { viewModel ->
            adapter.items = viewModel.rows
            adapter.notifyDataSetChanged()
            // With no `RegisterRow` in the list, the profile button is hidden; when one is
            // present, the button keeps whatever state it already had.
            if (viewModel.rows.none { it is RegisterRow }) {
                topView.setButtonProfileVisible(visible = false)
            }
            topView.setButtonSupportVisible(viewModel.hasSupport)
        }
    }

    override fun onDefaultBinding(): FragmentFullscreenBinding = FragmentFullscreenBinding.inflate(
        layoutInflater
    ).also {
        it.topView.setOnBackPressed {
            // Under forced login the back press does nothing, so the user cannot leave the
            // selector without picking or creating an account.
            if (!isForcedLogin) {
                getMainActivity()?.exit()
            }
        }
        it.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the long-lived adapter from the dying `RecyclerView` so the old view hierarchy
        // is not held through it; `onViewCreated` attaches it again.
        binding?.recyclerView?.adapter = null
    }

    /**
     * Asks before removing a saved account from this device; cancelling does nothing, and a row
     * without a local account shows the dialog but removes nothing.
     */
    fun showForgetAccountDialogPopup(row: ProfileRow) {
        val account = row.localAccount

        getMainActivity()?.showDialogPopup(
            message = getLocalizedText("popup_message_remove"),
            choices = listOf(
                DialogChoice(
                    id = "popup_button_remove",
                    onSelected = {
                        if (account != null) {
                            SupercellId.forgetAccount(row.localAccount)
                        }
                    }
                ),
                DialogChoice(
                    id = "popup_button_cancel",
                    isCancel = true
                )
            )
        )
    }

    /**
     * Used for the account that is currently signed in. When analytics is disabled, confirming
     * only forgets the account. Otherwise it calls `logout` with `true`.
     */
    fun showLogoutDialogPopup(account: IdAccount) {
        getMainActivity()?.showDialogPopup(
            message = getLocalizedText("popup_message_logout"),
            choices = listOf(
                DialogChoice(
                    id = "popup_button_logout",
                    onSelected = {
                        if (!Analytics.isEnabled()) {
                            SupercellId.forgetAccount(account)
                        } else {
                            SupercellId.logout(account, true)
                        }
                    }
                ),
                DialogChoice(
                    id = "popup_button_cancel",
                    isCancel = true
                )
            )
        )
    }

    /**
     * One saved or remote profile. `localAccount` decides the click path: present means a stored
     * session to resume, null means login through `sharedAccounts`. A null `score` hides the score
     * block and a null `progress` hides the level label. `scoreDigits` sizes the score column.
     */
    data class ProfileRow(
        val localAccount: IdAccount?,
        val email: String,
        val username: String?,
        val name: String?,
        val tag: String?,
        val image: String,
        val score: Int?,
        val scoreDigits: Int,
        val progress: List<String>?,
        val appAccount: String?,
        val localLockCount: Int?,
        val localGamerLockId: String?,
        val remoteLockCount: Int?,
        val remoteGamerLockId: String?,

        val lockModifierDate: Int?,
        val lastLoggedDate: Int?,

        val isSuspended: Boolean?,

        val sharedAccounts: List<SharedAccountPeek>,
        val sharedScidToken: String?,
        val connectedGames: List<String>
    ) : Row

    /**
     * A profile reachable only through account sharing and not stored on this device. A tap always
     * starts a token or password login for `email`, never a direct load.
     */
    data class NotBoundProfileRow(
        val name: String?,
        val tag: String?,
        val image: String,
        val remoteLockCount: Int?,
        val remoteGamerLockId: String?,
        val email: String,
        val username: String?,
        val connectedGames: List<String>,
        val originatedAppId: String?,
        val sharedScidToken: String?
    ) : Row

    /**
     * Bound into a layout whose root view is itself the title `TextView`, unlike
     * `SectionHeaderRow`, which looks up a child view.
     */
    data class HeaderFirstItemRow(
        val titleKey: String
    ) : Row

    data class SectionHeaderRow(
        val titleKey: String
    ) : Row

    /**
     * `index` plays no part in binding here; as a data class field it only makes otherwise equal
     * rows compare as different.
     */
    data class LoginRow(val index: Int) : Row

    data class RegisterRow(val index: Int) : Row

    /**
     * Binds all six row types into their views. Because views are recycled, every branch sets each
     * visibility it touches in both directions, so a view does not keep state left by an earlier
     * row.
     */
    class AccountsAdapter(
        fragment: ProfileSelectorFragment,
        data: List<Row>
    ) : FragmentRowAdapter<ProfileSelectorFragment>(fragment, data) {

        // Digit count and the width measured for it
        private var cachedScoreWidth: Pair<Int, Int> = Pair(0, 0)

        /**
         * Returns the pixel width of `digits` zeros in the view's current font, so scores with the
         * same digit count line up. Example: `digits` 3 measures "000", and a score of 7 is padded
         * to that width.
         */
        private fun getScoreMinWidth(textView: TextView, digits: Int): Int {
            // Only one entry is cached and it is keyed by digit count alone. Alternating digit
            // counts therefore re-measure each time, and a width measured with one `TextView`'s
            // paint is reused for another.
            val isCached = cachedScoreWidth.first == digits
            if (isCached) return cachedScoreWidth.second

            val digitsMax = CharArray(digits) { '0' }
            val maxText = String(digitsMax)
            val paint = textView.paint
            // Rounded up so the fractional width the paint reports never makes the minimum width
            // too small by a pixel.
            val textWidth = ceil(paint.measureText(maxText)).toInt()
            cachedScoreWidth = Pair(digits, textWidth)
            return textWidth
        }

        override fun onBindViewHolder(holder: RowViewHolder, position: Int, item: Row) {
            val itemView = holder.containerView
            when (item) {
                is HeaderFirstItemRow -> {
                    // A safe cast: if the layout root is not a `TextView`, the header is left
                    // unbound instead of crashing.
                    val title = (itemView as? TextView)
                    if (title != null) {
                        title.setTextKey(item.titleKey)
                    }
                }
                is SectionHeaderRow -> {
                    val title = itemView.findViewById<TextView>(R.id.title)
                    title.setTextKey(item.titleKey)
                }
                is LoginRow -> {
                    val normalImageKey = "account_switcher_icon_login.png"
                    itemView.findViewById<ImageView>(R.id.iconView).apply {
                        setSrcKey(normalImageKey)
                    }
                    itemView.findViewById<TextView>(R.id.labelView).apply {
                        setTextKey("switch_other_accounts_login")
                    }
                    itemView.findViewById<ConstraintLayout>(R.id.buttonView).apply {
                        setOnClickListener {
                            // The click is tracked before the activity check, so it is counted
                            // even when no main activity is available and nothing opens.
                            SupercellId.sharedServices.analytics.trackClick("profile_selector", "login")
                            val activity = fragment.getMainActivity() ?: return@setOnClickListener
                            // Passes `isForcedLogin` along with no preset login details, so the
                            // login flow knows whether backing out of it is allowed.
                            activity.push(
                                activity.loginFlowBackStackEntry(
                                    null,
                                    fragment.isForcedLogin
                                )
                            )
                        }
                    }
                    val tag = Unit
                    itemView.findViewById<ConstraintLayout>(R.id.buttonView)
                        .setTag(R.id.loginButton, tag)
                }
                is RegisterRow -> {
                    val normalImageKey = "account_switcher_icon_register.png"
                    itemView.findViewById<ImageView>(R.id.iconView).apply {
                        setSrcKey(normalImageKey)
                    }
                    itemView.findViewById<TextView>(R.id.labelView).apply {
                        setTextKey("switch_other_accounts_register")
                    }
                    itemView.findViewById<ConstraintLayout>(R.id.buttonView).apply {
                        setOnClickListener {
                            SupercellId.sharedServices.analytics.trackClick("profile_selector", "register")
                            val activity = fragment.getMainActivity() ?: return@setOnClickListener
                            activity.push(activity.registerFlowBackStackEntry(null))
                        }
                    }
                    val tag = Unit
                    itemView.findViewById<ConstraintLayout>(R.id.buttonView)
                        .setTag(R.id.register, tag)
                }
                is NotBoundProfileRow -> {
                    itemView.findViewById<ShapeableImageView>(R.id.sharedAvatarImageView)
                        .setProfileImage(item.image)
                    itemView.findViewById<TextView>(R.id.sharedProfileName).text =
                        item.name ?: item.tag
                    // The tag is shown in gray when there is no name, and the real name in black.
                    itemView.findViewById<TextView>(R.id.sharedProfileName).setTextColor(
                        h_2.b(itemView.context, if (item.name == null) R.color.gray40 else R.color.black)
                    )

                    // Icons are sized from a dimension resource so that views created below match
                    // the ones already in the layout.
                    val iconSize = itemView.context.resources
                        .getDimensionPixelSize(R.dimen.ingame_friend_list_game_icon_size)
                    val gameIcons = itemView.findViewById<LinearLayout>(R.id.gameIcons)
                    // Taken before any new views are added, so this list holds only the
                    // `ImageView` children the layout (or an earlier bind) already had.
                    val placeholderImageViewList = (0 until gameIcons.childCount)
                        .mapNotNull { gameIcons.getChildAt(it) }
                        .mapNotNull { it as? ImageView }

                    // Reuses existing icon views by position and creates more only when there are
                    // too few. Example: 2 existing children and 4 games reuse both and add 2 more.
                    // Those added views stay as children, so the next bind sees them as existing
                    // views.
                    item.connectedGames.forEachIndexed { index, game ->
                        val imageView = placeholderImageViewList.getOrNull(index) ?: ImageView(
                            itemView.context
                        ).also {
                            val marginParams =
                                ViewGroup.MarginLayoutParams(iconSize, iconSize).also { lp ->
                                    n_2.h(lp, 4.getDp().toInt())
                                }
                            it.layoutParams = marginParams
                            // New icons go at the end of the container, after the reused ones, so
                            // icon order follows `connectedGames`.
                            itemView.findViewById<LinearLayout>(R.id.gameIcons).addView(it)
                        }

                        imageView.setSrcKey("AppIcon_$game.png")
                    }
                    // Remove placeholder icons left over beyond the connected games
                    placeholderImageViewList.drop(item.connectedGames.size).forEach { view ->
                        itemView.findViewById<LinearLayout>(R.id.gameIcons).removeView(view)
                    }

                    itemView.findViewById<ConstraintLayout>(R.id.sharedProfileAccountView)
                        .setOnClickListener {
                            val id = SupercellId
                            id.sharedServices.analytics.trackClick("profile_selector", "load_shared_profile")
                            val activity = fragment.getMainActivity() ?: return@setOnClickListener

                            // Detect is local not bound shared account can logged in by share scid token
                            val canLoginByToken = item.sharedScidToken != null &&
                                !id.sharedServices.configuration.isYoungPlayer

                            activity.push(
                                when {
                                    canLoginByToken -> TokenLoginFlowFragment.BackStackEntry(
                                        item.email,
                                        item.sharedScidToken!!,
                                        isError = false
                                    )
                                    else -> activity.loginFlowBackStackEntry(
                                        IdLoginDetails(
                                            item.email,
                                            askForRememberMe = true,
                                            auxLogin = false
                                        )
                                    )
                                }
                            )
                        }
                }
                is ProfileRow -> {
                    val id = SupercellId
                    val conf = id.sharedServices.configuration
                    val game = conf.game
                    // The game icon and the score and progress keys all come from the running
                    // game's configuration, not from the profile.
                    val currentGameNormalKey = "AppIcon_$game.png"

                    itemView.findViewById<ShapeableImageView>(R.id.avatarImageView)
                        .setProfileImage(item.image)
                    itemView.findViewById<TextView>(R.id.profileName).text = item.name ?: item.tag
                    itemView.findViewById<TextView>(R.id.profileName).setTextColor(
                        h_2.b(itemView.context, if (item.name == null) R.color.gray40 else R.color.black)
                    )

                    // The system nickname prefers `username` and falls back to `appAccount`; the
                    // whole container hides when both are null or the result is blank.
                    val nickName = item.username ?: item.appAccount
                    itemView.findViewById<LinearLayout>(R.id.systemNicknameContainer).run {
                        visibility = when {
                            nickName.isNullOrBlank().not() -> View.VISIBLE
                            else -> View.GONE
                        }
                    }
                    itemView.findViewById<ImageView>(R.id.gameIconView).apply {
                        setSrcKey(currentGameNormalKey)
                    }
                    itemView.findViewById<TextView>(R.id.systemNicknameLabel).apply {
                        text = nickName
                    }

                    itemView.findViewById<ConstraintLayout>(R.id.profileAccountView)
                        .setOnClickListener {
                            val id = SupercellId
                            id.sharedServices.analytics.trackClick("profile_selector", "load_profile")

                            // The tap has three outcomes: resume a stored session, re-login after
                            // an error, or log in through a shared account. A row with neither a
                            // local account nor shared accounts does nothing beyond the analytics
                            // event.
                            val account = item.localAccount
                            if (account != null) {
                                // A stored session counts as usable only when it has no error text
                                // and a non-empty token; otherwise the user is told the login
                                // expired.
                                if (account.error.isNullOrEmpty() && account.scidToken.length > 0) {
                                    id.loadAccount(item.email, account.scidToken, true)
                                    // Dismisses the whole chooser right after starting the load,
                                    // so no further navigation happens from this fragment.
                                    id.dismiss()
                                } else {
                                    fragment.getMainActivity()?.showErrorMessagePopup("login_expired")

                                    fragment.getMainActivity()?.let { activity ->
                                        activity.push(
                                            when {
                                                // Same young-player rule as for shared profiles, but
                                                // with `isError` set to true because the stored
                                                // session just failed.
                                                item.sharedScidToken != null && !id.sharedServices.configuration.isYoungPlayer -> {
                                                    TokenLoginFlowFragment.BackStackEntry(
                                                        item.email,
                                                        item.sharedScidToken,
                                                        isError = true
                                                    )
                                                }
                                                else -> activity.loginFlowBackStackEntry(
                                                    IdLoginDetails(
                                                        item.email,
                                                        account.rememberMe,
                                                        auxLogin = false
                                                    )
                                                )
                                            }
                                        )
                                    }
                                }
                            } else if (item.sharedAccounts.isNotEmpty()) {
                                fragment.getMainActivity()?.let { activity ->
                                    activity.push(
                                        when {
                                            item.sharedScidToken != null && !id.sharedServices.configuration.isYoungPlayer -> {
                                                TokenLoginFlowFragment.BackStackEntry(
                                                    item.email,
                                                    item.sharedScidToken,
                                                    isError = true
                                                )
                                            }
                                            else -> activity.loginFlowBackStackEntry(
                                                IdLoginDetails(
                                                    item.email,
                                                    askForRememberMe = true,
                                                    auxLogin = false
                                                )
                                            )
                                        }
                                    )
                                }
                            }
                        }

                    itemView.findViewById<ImageView>(R.id.deleteAccountCross).apply {
                        setImageDrawable(PathDrawable.newDeleteRowButton(itemView.context))
                    }
                    itemView.findViewById<ImageView>(R.id.deleteAccountButton)
                        .setOnClickListener {
                            val id = SupercellId
                            id.sharedServices.analytics.trackClick("profile_selector", "remove_profile")

                            val account = item.localAccount
                            val currentAccount = id.sharedServices.currentAccount

                            // Removing the account that is currently active goes through the
                            // logout dialog. Every other row, including rows without a local
                            // account, uses the forget dialog.
                            when {
                                account != null && currentAccount != null && currentAccount.isTheSame(
                                    account
                                ) -> {
                                    fragment.showLogoutDialogPopup(account)
                                }
                                else -> {
                                    fragment.showForgetAccountDialogPopup(item)
                                }
                            }
                        }

                    // Turns the progress list into numbered arguments for the text key. Example:
                    // ["12", "5"] becomes {"1" to "12", "2" to "5"}.
                    val correctedProgress = item.progress?.mapIndexed { index, value ->
                        Pair((index + 1).toString(), value)
                    }?.toMap()

                    val hasProgress = correctedProgress != null
                    when {
                        hasProgress -> {
                            itemView.findViewById<TextView>(R.id.systemProgressLabel).apply {
                                // Starts hidden and is shown only by the trailing lambda given to
                                // `setTextKey`, so a recycled label is never left visible before
                                // this row's text is set.
                                visibility = View.GONE
                                setTextKey(
                                    "switch_player_level_info_$game",
                                    correctedProgress
                                ) { it.visibility = View.VISIBLE }
                            }
                        }
                        else -> {
                            itemView.findViewById<TextView>(R.id.systemProgressLabel).apply {
                                visibility = View.GONE
                            }
                        }
                    }

                    // Without a score the whole score container is hidden; with one, the text, its
                    // width, the icon and the visibility are all set again for the recycled view.
                    item.score?.let { score ->
                        itemView.findViewById<TextView>(R.id.scoreTextView).apply {
                            text = score.toString()
                            val minWidth =
                                getScoreMinWidth(itemView.findViewById(R.id.scoreTextView), item.scoreDigits)
                            // The minimum width comes from `scoreDigits`, not from the score
                            // itself, so rows whose scores have fewer digits keep the same column
                            // width.
                            minimumWidth = minWidth
                        }

                        itemView.findViewById<ImageView>(R.id.scoreIconView).apply {
                            setSrcKey(
                                "score_icon_$game.png"
                            )
                        }
                        itemView.findViewById<LinearLayout>(R.id.scoreContainer).apply {
                            visibility = View.VISIBLE
                        }
                    } ?: run {
                        itemView.findViewById<LinearLayout>(R.id.scoreContainer).apply {
                            visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
