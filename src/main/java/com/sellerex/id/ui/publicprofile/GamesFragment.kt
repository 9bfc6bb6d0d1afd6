/*
 * Shows a public profile's connected games as a rounded list of rows, each with a donate control
 * driven by the shared shop data. The parent profile fragment supplies profile data and presence,
 * and updateSystems turns them into sorted rows. Shop updates come through a subscription opened
 * in onViewCreated and closed in onDestroyView. Each bound row stores an onUpdate closure that
 * re-reads shopResult to decide which donate controls to show. The property setters call
 * requireView(), so they may only run while the view exists.
 */
package com.sellerex.id.ui.publicprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdAppAccount
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.IdPresenceStatus
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdShopItem
import com.sellerex.id.ui.ViewPagerPageFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.ui.game.donate.DonateActionsDropDownFragment
import com.sellerex.id.ui.game.GameFragmentKt
import com.sellerex.id.ui.game.donate.DonateFragmentKt
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.FragmentRowAdapter
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.Row
import com.sellerex.id.util.RowAdapter
import com.sellerex.id.util.failUiWith
import com.sellerex.id.util.getFrameOnScreen
import com.sellerex.id.util.RecyclerViewUtilKt
import com.sellerex.id.util.originalPaddingTop
import com.sellerex.id.util.storage.ShopData
import com.sellerex.id.util.updateBackgroundAndShadow
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class GamesFragment : ViewPagerPageFragment() {

    /**
     * Latest shop snapshot; each assignment asks the adapter to notify its observers so rows can
     * re-evaluate their donate state.
     */
    var shopResult: ShopData? = null
        set(value) {
            field = value
            (requireView().findViewById<RecyclerView>(R.id.gamesList)?.adapter as? GamesAdapter)?.notifyObservers()
        }

    /**
     * Null shows the progress bar and hides the list; a list does the reverse and is pushed into
     * the adapter. During onViewCreated the adapter is not attached yet, so only visibility
     * changes here.
     */
    private var rows: List<Row>? = null
        set(value) {
            field = value
            val gamesList = requireView().findViewById<RecyclerView>(R.id.gamesList)
            if (value == null) {
                gamesList?.visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
            } else {
                gamesList?.visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
            }
            (requireView().findViewById<RecyclerView>(R.id.gamesList)?.adapter as? GamesAdapter)?.update(value)
        }

    /**
     * Observers are notified only when the new map differs by equality from the current one.
     */
    internal var presence: Map<IdAppAccount, IdPresenceStatus>? = null
        set(value) {
            if (field != value) {
                field = value
                (requireView().findViewById<RecyclerView>(R.id.gamesList)?.adapter as? GamesAdapter)?.notifyObservers()
            }
        }

    internal fun updateSystems(data: IdPublicProfileData?) {
        // Only server-backed data produces rows; any other or missing data leaves rows null, which
        // keeps the spinner visible.
        rows = when (val previousNonLocal = data?.previousNonLocal) {
            is IdPublicProfileData.FromServer -> {
                // Sorts case-insensitively by comparable name, so "alpha" comes before "Beta",
                // then wraps each system in a GameRow and inserts dividers.
                val systems = previousNonLocal.connectedSystems.sortedWith(Comparator<IdConnectedSystem> { o1, o2 ->
                    GamesFragmentKt.getComparableName(o1).compareTo(GamesFragmentKt.getComparableName(o2), ignoreCase = true)
                }).map { GameRow(it) }
                    .let { GamesFragmentKt.addDividers(it) }
                systems
            }
            else -> null
        }
    }

    /**
     * Does nothing unless the parent fragment and its account id are available; a failed request
     * is shown as an error dialog on the main activity.
     */
    internal fun donate(app: IdApp, tier: String) {
        publicProfileFragment?.let { frag ->
            frag.account?.scid?.let { scid ->
                SupercellId.sharedServices.shop.donate(app, IdShopItem.Type.SEASON_PASS, tier, scid).failUiWith(this) { error ->
                    mainActivity?.showErrorMessageDialog(error)
                }
            }
        }
    }

    /**
     * Kept as a single stored instance so onDestroyView can unsubscribe the same reference that
     * onNextUi registered; null updates are ignored, so the last known shop data stays.
     */
    private val onShopChange: (ShopData?) -> Unit = {
        if (it != null) {
            shopResult = it
        }
    }

    /**
     * Remembered with the header it was attached to, so it can be detached when the view is
     * destroyed.
     */
    private var headerLayoutListener: View.OnLayoutChangeListener? = null
    private var listenedHeader: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_public_profile_games, container, false)
    }

    override fun onDestroyView() {
        SupercellId.sharedServices.shop.unsubscribeOnNext(onShopChange)
        // Without this removal the header would keep calling a listener whose requireView() fails
        // once this view is gone.
        headerLayoutListener?.let { listenedHeader?.removeOnLayoutChangeListener(it) }
        headerLayoutListener = null
        listenedHeader = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the adapter exists, so these setters only set fields and visibility; the
        // adapter below is built from the rows they produced.
        updateSystems(publicProfileFragment?.profile)
        presence = publicProfileFragment?.presence

        requireView().findViewById<RecyclerView>(R.id.gamesList)!!.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.gamesList)!!.layoutManager = LinearLayoutManagerWrapper(context)
        val gamesRows = rows ?: emptyList()
        requireView().findViewById<RecyclerView>(R.id.gamesList)!!.adapter = GamesAdapter(this, gamesRows)

        val resources = this.resources
        if (resources.isMobileLandscape) {
            // The list's base top padding, added on top of the header height below.
            val originalPaddingTop = resources.getDimensionPixelSize(R.dimen.list_padding_vertical)

            // Keep the progress bar and the list below the profile header whenever its height changes
            val header = publicProfileFragment?.profileHeader
            val listener = View.OnLayoutChangeListener { headerView, _, _, _, _, _, _, _, _ ->
                requireView().findViewById<View>(R.id.progressBar)?.apply {
                    val headerHeight = headerView.height
                    // Padding changes are posted rather than applied inside the layout callback,
                    // and only when the value differs, so a repeat layout with the same height
                    // changes nothing.
                    if (headerHeight != this.originalPaddingTop) {
                        post { this.originalPaddingTop = headerHeight }
                    }
                }

                requireView().findViewById<RecyclerView>(R.id.gamesList)?.apply {
                    // Here originalPaddingTop is the local dimension value. For a 300 px header
                    // and a 16 px dimension, the list gets 316 px and the progress bar 300 px.
                    val listPaddingTop = headerView.height + originalPaddingTop
                    if (listPaddingTop != this.originalPaddingTop) {
                        post { this.originalPaddingTop = listPaddingTop }
                    }
                }
            }
            header?.addOnLayoutChangeListener(listener)
            listenedHeader = header
            headerLayoutListener = listener
        }

        SupercellId.sharedServices.shop.onNextUi(onShopChange)
    }

    /**
     * Null when the parent is not a PublicProfileFragment; every profile-dependent feature then
     * stays inactive.
     */
    val publicProfileFragment: PublicProfileFragment? get() = parentFragment as? PublicProfileFragment

    /**
     * Binds GameRow items; other row types, such as dividers, are left as inflated.
     */
    class GamesAdapter(fragment: GamesFragment, rows: List<Row>): FragmentRowAdapter<GamesFragment>(fragment, rows) {
        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, item: Row) {
            if (item !is GameRow) { return }

            val inflatedView = holder.containerView
            val account = item.connected
            val app = account.application

            val systemLayout = inflatedView.findViewById<ConstraintLayout>(R.id.systemRowView)
            // Corners are chosen from the row's neighbours in data, so runs of game rows between
            // dividers form rounded groups.
            val roundTopCorners = RecyclerViewUtilKt.roundTopCorners(data, position)
            val roundBottomCorners = RecyclerViewUtilKt.roundBottomCorners(data, position)
            systemLayout.updateBackgroundAndShadow(roundTopCorners, roundBottomCorners, 0, 0)

            inflatedView.findViewById<TextView>(R.id.systemNameLabel)!!.apply {
                setTextKey("game_name_${account.application.game}")
            }

            inflatedView.findViewById<TextView>(R.id.systemNicknameLabel)!!.text = account.username
            inflatedView.findViewById<TextView>(R.id.systemNicknameLabel)!!.visibility = if (account.username.isNullOrBlank()) View.GONE else View.VISIBLE

            // Progress values become numbered placeholders; progress [12, 3] gives {"1" to 12, "2"
            // to 3} for the level text. Null progress hides and clears the label.
            val replacements = account.progress?.mapIndexed { index, value ->
                "${index + 1}" to value
            }?.toMap()

            if (replacements != null) {
                inflatedView.findViewById<TextView>(R.id.systemLevelLabel)!!.apply {
                    setTextKey("player_level_info_${account.application.game}", replacements)
                }
                inflatedView.findViewById<TextView>(R.id.systemLevelLabel)!!.visibility = View.VISIBLE
            } else {
                inflatedView.findViewById<TextView>(R.id.systemLevelLabel)!!.text = null
                inflatedView.findViewById<TextView>(R.id.systemLevelLabel)!!.visibility = View.GONE
            }

            inflatedView.findViewById<ImageView>(R.id.systemImageView)!!.apply {
                setSrcKey("AppIcon_${account.application.game}.png")
            }

            // Captured at bind time and used by the onUpdate closure and the click listener below.
            val scid: AccountId? = fragment.publicProfileFragment?.account?.scid
            val profile = fragment.publicProfileFragment?.profile

            // Donations stay hidden unless the viewer is a friend and the remote list
            // SHOW_GAME_DONATE_PASS contains this game; a missing list also hides them.
            var forceElementHidden = true
            val relationship = profile?.relationship
            if (relationship is IdRelationshipStatus.Acquaintance.Friends) {
                forceElementHidden = SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigurationKey.SHOW_GAME_DONATE_PASS)?.contains(app.game) != true
            }

            // Stored on the holder so the row can be refreshed later; it reads fragment.shopResult
            // each time, so it reflects the latest shop data.
            holder.onUpdate = onUpdate@{ _, _ ->

                if (scid == null || forceElementHidden) {
                    inflatedView.findViewById<Group>(R.id.donateButtonGroup)!!.visibility = View.GONE
                    inflatedView.findViewById<Group>(R.id.donatePendingGroup)!!.visibility = View.GONE
                    return@onUpdate
                }

                // When shop data or its items are missing, the visibility from the previous run is
                // left untouched.
                val shopData = fragment.shopResult ?: return@onUpdate
                val items = (shopData.shopItems ?: return@onUpdate).left ?: return@onUpdate
                val filteredForApp = GameFragmentKt.filterPasses(items, app)

                val canDonate = DonateFragmentKt.canDonate(shopData, app)
                val pendingDonate = DonateFragmentKt.donationSentOrInProgress(shopData, app, scid) != null

                val inventory = filteredForApp.inventory
                // The pending group and the button group are mutually exclusive: a sent or
                // in-progress donation replaces the button.
                inflatedView.findViewById<Group>(R.id.donateButtonGroup)!!.visibility = if (!pendingDonate) View.VISIBLE else View.GONE
                inflatedView.findViewById<Group>(R.id.donatePendingGroup)!!.visibility = if (pendingDonate) View.VISIBLE else View.GONE
                // More than one pass shows the multiline button, exactly one shows the title
                // button, and none shows neither.
                inflatedView.findViewById<WidthAdjustingMultilineButton>(R.id.donateButton)!!.visibility = if (inventory.size > 1) View.VISIBLE else View.GONE
                inflatedView.findViewById<WidthAdjustingMultilineButton>(R.id.donateButton)!!.isEnabled = canDonate
                inflatedView.findViewById<TextView>(R.id.donateTitleButton)!!.visibility = if (inventory.size == 1) View.VISIBLE else View.GONE
                inflatedView.findViewById<TextView>(R.id.donateTitleButton)!!.isEnabled = canDonate
                inflatedView.findViewById<ImageView>(R.id.donateIcon)!!.isEnabled = canDonate
            }
            // Runs once immediately so the row has a correct donate state as soon as it is bound.
            holder.onUpdate?.invoke(null, null)

            if (scid != null && !forceElementHidden) {
                inflatedView.findViewById<WidthAdjustingMultilineButton>(R.id.donateButton)!!.setOnClickListener {
                    // donate to this player
                    val shopData = fragment.shopResult ?: return@setOnClickListener
                    val items = (shopData.shopItems ?: return@setOnClickListener).left ?: return@setOnClickListener
                    val filteredForApp = GameFragmentKt.filterPasses(items, app)
                    val inventory = filteredForApp.inventory
                    // Counts passes per tier. Tiers [A, A] give {A: 2} and lead to a confirm popup
                    // for A; tiers [A, B, B] give {A: 1, B: 2} and open the drop-down.
                    val grouped = inventory.groupBy { it.tier }.mapValues { it.value.size }
                    if (grouped.isEmpty()) { return@setOnClickListener }
                    if (grouped.size == 1) {
                        val tier = grouped.keys.first()
                        // With a single tier the confirm popup names the profile, using an empty
                        // name when none is known, and donates on confirmation.
                        fragment.mainActivity?.let { mainActivity ->
                            mainActivity.showDonateConfirmPopup(app.game, tier, fragment.publicProfileFragment?.profile?.name ?: "", app.analyticsName) {
                                fragment.donate(app, tier)
                            }
                        }
                    } else {
                        fragment.mainActivity?.let { mainActivity ->
                            val frame = inflatedView.getFrameOnScreen()
                            val name = fragment.publicProfileFragment?.profile?.name ?: ""
                            fragment.publicProfileFragment?.account?.scid?.let { accountScid ->
                                mainActivity.showPopupDialog(DonateActionsDropDownFragment.newInstance(frame, app, grouped, name, accountScid))
                            }
                        }
                    }
                }
                inflatedView.findViewById<ImageView>(R.id.donateIcon)!!.apply {
                    setSrcKey("pass_${app.game}.png")
                }
            } else {
                // Ineligible rows hide both groups even before shop data arrives.
                inflatedView.findViewById<Group>(R.id.donateButtonGroup)!!.visibility = View.GONE
                inflatedView.findViewById<Group>(R.id.donatePendingGroup)!!.visibility = View.GONE
            }
        }
    }
}
